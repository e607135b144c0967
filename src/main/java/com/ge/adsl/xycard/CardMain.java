/*
 * Processes one BSS export file of card records and syncs each record's state through OpcodeUtil,
 * then archives and removes the file. main loads the configuration into XYCardGlobalInfo, which
 * the constructor and every later step read for log, input, output and sleep settings. run blocks
 * in getNewFile until a data file has a done marker, feeds each line to doAction, then zips the
 * file, copies the zip to the output directory and deletes the zip, the marker and the data file.
 * doAction parses a line into BssCardInfo, finds the school by discount code, and calls the
 * OpcodeUtil action that matches the BSS state.
 */
package com.ge.adsl.xycard;

import com.ge.util.FileHelper;
import com.ge.util.FileLineReader;
import com.ge.util.ZipFile;
import com.ge.util.log.Log;

import java.io.IOException;

public class CardMain{

    private Log mLogData = null;//log
    private Log mErrData = null;//error
    private OpcodeUtil mOpcodeUtil = null;

    public CardMain()
    {
        mLogData = Log.getSystemLog(XYCardGlobalInfo.getGlobalInfo().strLogPath);
        mLogData.setShowT(true);
        mLogData.setShowSystemOut(true);
        mErrData = Log.getSystemLog(XYCardGlobalInfo.getGlobalInfo().strErrPath);
        mErrData.setShowT(true);
        mErrData.setShowSystemOut(true);
        mOpcodeUtil = new OpcodeUtil();
    }

    /**
     * Handles exactly one file per call; main exits once it returns.
     */
    public void run()
    {
        //100.     取一个已有完成标记（xxxxxx_done）的数据文件（xxxxxx.txt），然后处理该文件
        String strFilePath = getNewFile();
        
        FileLineReader fileLineReader = new FileLineReader();
        boolean isOpen = fileLineReader.open(strFilePath);
        mLogData.toLog("Open File : " + strFilePath);
        if(! isOpen)
        {
            mLogData.toLog("文件打开失败.....");
            return ;
        }

        int nNum = 0;
        {
            // Every line read counts as success or failure, so nSucc plus nFail equals nNum at the
            // end.
            int nSucc = 0, nFail = 0;
            while(fileLineReader.hasNext())
            {
                String strLine = fileLineReader.getLine();
                nNum++;
                mLogData.toLog("-------------" + String.valueOf(nNum) + ", Begin-------------");
                mLogData.toLog("Data : " + strLine);
                boolean bSucc = false;
                // Exceptions from one line are logged and counted as a failure, so a bad line
                // never stops the rest of the file.
                try
                {
                    bSucc = doAction(strLine);
                }
                catch(Exception e)
                {
                    mLogData.toLog("Exception : " + e.toString());
                }
                if(bSucc)
                {
                    nSucc++;
                    mLogData.toLog("-------------" + String.valueOf(nNum) + ", Succ!, End.-------------");
                }
                else
                {
                    nFail++;
                    mLogData.toLog("-------------" + String.valueOf(nNum) + ", Fail!, End.-------------");
                }
                //每处理一条后休眠nSleepT秒
                try
                {
                    // nSleepT is in seconds (times 1000 ms) and the pause also follows the last
                    // line.
                    long nSleepT = XYCardGlobalInfo.getGlobalInfo().nSleepT;
                    System.out.println("Thread.sleep(" + nSleepT + "*60)");
                    Thread.sleep(nSleepT * 1000);
                }
                catch(InterruptedException ie)
                {
                }
            }
            fileLineReader.close();
            mLogData.toLog("Close File : " + strFilePath);
            mLogData.toLog("-------------Total Succ : " + String.valueOf(nSucc) + ", " + "Fail : " + String.valueOf(nFail) + "-------------");
        }
        
        //600.     把处理过后的文件（xxxxxx.txt）压缩
        {
            boolean bZipRet = false;
            try
            {
                bZipRet = ZipFile.zip(strFilePath, strFilePath + ".zip");
            }
            catch(IOException ie)
            {
                mLogData.toLog("Exception : " + ie.toString());
            }
            // Any failed step from here on returns early and leaves the remaining files in place.
            if( ! bZipRet)
                return ;
        }
        
        //700.     把压缩包copy到输出目录下
        {
            String strOutputFilePath = XYCardGlobalInfo.getGlobalInfo().strOutputPath;
            String strName = FileHelper.getName(strFilePath);
            // strOutputPath is joined with no separator, so it must end with one.
            boolean bCp = FileHelper.cp(strFilePath + ".zip", strOutputFilePath + strName + ".zip");
            if( ! bCp)
            {
                return ;
            }
        }
            
        //800.     删除压缩包
        {
            boolean bDelZip = FileHelper.rm(strFilePath + ".zip");
            if( ! bDelZip)
            {
                return ;
            }
        }        

        //900.     删除源文件： xxxxxx_done 和 xxxxxx.txt
        {
            // Derives the marker from the data path, e.g. "dir/abc.txt" gives "dir/abc_done"; the
            // marker goes first, so a failed data-file delete leaves no marker behind.
            int n = strFilePath.indexOf(".txt");
            if(n != -1)
            {
                String strTxt = strFilePath.substring(0, n) + "_done";
                boolean bDelFile = FileHelper.rm(strTxt);
                if( ! bDelFile)
                {
                    return ;
                }
            }
            boolean bDelFile = FileHelper.rm(strFilePath);
            if( ! bDelFile)
            {
                return ;
            }
        }        
    }

