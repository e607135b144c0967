/*
 * Prints the transfer thread's cumulative counters and its current status each time Timer calls
 * runItem.
 */
package com.ge.adsl.transferftpfile;

import com.ge.adsl.Timer;

public class TransferTimer extends Timer {

	public void runItem(boolean bPrint) {
		System.out.println("Total\t"+TransferFTPFilesThread.TotalFileCount.getValue());
		System.out.println("TotalSucc\t"+TransferFTPFilesThread.TotalSuccFileCount.getValue());
		System.out.println("TotalFail\t"+TransferFTPFilesThread.TotalFailFileCount.getValue());
		System.out.println("CurrFile\t"+TransferFTPFilesThread.STR_CURR_FILE);
		System.out.println("----------------------------------------");
	}
}
