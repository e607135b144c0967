/*
 * Prints one statistics block per timer tick. It covers capture and filter totals and per-interval
 * counts, the lengths of the three queues, and the two Alteon senders' send counts, each looked up
 * by the name CollectMainServer registers it under.
 */
package com.ge.adsl.collect;

import com.ge.adsl.Timer;

class CollectTimer extends Timer {

	@Override
	public void runItem(boolean bPrint) {

		System.out.println("\tCollectTotal\t\t" + CollectRadiusPacketThread.objTotalCount.getValue());
		// Per counters are read through clear(), so each covers only the time since the previous
		// tick.
		System.out.println("\tCollectPerXX\t\t" + CollectRadiusPacketThread.objTotalPer.clear());
		printlnSynLinkedList("COLLECT_FILTER", "\tCollectListLength");

		// FilterRadiusPacketThread
		System.out.println("\tFilterTotal\t\t" + FilterRadiusPacketThread.objTotalCount.getValue());
		System.out.println("\tFilterPerXX\t\t" + FilterRadiusPacketThread.objTotalPer.clear());
		System.out.println("\tFilterErrPer\t\t" + FilterRadiusPacketThread.objErrorPer.clear());

		// AlteonServer
		printlnSynLinkedList("COLLECT_START_RESULT", "\tStartListLength\t");
		printlnAlteonServer("COLLECT_ALTEON_START", "\tAlteonStartSend");
		printlnSynLinkedList("COLLECT_STOP_RESULT", "\tStopListLength\t");
		printlnAlteonServer("COLLECT_ALTEON_STOP", "\tAlteonStopSend");

		System.out.println("----------------------------------------");

	}
}