    private String getNewFile2()
    {
        return "C:\\Documents and Settings\\Administrator\\桌面\\20140909095834_phone_infos.txt";
    }

    /**
     * Polls the BSS directory once a minute and never returns until a marker exists.
     */
    private String getNewFile()
    {
        XYCardGlobalInfo mInfo = XYCardGlobalInfo.getGlobalInfo();
        while(true)
        {
            String arrFiles[] = FileHelper.ls(mInfo.strBssFilePath);
            if(arrFiles != null && arrFiles.length != 0)
            {
                for(int i = 0; i < arrFiles.length; i++)
                {
                    String strFile = arrFiles[i];
                    // The first entry in listing order whose name contains "_done" wins, e.g.
                    // "abc_done" yields strBssFilePath + "abc.txt"; strBssFilePath must end with a
                    // separator.
                    int n = strFile.indexOf("_done");
                    if(n != -1)
                    {
                        String strTxt = mInfo.strBssFilePath + strFile.substring(0, n) + ".txt";
                        return strTxt;
                    }
                }
            }
            try
            {
                System.out.println("Thread.sleep(1000*60)");
                Thread.sleep(1000 * 60);
            }
            catch(InterruptedException ie)
            {
            }
        }
    }

    /**
     * Returns true when BSS and OpcodeUtil states already agree or the right action succeeded;
     * false on a parse failure, an unknown discount code, an unmapped state or a failed action.
     */
    private boolean doAction(String strData)
    {
        BssCardInfo mBssCardInfo = BssCardInfo.parse(strData);
        if(mBssCardInfo == null)
        {
            mLogData.toLog("Exception : mBssCardInfo == null");
            return false;
        }
        XYCardGlobalInfo mInfo = XYCardGlobalInfo.getGlobalInfo();
        // arrSchoolInfo is keyed by the discount code from field 10 of the line.
        XYCardSchoolInfo mSchoolInfo = (XYCardSchoolInfo)mInfo.arrSchoolInfo.get(mBssCardInfo.strDiscntId);
        if(mSchoolInfo == null)
        {
            mLogData.toLog("Exception : mSchoolInfo == null");
            return false;
        }

        //由Bss数据获取当前状态
        String strBssState = mBssCardInfo.getAdslState();
        // Null means this net type and state pair has no entry in the mapping table; mapped values
        // are only "0", "1" or "3".
        if(strBssState == null)
        {
            mLogData.toLog("Exception : strBssState == null");
            return false;
        }

        String strAdslState = mOpcodeUtil.getAdslState(mBssCardInfo, mSchoolInfo);

        if(strAdslState == null)
        {
            //todo:这里可能没办法判断“预整理状态”，被当作只有“销户”状态处理
            if(strBssState.equals(BssCardInfo.PIN_STATUS_CLOSED))
            {
                // A closed BSS record with a null state from OpcodeUtil is counted as success and
                // nothing is sent.
                mLogData.toLog("strBssState.equals(BssCardInfo.PIN_STATUS_CLOSED)");
                return true;
            }

            // doAction01 must succeed before doAction10; afterwards the state is taken as active
            // so the comparison below can still suspend it.
            boolean bSucc = mOpcodeUtil.doAction01(mBssCardInfo, mSchoolInfo);
            if(! bSucc)
                return false;
            bSucc = mOpcodeUtil.doAction10(mBssCardInfo, mSchoolInfo);
            if(! bSucc)
                return false;
            strAdslState = BssCardInfo.PIN_STATUS_ACTIVE;//normal
        }


        //对比ec 和 bss 状态
        if(strAdslState.equals(strBssState))
            return true;

        //在网
        if(strBssState.equals(BssCardInfo.PIN_STATUS_ACTIVE))
        {
            boolean bSucc = mOpcodeUtil.doAction07(mBssCardInfo, mSchoolInfo);
            if(! bSucc)
                return false;
        }
        //暂停
        else if(strBssState.equals(BssCardInfo.PIN_STATUS_INACTIVE))
        {
            boolean bSucc = mOpcodeUtil.doAction06(mBssCardInfo, mSchoolInfo);
            if(! bSucc)
                return false;
        }
        //销户
        else if(strBssState.equals(BssCardInfo.PIN_STATUS_CLOSED))
        {
            boolean bSucc = mOpcodeUtil.doAction08(mBssCardInfo, mSchoolInfo);
            if(! bSucc)
                return false;
        }
        return true;
    }

    /**
     * An optional single argument replaces the default configuration file name.
     */
    public static void main(String args[])
    {
        //默认配置文件
        String strFileName = "XYCard.ini";
        if(args.length == 1)
        {
            strFileName = args[0];
        }

        System.out.println("Load " + strFileName + " .........Start");
        {
            // The configuration must be loaded before CardMain is built, because the constructor
            // reads the log paths from it.
            XYCardGlobalInfo.getGlobalInfo(strFileName);
        }
        System.out.println("Load " + strFileName + " .........Stop");

        CardMain mCardMain = new CardMain();
        mCardMain.run();
        System.exit(0);
    }
}
