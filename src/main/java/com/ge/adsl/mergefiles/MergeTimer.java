/*
 * Prints the shared merge counters and the thread's current status on each timer tick. main passes
 * TimerSleep as the interval.
 */
package com.ge.adsl.mergefiles;

import com.ge.adsl.Timer;

public class MergeTimer extends Timer
{

    @Override
    public void runItem(boolean bPrint)
    {
        // The static counters are read without a lock while the merge thread updates them, so the
        // printed values are a rough snapshot.
        System.out.println((new StringBuilder("Total\t")).append(MergeFilesThread.TotalFileCount.getValue()).toString());
        System.out.println((new StringBuilder("TotalSucc\t")).append(MergeFilesThread.TotalSuccFileCount.getValue()).toString());
        System.out.println((new StringBuilder("TotalFail\t")).append(MergeFilesThread.TotalFailFileCount.getValue()).toString());
        System.out.println((new StringBuilder("CurrFile\t")).append(MergeFilesThread.STR_CURR_FILE).toString());
        System.out.println("----------------------------------------");
    }

    public MergeTimer()
    {
    }
}


//点拨   用于输出合并程序的进度
