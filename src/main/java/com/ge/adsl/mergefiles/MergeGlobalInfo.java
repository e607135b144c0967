/*
 * Holds the program settings as a process-wide singleton loaded from an ini file under the class
 * path root. The Global section gives the output and log paths, file suffixes and intervals. The
 * numbered merge_N sections give the source directories. getGlobalInfo(String) loads it once, and
 * other classes then read the same instance through getGlobalInfo().
 */
package com.ge.adsl.mergefiles;

import com.ge.util.IniOperation;
import com.ge.util.JTools;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class MergeGlobalInfo
{

    public MergeGlobalInfo()
    {
        arrMerge = new ArrayList();
        strGePath = null;
        strCollPath = null;
        strLogPath = null;
        strErrPath = null;
        strMergeFileEndWith = null;
        strTempFileEndWith = null;
        nSleepT = 0;
        nTimerSleepT = 0;
    }

    private boolean init(String strIniFilePath)
    {
        IniOperation mIni = new IniOperation();
        boolean bSucc = mIni.loadIni(strIniFilePath);
        if(!bSucc)
        {
            mIni = null;
            return false;
        }
        String strKey = "Global";
        strGePath = mIni.getKeyValue(strKey, "GePath");
        // A '/' is added unless the path already ends in a separator, because callers join
        // directory and file name with plain string concatenation.
        if(!strGePath.endsWith("/") && !strGePath.endsWith("\\")){
        	strGePath+="/";
             }
        JTools.createFile(strGePath);

        strCollPath = mIni.getKeyValue(strKey, "CollPath");
        if(!strCollPath.endsWith("/") && !strCollPath.endsWith("\\")){
        	strCollPath+="/";
            }
        JTools.createFile(strCollPath);

        strLogPath = mIni.getKeyValue(strKey, "LogPath");
        strErrPath = mIni.getKeyValue(strKey, "ErrPath");

        strMergeFileEndWith = mIni.getKeyValue(strKey, "MergeFileEndWith");
        strTempFileEndWith = mIni.getKeyValue(strKey, "TempFileEndWith");

        // Sleep is the pause between merge passes in milliseconds, and TimerSleep is the value
        // passed to MergeTimer.setTimer.
        nSleepT = (int)mIni.getKeyValueInt(strKey, "Sleep");
        nTimerSleepT = (int)mIni.getKeyValueInt(strKey, "TimerSleep");

        String strTemp = "merge_";
        int nItem = 1;
        // Sections merge_1, merge_2 and so on are read until the first one with no MergePath. With
        // merge_1 and merge_3 only, just merge_1 is loaded.
        do
        {
            String strSection = (new StringBuilder(String.valueOf(strTemp))).append(String.valueOf(nItem)).toString();
            String strMergePath = mIni.getKeyValue(strSection, "MergePath");
            if(strMergePath == null)
                break;
            if(!strMergePath.endsWith("/") && !strMergePath.endsWith("\\")){
            	strMergePath+="/";
                }
            MergePath mMergePath = new MergePath();
            mMergePath.strPath = strMergePath;
            arrMerge.add(mMergePath);
            nItem++;
        } while(true);
        return true;
    }

    public static synchronized MergeGlobalInfo getGlobalInfo(String strFileName)
    {
        // Only the first call loads the file. Later calls return the same instance and ignore
        // strFileName.
        if(mMergeGlobalInfo == null)
        {
            mMergeGlobalInfo = new MergeGlobalInfo();
            String strIniFilePath = null;
            try
            {
				// '+' is first turned into "%2B" so URLDecoder keeps it as a literal plus while
				// decoding escapes such as "%20" in the class path.
				strIniFilePath = URLDecoder.decode((new StringBuilder(String.valueOf(MergeGlobalInfo.class.getResource("/").getPath()))).append(strFileName).toString().replace("+", "%2B"), "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
            boolean bSucc = mMergeGlobalInfo.init(strIniFilePath);
            if(!bSucc)
            {
                System.err.println((new StringBuilder("File Not Find! strIniFilePath = ")).append(strIniFilePath).toString());
                // If the ini can't be loaded, the process exits with status -1.
                System.exit(-1);
            }
        }
        return mMergeGlobalInfo;
    }

    /**
     * Returns null until getGlobalInfo(String) has run.
     */
    public static synchronized MergeGlobalInfo getGlobalInfo()
    {
        if(mMergeGlobalInfo != null)
            return mMergeGlobalInfo;
        else
            return null;
    }

    public List arrMerge;
    public String strGePath;
    public String strCollPath;
    public String strLogPath;
    public String strErrPath;
    public String strMergeFileEndWith;
    public String strTempFileEndWith;
    public int nSleepT;
    public int nTimerSleepT;
    private static MergeGlobalInfo mMergeGlobalInfo = null;

}


//点拨   用于 配置文件的读取（ini格式）
