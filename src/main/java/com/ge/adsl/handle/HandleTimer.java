/*
 * On each tick, prints the collector state and list length for each side, then Handle's total and
 * filter counters. The per-interval counters are printed from their clear() calls. Every
 * nJudgeConnectTime ticks, it compares each side's connection count with nMinConnect and counts
 * consecutive low readings per side.
 */
package com.ge.adsl.handle;

import com.ge.adsl.Timer;

public class HandleTimer extends Timer {

	private int nJudgeConnectTime = 10;
	private int nCurrentTime = 0;
	private int nStartErrConnectCount = 0;
	private int nStopErrConnectCount = 0;
	private int nErrConnectMax = 2;
	private int nMinConnect = 0;
	public HandleTimer() {
		super();
	}
	
	public void runItem(boolean bPrint) {
		printlnAlteonClient("HANDLE_START", "\tStartCollect");
		printlnSynLinkedList("HANDLE_START", "\tStartListLength\t");
		printlnAlteonClient("HANDLE_STOP", "\tStopCollect");
		printlnSynLinkedList("HANDLE_STOP", "\tStopListLength\t");
		System.out.println("\tHandleTotal\t\t"+Handle.objTotalCount.getValue());
		System.out.println("\tHandlePerXX\t\t"+Handle.objTotalPer.clear());
		System.out.println("\tFilterTotal\t\t"+Handle.objFilterCount.getValue());
		System.out.println("\tFilterPerXX\t\t"+Handle.objFilterPer.clear());
		// bPrint controls only the separator line; the statistics are printed on every tick.
		if(bPrint) {
			System.out.println("----------------------------------------");
		}
		nCurrentTime++;
		// check connection counts every nJudgeConnectTime ticks
		if(nCurrentTime >= nJudgeConnectTime) {
			int nStartCurrConnect = getAlteonClient("HANDLE_START", "StartCollect");
			// A reading below nMinConnect increments the error count, and any reading at or above
			// it resets the count to zero. With nMinConnect at 0, only a negative reading counts
			// as an error.
			if(nStartCurrConnect < nMinConnect) {
				nStartErrConnectCount ++;
			} else {
				nStartErrConnectCount = 0;
			}
			int nStopCurrConnect = getAlteonClient("HANDLE_STOP", "StopCollect");
			if(nStopCurrConnect < nMinConnect) {
				nStopErrConnectCount ++;
			} else {
				nStopErrConnectCount = 0;
			}
			nCurrentTime = 0;
		}
	}
}
