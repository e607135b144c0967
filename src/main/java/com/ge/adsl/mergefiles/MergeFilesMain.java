/*
 * Starts the merge program. It loads the ini settings, which must come first because every later
 * object reads the MergeGlobalInfo singleton. It then opens the log, restores or deletes leftover
 * files from a stopped run, and starts the merge thread and the progress timer.
 */
package com.ge.adsl.mergefiles;

import com.ge.util.log.Log;

public class MergeFilesMain
{

    public MergeFilesMain()
    {
    }

    public static void main(String args[])
    {
        String strFileName = "Merge.ini";
        // Only a single argument overrides "Merge.ini". The name is resolved against the class
        // path root.
        if(args.length == 1)
            strFileName = args[0];
        System.out.println((new StringBuilder("Load ")).append(strFileName).append(" .........Start").toString());
        MergeGlobalInfo mInfo = MergeGlobalInfo.getGlobalInfo(strFileName);
        System.out.println((new StringBuilder("Load ")).append(strFileName).append(" .........Stop").toString());
        Log mLog = Log.getSystemLog(mInfo.strLogPath);
        mLog.setShowT(true);
        mLog.setShowSystemOut(true);
        CleanToAndMergeDictionary mClean = new CleanToAndMergeDictionary();
        // Runs before the thread starts, so no current pass is using the .ing files it renames
        // back.
        mClean.cleanTempFile();
        MergeFilesThread mMergeFilesThread = new MergeFilesThread(mLog);
        mMergeFilesThread.start();
        MergeTimer mTimer = new MergeTimer();
        mTimer.setTimer(mInfo.nTimerSleepT);
        mTimer.start();
    }
}


//点拨   可以持续运行的  main
