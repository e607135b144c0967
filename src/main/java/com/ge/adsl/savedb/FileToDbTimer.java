/*
 * Prints a snapshot of the counters and current-file fields that ProcessFileThread keeps in static
 * fields, each as a tab-separated name and value, every time the Timer calls runItem.
 */
package com.ge.adsl.savedb;

import com.ge.adsl.Timer;

class FileToDbTimer extends  Timer
{
	@Override
	public void runItem(boolean bPrint)
	{
		System.out.println(new StringBuilder().append("TotalSucc\t").append(ProcessFileThread.objTotalSucc.getValue()).toString());
		System.out.println(new StringBuilder().append("TotalFail\t").append(ProcessFileThread.objTotalFail.getValue()).toString());
		
		// These fields are read without locking, so CurrFile and CurrStatus print null between
		// files and may not match the counts printed beside them.
		System.out.println(new StringBuilder().append("CurrFile\t").append(ProcessFileThread.strFileName).toString());
		System.out.println(new StringBuilder().append("CurrStatus\t").append(ProcessFileThread.strFileStatus).toString());
		System.out.println(new StringBuilder().append("CurrSucc\t").append(ProcessFileThread.objCurrSucc.getValue()).toString());
		System.out.println(new StringBuilder().append("CurrFail\t").append(ProcessFileThread.objCurrFail.getValue()).toString());
		System.out.println("----------------------------------------");
	}
}
