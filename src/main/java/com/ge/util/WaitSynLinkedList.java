package com.ge.util;

import java.util.LinkedList;

/**
 * 有容量上限的阻塞队列: 满时 addLast 等待, 空时 removeFirst 等待
 */
public class WaitSynLinkedList {
	private String strName = null;

	private LinkedList mList = new LinkedList();

	private int nSize = 0; // 容量, 0及以下为无限

	public WaitSynLinkedList(String strName) {
		this.strName = strName;
	}

	public String getName() {
		return strName;
	}

	public synchronized void setSize(int nSize) {
		this.nSize = nSize;
		notifyAll();
	}

	public synchronized void addLast(Object o) {
		while (nSize > 0 && mList.size() >= nSize) {
			try {
				wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		mList.addLast(o);
		notifyAll();
	}

	public synchronized Object removeFirst() {
		while (mList.isEmpty()) {
			try {
				wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Object obj = mList.removeFirst();
		notifyAll();
		return obj;
	}
}
