// Stand-in for the outside class com.portal.common.ThreadPool (not in the first commit): runs tasks
// on a pool of daemon threads, each task at the priority asked for.
package com.portal.common;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {

	private final ThreadPoolExecutor mExec;

	/**
	 * @param min threads kept
	 * @param max threads at most
	 * @param timeout milliseconds an idle thread above min is kept
	 */
	public ThreadPool(int min, int max, long timeout) {
		mExec = new ThreadPoolExecutor(min, max, timeout, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), r -> {
			Thread t = new Thread(r, "ThreadPool");
			t.setDaemon(true);
			return t;
		});
	}

	public void runThis(Runnable task, int priority) {
		int prio = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority));
		mExec.execute(() -> {
			Thread t = Thread.currentThread();
			int old = t.getPriority();
			t.setPriority(prio);
			try {
				task.run();
			} finally {
				t.setPriority(old);
			}
		});
	}
}
