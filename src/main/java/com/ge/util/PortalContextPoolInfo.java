/*
 * Holds the connection settings for one named Portal database, read from Infranet.ini in the
 * working directory. The first lookup parses every section db_1, db_2 and so on into a static map
 * keyed by GlobalName, and later calls only read that map.
 */
package com.ge.util;

import java.util.HashMap;
import java.util.Map;

class PortalContextPoolInfo {

    public String strGlobalName = null;

    public String strHostName = null;

    public String strPort = null;

    public String strLogin = null;

    public String strPasswd = null;

    public int nMaxConn = 5;    //最大连接数 默认为5

    private PortalContextPoolInfo() {
        super();
    }

    private static Map mPortalPoolInfoMap = null;

    public static synchronized PortalContextPoolInfo getPortalContextPoolInfo(String strName) {

        if (mPortalPoolInfoMap == null) {
            mPortalPoolInfoMap = new HashMap();
            String strBasePath = System.getProperty("user.dir");
            strBasePath += System.getProperty("file.separator");
            strBasePath += "Infranet.ini";
            IniOperation mIni = new IniOperation();
            boolean bSucc = mIni.loadIni(strBasePath);
            // A missing ini file ends the whole process with exit code -1, so the return is never
            // reached.
            if (bSucc == false) {
                System.err.println("IniFile->" + strBasePath + " No Find!");
                System.exit(-1);
                return null;
            }

            String strTemp = "db_";
            int nItem = 1;
            // Sections are read in order and the scan stops at the first one without GlobalName.
            // With db_1, db_2 and db_4 present, only the first two load. A repeated GlobalName
            // replaces the earlier entry.
            while (true) {
                String strSection = strTemp + String.valueOf(nItem);
                String strGlobalName = mIni.getKeyValue(strSection,"GlobalName");
                if (strGlobalName == null) {
                    break;
                }
                PortalContextPoolInfo mInfo = new PortalContextPoolInfo();
                mInfo.strGlobalName = strGlobalName;
                mInfo.strHostName = mIni.getKeyValue(strSection, "HostName");
                mInfo.strPort = mIni.getKeyValue(strSection, "Port");
                mInfo.strLogin = mIni.getKeyValue(strSection, "Login");
                mInfo.strPasswd = mIni.getKeyValue(strSection, "Passwd");
                // MaxConn is optional; without it the pool size stays at five.
                if (mIni.getKeyValue(strSection, "MaxConn") != null)
                    mInfo.nMaxConn = (int)mIni.getKeyValueInt(strSection, "MaxConn");
                mPortalPoolInfoMap.put(mInfo.strGlobalName, mInfo);
                nItem++;
            }
        }
        return (PortalContextPoolInfo) mPortalPoolInfoMap.get(strName);
    }
}
