/*
 * On each tick, prints HandleThread's collect and error counters and the size of the
 * COLLECT_FILTER list. It then prints up to 50 logins from LOGIN_MAP with the largest totals, and
 * clears the map so the next tick starts from zero. The per-interval counters are printed from
 * their clear() calls, while the totals are read with getValue().
 */
package com.ge.adsl.collectall.log;

import com.ge.adsl.Timer;
import com.ge.adsl.collectall.HandleThread;
import com.ge.util.SynLinkedList;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;

class LoginTimer extends Timer {

	public void runItem(boolean bPrint) {
		System.out.println("\tCollectTotal\t\t"+HandleThread.objTotalCount.getValue());
		System.out.println("\tCollectPerXX\t\t"+HandleThread.objTotalPer.clear());
		System.out.println("\tErrorTotal\t\t"+HandleThread.objErrorCount.getValue());
		System.out.println("\tErrorPerXX\t\t"+HandleThread.objErrorPer.clear());
		SynLinkedList mSynList = SynLinkedList.getSynLinkedList("COLLECT_FILTER");
		System.out.println("\tSynList\t\t"+mSynList.getSize());
		// Holding the map's lock from the read through to clear() keeps any runItem increment from
		// landing after the copy and then being wiped unreported.
		synchronized (HandleLogThread.LOGIN_MAP) {
			Collection coll = HandleLogThread.LOGIN_MAP.values();
			// When the map is empty, only the separator is printed and there is nothing to clear.
			if(coll == null || coll.size() == 0) {
				System.out.println("----------------------------------------");
				return;
			}
			Object[] objs = coll.toArray();
			// sort by total count, largest first
			Arrays.sort(objs, new Comparator() {

				// Orders by descending total: totals 7 and 3 return -1, which puts 7 first. Equal
				// totals, nulls and non-LoginStatInfo elements all compare as 0.
				public int compare(Object o1, Object o2) {
					if(o1 == null) {
						return 0;
					}
					if(!(o1 instanceof LoginStatInfo)) {
						return 0;
					}
					if(o2 == null) {
						return 0;
					}
					if(!(o2 instanceof LoginStatInfo)) {
						return 0;
					}
					LoginStatInfo mLoginStatInfo0 = (LoginStatInfo) o1;
					LoginStatInfo mLoginStatInfo1 = (LoginStatInfo) o2;
					if(mLoginStatInfo0.getTotal() == mLoginStatInfo1.getTotal()) {
						return 0;
					} 
					if(mLoginStatInfo0.getTotal() > mLoginStatInfo1.getTotal()) {
						return -1;
					} 
					return 1;
				}
				
			});
			// Only the first 50 are printed: 120 logins give 50 lines, and 10 logins give 10.
			for(int nItem=0;nItem < 50 && nItem < objs.length;nItem++) {
				System.out.println("\t"+objs[nItem].toString());
			}
			System.out.println("----------------------------------------");
			// The clear drops every login, including the ones beyond the first 50, so each report
			// covers a single interval.
			HandleLogThread.LOGIN_MAP.clear();
		}
	}
}
