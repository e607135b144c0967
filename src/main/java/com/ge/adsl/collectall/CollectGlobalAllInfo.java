/*
 * Holds the process-wide settings from the Global section of an INI file, built once and kept in a
 * static instance. getCollectGlobalAllInfo loads AdslCollectAll.ini from the classpath root on
 * first use. loadCollectGlobalInfoByName turns a file name into that path, and
 * loadCollectGlobalInfo parses it, exiting the process if the file cannot be loaded. After the
 * first load, later calls reuse the cached instance and ignore their argument.
 */
package com.ge.adsl.collectall;

import com.ge.util.IniOperation;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class CollectGlobalAllInfo
{
    public String strCollectMode = null;
    public String strNetworkName = null;
    public int nCollectPort1 = 0;
    public int nCollectPort2 = 0;

    public IniOperation mIni = null;

    public int nTimerT = 0;

    public String strHandleClass = null;

    public String strInfranetName = null;

    public String strServerIp = null;

    private CollectGlobalAllInfo()
    {

    }

    /**
     * Reads each key with IniOperation and echoes it to standard output; returns false only when
     * the file cannot be loaded, and then leaves mIni null.
     */
    private boolean init(String strIniFilePath)
    {
        // 加载配置文件
        mIni = new IniOperation();
        boolean bSucc = mIni.loadIni(strIniFilePath);
        if (!bSucc)
        {
            mIni = null;
            return false;
        }

        String strKey = "Global";

        strCollectMode = mIni.getKeyValue(strKey, "CollectMode");
        System.out.println("\tCollectMode:\t\t" + strCollectMode);

        strNetworkName = mIni.getKeyValue(strKey, "NetworkName");
        System.out.println("\tNetworkName:\t\t" + strNetworkName);

        nCollectPort1 = (int) mIni.getKeyValueInt(strKey, "CollectPort1");
        System.out.println("\tCollectPort1:\t\t" + nCollectPort1);

        nCollectPort2 = (int) mIni.getKeyValueInt(strKey, "CollectPort2");
        System.out.println("\tCollectPort2:\t\t" + nCollectPort2);

        // TimerT is in seconds; HandleBrasThread multiplies it by 1000 before handing it to its
        // timer.
        nTimerT = (int) mIni.getKeyValueInt(strKey, "TimerT");
        System.out.println("\tTimerT:\t\t\t" + nTimerT + "S");

        strHandleClass = mIni.getKeyValue(strKey, "HandleClass");
        System.out.println("\tHandleClass:\t\t" + strHandleClass);

        strInfranetName = mIni.getKeyValue(strKey, "InfranetName");
        System.out.println("\tInfranetName:\t\t" + strInfranetName);

        strServerIp = mIni.getKeyValue(strKey, "ServerIp");
        System.out.println("\tServerIp:\t\t" + strServerIp);

        return true;
    }

    private static CollectGlobalAllInfo mCollectGlobalAllInfo = null;

    /**
     * All three loaders are synchronized on the class, so concurrent first calls build and
     * initialise the instance only once.
     */
    public synchronized static CollectGlobalAllInfo getCollectGlobalAllInfo()
    {
        if (mCollectGlobalAllInfo != null)
        {
            return mCollectGlobalAllInfo;
        }

        boolean bSucc = CollectGlobalAllInfo.loadCollectGlobalInfoByName(
                "AdslCollectAll.ini");
        if (!bSucc)
        {
            return null;
        }

        return mCollectGlobalAllInfo;
    }

    public synchronized static boolean loadCollectGlobalInfo(String strFilePath)
    {
        if (mCollectGlobalAllInfo != null)
        {
            return true;
        }

        mCollectGlobalAllInfo = new CollectGlobalAllInfo();
        // A failed init exits the process, so this method returns true whenever it returns at all.
        boolean bSucc = mCollectGlobalAllInfo.init(strFilePath);
        if (!bSucc)
        {
            System.err.println("File Not Find! strIniFilePath = " + strFilePath);
            System.exit(-1);
        }

        return true;
    }

    public synchronized static boolean loadCollectGlobalInfoByName(
            String strFileName)
    {
        if (mCollectGlobalAllInfo != null)
        {
            return true;
        }

        String strFilePath = null;
        try
        {
            // getPath yields a URL-encoded path, so it is decoded. A literal plus is first escaped
            // as %2B because URLDecoder would otherwise turn it into a space: a directory named
            // a+b stays a+b rather than becoming "a b".
            strFilePath = URLDecoder.decode(
                    (CollectGlobalAllInfo.class.getResource("/").getPath()
                            + strFileName).replace("+", "%2B"),
                    "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        return loadCollectGlobalInfo(strFilePath);
    }
}
