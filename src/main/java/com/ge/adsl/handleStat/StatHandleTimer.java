/*
 * On each tick, prints the per-IP start/stop counts from mBrasMap, highest total first, followed
 * by a dashed separator. It then empties the map, so the next tick reports only records counted
 * since this one.
 */
package com.ge.adsl.handleStat;

import com.ge.adsl.handle.HandleTimer;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;

/**
 * 统计定时器
 *
 */
public class StatHandleTimer extends HandleTimer {
	
	/**
	 * 统计显示模块
	 */
	public void runItem(boolean bPrint) {
		super.runItem(false);
		
		synchronized(HandleSaveStatServer.mBrasMap) {
			Collection coll = HandleSaveStatServer.mBrasMap.values();
			// An empty map prints just the separator and leaves the map as it is.
			if (coll == null || coll.size() == 0) {
				System.out.println("----------------------------------------");
				return;
			}
			Object[] objs = coll.toArray();
			// 按总次数降序排列objs
			Arrays.sort(objs, new Comparator() {
				// Orders by getTotal, descending: totals 9 and 5 put the 9 first. Equal totals
				// return 0, and Arrays.sort on objects is stable, so ties keep the TreeMap's
				// ascending key order.
				public int compare(Object o1, Object o2) {
					if (o1 == null) return 0;
					if (!(o1 instanceof BrasStatInfo)) return 0;
					if (o2 == null) return 0;
					if (!(o2 instanceof BrasStatInfo)) return 0;
					BrasStatInfo mBrasStatInfo0 = (BrasStatInfo)o1;
					BrasStatInfo mBrasStatInfo1 = (BrasStatInfo)o2;
					if (mBrasStatInfo0.getTotal() == mBrasStatInfo1.getTotal())
						return 0;
					else if (mBrasStatInfo0.getTotal() > mBrasStatInfo1.getTotal())
						return -1;
					else
						return 1;
				}
			});
			
			// 打印
			for (int i=0; i<objs.length; i++) {
				System.out.println("	"+objs[i].toString());
			}
			// The clear that follows runs inside the same lock as the snapshot, so no count added
			// between printing and clearing is lost.
			System.out.println("----------------------------------------");
			
			// clear
			HandleSaveStatServer.mBrasMap.clear();
		}
	}
}
