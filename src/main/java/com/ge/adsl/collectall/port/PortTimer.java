/*
 * On each tick, prints HandleThread's collect and error counters and the COLLECT_FILTER list size.
 * It then prints up to 50 ports from PORT_MAP with the highest totals, and clears the map so each
 * report covers one interval. The per-interval counters are printed from clear(), while the totals
 * are read with getValue().
 */
package com.ge.adsl.collectall.port;

import com.ge.adsl.Timer;
import com.ge.adsl.collectall.HandleThread;
import com.ge.util.SynLinkedList;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;

class PortTimer extends Timer {

	public void runItem(boolean bPrint) {
		System.out.println("\tCollectTotal\t\t"+HandleThread.objTotalCount.getValue());
		System.out.println("\tCollectPerXX\t\t"+HandleThread.objTotalPer.clear());
		System.out.println("\tErrorTotal\t\t"+HandleThread.objErrorCount.getValue());
		System.out.println("\tErrorPerXX\t\t"+HandleThread.objErrorPer.clear());
		SynLinkedList mSynList = SynLinkedList.getSynLinkedList("COLLECT_FILTER");
		System.out.println("\tSynList\t\t"+mSynList.getSize());
		// The lock is held across copying, sorting, printing and clearing, so no count added by
		// HandlePortThread in between can be lost unreported.
		synchronized (HandlePortThread.PORT_MAP) {
			Collection coll = HandlePortThread.PORT_MAP.values();
			// With no ports counted, only the separator line is printed.
			if(coll == null || coll.size() == 0) {
				System.out.println("----------------------------------------");
				return;
			}
			Object[] objs = coll.toArray();
			// sort by total count, largest first
			Arrays.sort(objs, new Comparator() {

				// Sorts descending by total: totals 9 and 4 return -1, so 9 comes first. Ties,
				// nulls and foreign types compare as 0 and keep no defined order.
				public int compare(Object o1, Object o2) {
					if(o1 == null) {
						return 0;
					}
					if(!(o1 instanceof PortStatInfo)) {
						return 0;
					}
					if(o2 == null) {
						return 0;
					}
					if(!(o2 instanceof PortStatInfo)) {
						return 0;
					}
					PortStatInfo mPortStatInfo0 = (PortStatInfo) o1;
					PortStatInfo mPortStatInfo1 = (PortStatInfo) o2;
					if(mPortStatInfo0.getTotal() == mPortStatInfo1.getTotal()) {
						return 0;
					} 
					if(mPortStatInfo0.getTotal() > mPortStatInfo1.getTotal()) {
						return -1;
					} 
					return 1;
				}
				
			});
			// Prints at most 50 entries; with 3 ports, all 3 are printed.
			for(int nItem=0;nItem < 50 && nItem < objs.length;nItem++) {
				System.out.println("\t"+objs[nItem].toString());
			}
			System.out.println("----------------------------------------");
			// Ports beyond the first 50 are discarded along with the rest.
			HandlePortThread.PORT_MAP.clear();
		}
	}
}
