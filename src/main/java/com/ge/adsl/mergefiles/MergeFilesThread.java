/*
 * Merges the files from each configured merge directory into one new file in the GE directory per
 * pass, and into a second, filtered file in the collection directory. run repeats the passes at
 * the interval from Sleep. runItem claims each source file by renaming it to .ing, writes outputs
 * under temp names, and gives the outputs their final names before moving the sources to .old. The
 * static counters and STR_CURR_FILE are shared with MergeTimer, which prints them.
 */
package com.ge.adsl.mergefiles;

import com.ge.adsl.DialupEventInfo;
import com.ge.util.Counter;
import com.ge.util.FileHelper;
import com.ge.util.FileLineReader;
import com.ge.util.JTools;
import com.ge.util.log.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class MergeFilesThread extends Thread
{

    public void run()
    {
        List arrMerge = mMergeGlobalInfo.arrMerge;
        if(arrMerge == null)
            return;
        if(arrMerge.size() == 0)
            return;
        // The loop never ends, so the thread runs until the process stops.
        do
        {
            long nStartT = System.currentTimeMillis();
            for(int i = 0; i < arrMerge.size(); i++)
            {
                MergePath mMergePath = (MergePath)arrMerge.get(i);
                if(mMergePath == null)
                    continue;
                // An exception in one directory is logged, and the other directories and later
                // passes still run.
                try
                {
                    runItem(mMergePath);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    mLog.toLog((new StringBuilder("Continue RunItem, ")).append(e.toString()).toString());
                }
            }//end of for

            //休息
            long nHandleT = System.currentTimeMillis() - nStartT;
            // A pass is padded out to nSleepT milliseconds. If nSleepT is 60000 and the pass took
            // 15000, it sleeps 45000. A pass longer than nSleepT starts the next one at once.
            if(nHandleT <= (long)mMergeGlobalInfo.nSleepT)
                try
                {
                    STR_CURR_FILE = "Sleep......";
                    sleep((long)mMergeGlobalInfo.nSleepT - nHandleT);
                }
                catch(Exception e) { }

        } while(true);
    }

    /**
     * 合并目录中的文件写入GE目录，过滤掉可疑用户后写入可疑目录
     * */
    private void runItem(MergePath mMergePath)
    {
        // The filters are reloaded for each directory on each pass.
        Set mLoginFilter = LoadLoginFilter.loadAllLogin();
        List mDomainFilter = LoadLoginFilter.loadXYDomain();
        // The GE and collection names are numbered separately from the files in each directory, so
        // their sequence numbers can differ.
        String strGeFileName = getFileName(mMergeGlobalInfo.strGePath);
        String strCollFileName = getFileName(mMergeGlobalInfo.strCollPath);
        String strTempGeFileName = strGeFileName + mMergeGlobalInfo.strTempFileEndWith;
        String strTempCollFileName = strCollFileName + mMergeGlobalInfo.strTempFileEndWith;
        FileWriter mGeFileWriter = null;
        FileWriter mCollFileWriter = null;
        FileLineReader fileLineReader = null;
        List arrMergedFile = new ArrayList();
        try
        {
            mGeFileWriter = new FileWriter(mMergeGlobalInfo.strGePath + strTempGeFileName);
            mCollFileWriter = new FileWriter(mMergeGlobalInfo.strCollPath + strTempCollFileName);
            String arrFilePath[] = FileHelper.ls(mMergePath.strPath);
            for(int i = 0; i < arrFilePath.length; i++)
            {
                String strFilePath = arrFilePath[i];
                if(!strFilePath.endsWith(mMergeGlobalInfo.strMergeFileEndWith))
                    continue;
                // The rename to .ing marks the file as taken. If it fails, the file is counted as
                // failed and left under its name for a later pass.
                boolean bRenameFile = FileHelper.renameFile(mMergePath.strPath + strFilePath, (new StringBuilder(String.valueOf(mMergePath.strPath))).append(strFilePath).append(".ing").toString());
                if(!bRenameFile)
                {
                    TotalFileCount.increase();
                    TotalFailFileCount.increase();
                    continue;
                }
                fileLineReader = new FileLineReader();
                boolean isOpen = fileLineReader.open((new StringBuilder(String.valueOf(mMergePath.strPath))).append(strFilePath).append(".ing").toString());
                // A file that won't open stays as .ing and isn't added to arrMergedFile, so only
                // the start-up cleanup puts it back.
                if(!isOpen)
                {
                    TotalFileCount.increase();
                    TotalFailFileCount.increase();
                    continue;
                }
                while(fileLineReader.hasNext())
                {
                    String strLine = fileLineReader.getLine();

                    // 1'去掉值为null的字段
                    strLine = strLine.replace("|Vlan:null", "");
                    // The null fields go first. Otherwise the shortening below would turn
                    // "|Vlan:null" into "lnull".
                    strLine = strLine.replace("|SVlan:null", "");
                    strLine = strLine.replace("|PVlan:null", "");
                    strLine = strLine.replace("Vci:null", "");
                    strLine = strLine.replace("|Vpi:null", "");


                    // 2'字段名缩写
                    strLine = strLine.replace("|Vlan:", "l");
                    strLine = strLine.replace("|SVlan:", "s");
                    strLine = strLine.replace("|PVlan:", "n");
                    strLine = strLine.replace("Vci:", "c");
                    strLine = strLine.replace("|Vpi:", "p");


                    // The GE file gets every line, even ones that don't parse. Only parsed lines
                    // can reach the collection file.
                    mGeFileWriter.write(strLine);
                    mGeFileWriter.write("\r\n");
                    DialupEventInfo mDialupEventInfo = DialupEventInfo.parseBSSString(strLine);
                    if(mDialupEventInfo == null)
                        continue;
                    String strLogin = mDialupEventInfo.strLogin;
                    // 1'可疑用户的规则
                    if(mLoginFilter.contains(strLogin))
                        continue;
                    boolean bDomain = false;
                    // 2'可疑域名的规则
                    for(int n = 0; n < mDomainFilter.size(); n++)
                    {
                        String strDomain = (String)mDomainFilter.get(n);
                        // A domain matches anywhere in the login, not only at its end.
                        int nPos = strLogin.indexOf(strDomain);
                        if(nPos == -1)
                            continue;
                        bDomain = true;
                        break;
                    }

                    if(bDomain)
                        continue;
                    // The collection file gets the record re-serialized by DialupEventInfo, not
                    // the raw line.
                    mCollFileWriter.write(mDialupEventInfo.toBSSString());
                    mCollFileWriter.write("\r\n");

                }//end of  while(fileLineReader.hasNext())

                fileLineReader.close();
                fileLineReader = null;
                arrMergedFile.add(strFilePath);
            }//end of lop for

            mGeFileWriter.close();
            mCollFileWriter.close();
        }
        catch(Exception e)
        {
            // On an exception, this pass's sources stay as .ing and the temp outputs keep their
            // temp names. The next start-up cleanup restores the sources and deletes the outputs.
            e.printStackTrace();
            mLog.toLog((new StringBuilder("Continue RunItem Fail, ")).append(e.toString()).toString());
            return;
        }
        finally
        {
            // The finally block runs after the normal closes too, and it closes any reader or
            // writer that an exception left open.
            try { if(fileLineReader != null) fileLineReader.close(); } catch(Exception e) { }
            try { if(mGeFileWriter != null) mGeFileWriter.close(); } catch(Exception e) { }
            try { if(mCollFileWriter != null) mCollFileWriter.close(); } catch(Exception e) { }
        }
        long nLen = JTools.getFileSize(mMergeGlobalInfo.strGePath + strTempGeFileName);
        // An empty output, such as when no source file matched, is removed instead of being
        // published under its final name.
        if(nLen == 0L)
        {
            FileHelper.rm(mMergeGlobalInfo.strGePath + strTempGeFileName);
        } else
        {
            // A failed rename returns here, so neither the CollPath output nor the sources are renamed.
            boolean bRenameFile = FileHelper.renameFile(mMergeGlobalInfo.strGePath + strTempGeFileName, mMergeGlobalInfo.strGePath + strGeFileName);
            if(!bRenameFile)
            {
                mLog.toLog((new StringBuilder("Continue RenameFile Fail, OldFile = ")).append(mMergeGlobalInfo.strGePath).append(strTempGeFileName).append(", ").append("NewFile = ").append(mMergeGlobalInfo.strGePath).append(strGeFileName).toString());
                // This adds to the fail counter but not to the total.
                TotalFailFileCount.increase();
                return;
            }
        }
        nLen = JTools.getFileSize(mMergeGlobalInfo.strCollPath + strTempCollFileName);
        if(nLen == 0L)
        {
            FileHelper.rm(mMergeGlobalInfo.strCollPath + strTempCollFileName);
        } else
        {
            boolean bRenameFile = FileHelper.renameFile(mMergeGlobalInfo.strCollPath + strTempCollFileName, mMergeGlobalInfo.strCollPath + strCollFileName);
            if(!bRenameFile)
            {
                mLog.toLog((new StringBuilder("Continue RenameFile Fail, OldFile = ")).append(mMergeGlobalInfo.strCollPath).append(strTempCollFileName).append(", ").append("NewFile = ").append(mMergeGlobalInfo.strCollPath).append(strCollFileName).toString());
                TotalFailFileCount.increase();
                return;
            }
        }
        // The merged sources are renamed only now that both outputs holding their lines have their
        // final names. Until then they stay .ing, so a stop before this point leaves them to be put
        // back and merged again at the next start.
        for(int i = 0; i < arrMergedFile.size(); i++)
        {
            String strFilePath = (String)arrMergedFile.get(i);
            boolean bRenameFile = FileHelper.renameFile((new StringBuilder(String.valueOf(mMergePath.strPath))).append(strFilePath).append(".ing").toString(), (new StringBuilder(String.valueOf(mMergePath.strPath))).append(strFilePath).append(".old").toString());
            if(!bRenameFile)
            {
                // Any rename from .ing to .old counts toward the total, and only a successful one
                // counts as success.
                TotalFileCount.increase();
                TotalFailFileCount.increase();
                continue;
            }
            TotalFileCount.increase();
            TotalSuccFileCount.increase();
        }
    }

    /**
     * Builds a name of the form yyyyMMdd-HHmm-NNNN.log, numbered across all files in strPath that
     * start with today's date.
     */
    private String getFileName(String strPath)
    {
        String curDate = (new SimpleDateFormat("yyyyMMdd")).format(new Date());
        String curTime = (new SimpleDateFormat("HHmm")).format(new Date());
        FilenameFilter filenameFilter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // The date is worked out again for each file name, so a pass that runs over
                // midnight compares against the new day.
                String curDate = (new SimpleDateFormat("yyyyMMdd")).format(new Date());
                if (name.startsWith(curDate)) {
                    return true;
                }
                return false;
            }
        };
        File mFile = new File(strPath);
        String sFilesName[] = mFile.list(filenameFilter);
        String sName = null;
        // The first file of the day gets "0001". Later files get one more than the highest number
        // found by count.
        if(sFilesName.length == 0)
            sName = (new StringBuilder(String.valueOf(curDate))).append("-").append(curTime).append("-0001.log").toString();
        else
            sName = (new StringBuilder(String.valueOf(curDate))).append("-").append(curTime).append("-").append(count(sFilesName)).append(".log").toString();
        return sName;
    }

    /**
     * Takes the text between the last '-' and the last ".log" as the sequence number. If today's
     * names end in "-0007.log" and "-0012.log", it returns "0013". A name with no '-' or ".log" is
     * skipped. Text that isn't a number makes parseInt throw, which ends that runItem call, and
     * run logs it.
     */
    private static String count(String sFilesName[])
    {
        int count = 0;
        for(int i = 0; i < sFilesName.length; i++)
        {
            int nStart = sFilesName[i].lastIndexOf("-");
            if(nStart == -1)
                continue;
            int nEnd = sFilesName[i].lastIndexOf(".log");
            if(nEnd == -1)
            {
                continue;
            } else
            {
                String sTemp = sFilesName[i].substring(nStart + 1, nEnd);
                int iTemp = Integer.parseInt(sTemp);
                if(iTemp > count)
                    count = iTemp;
            }
        }

        String sCount = String.valueOf(count + 1);
        // Left-pads to four digits. From 10000 on, j is negative and the number is returned
        // unpadded.
        int j = 4 - sCount.length();
        for(int i = 0; i < j; i++)
            sCount = (new StringBuilder("0")).append(sCount).toString();

        return sCount;
    }

    public MergeFilesThread(Log mLog)
    {
        this.mLog = null;
        mMergeGlobalInfo = null;
        lSleepTime = 90000L;
        this.mLog = mLog;
        // Needs the singleton already loaded by getGlobalInfo(String). Otherwise run stops at once
        // with a NullPointerException.
        mMergeGlobalInfo = MergeGlobalInfo.getGlobalInfo();
    }

    private Log mLog;
    private MergeGlobalInfo mMergeGlobalInfo;
    /**
     * These counters are static and shared with MergeTimer. TotalFileCount counts source files
     * that were processed or failed.
     */
    public static Counter TotalFileCount = new Counter();
    public static Counter TotalSuccFileCount = new Counter();
    public static Counter TotalFailFileCount = new Counter();
    /**
     * Set to "Sleep......" while the thread waits between passes, and MergeTimer prints it.
     */
    public static String STR_CURR_FILE = null;
    public long lSleepTime;

}
