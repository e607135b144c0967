/*
 * Prints the running totals, the current file, its stage and that file's counts, all read from
 * ProcessFileThread's static fields. SaveBRMMainServer starts it with setTimer(1000), and the
 * status goes to standard output each time the base Timer calls runItem.
 */
package com.ge.adsl.savedb2;

import com.ge.adsl.Timer;

class FileToBRMTimer extends Timer
{

    public FileToBRMTimer()
    {
    }

    public void runItem(boolean withinNMinute)
    {
        System.out.println((new StringBuilder("TotalSucc\t")).append(ProcessFileThread.objTotalSucc.getValue()).toString());
        System.out.println((new StringBuilder("TotalFail\t")).append(ProcessFileThread.objTotalFail.getValue()).toString());
        // Prints null between files, since run resets strFileName after each one.
        System.out.println((new StringBuilder("CurrFile\t")).append(ProcessFileThread.strFileName).toString());
        System.out.println((new StringBuilder("CurrStatus\t")).append(ProcessFileThread.strFileStatus).toString());
        System.out.println((new StringBuilder("CurrSucc\t")).append(ProcessFileThread.objCurrSucc.getValue()).toString());
        System.out.println((new StringBuilder("CurrFail\t")).append(ProcessFileThread.objCurrFail.getValue()).toString());
        System.out.println((new StringBuilder("CurrProccess\t")).append(ProcessFileThread.objCurrProccess.getValue()).toString());
        System.out.println("----------------------------------------");
    }
}
