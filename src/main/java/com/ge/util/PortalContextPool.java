/*
 * Keeps a fixed-size pool of Portal connections for each configured name, shared through a static
 * map that getPortalContextPool fills from PortalContextPoolInfo. The constructor fills a linked
 * list with nMaxConn connections, each wrapped in a PairDate. getConnection blocks on that list
 * until an entry is free and replaces a connection that has sat there too long. freeConnection
 * puts the connection back and wakes one waiter, and release closes whatever is idle.
 */
package com.ge.util;

import com.portal.pcm.EBufException;
import com.portal.pcm.PortalContext;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Properties;

/**
 * 连接池方式
 */
public class PortalContextPool {

    /**
     * Stamps a pooled connection with the second it entered the list. freeConnection makes a new
     * wrapper each time, so the timeout measures idle time rather than total age.
     */
    class PairDate {
        private Object objKey = null;

        private long nBirthday = -1;

        private long nTimeOut = 600; // 10分钟

        public PairDate(Object objKey) {
            this.objKey = objKey;
            nBirthday = Calendar.getInstance().getTime().getTime() / 1000;
        }

        public void setTimeOut(long nTimeOut) {
            this.nTimeOut = nTimeOut;
        }

        public boolean isAvailability() {
            long nCurrTime = Calendar.getInstance().getTime().getTime() / 1000;
            // Example: with a stamp of second 1000 and the default 600, the connection stays
            // usable through second 1600 and expires from second 1601.
            if (nBirthday + nTimeOut < nCurrTime)
                return false;
            return true;
        }

        public Object getKey() {
            return this.objKey;
        }

    }

    private String strGlobalName = null;

    private int nMaxConn = 0; // 最大连接数

    private Properties props = null; // 联接属性

    private LinkedList mConManage = null; // 数据池

    private PortalContextPool(String strGlobalName, String strHostName,
            String strPort, String strLogin, String strPassWord, int nMaxConn) {

        this.strGlobalName = strGlobalName;
        this.nMaxConn = nMaxConn;

        props = new Properties();
        props.put("infranet.connection", "pcp://" + strLogin + ":"
                + strPassWord + "@" + strHostName + ":" + strPort
                + "/service/admin_client 1");
        props.put("infranet.login.type", "1");

        this.mConManage = new LinkedList();

        // The constructor does not return until builtConnection has opened every one of the
        // nMaxConn connections.
        builtConnection();
    }

    /**
     * 得到全局名称
     */
    public String getGlobalName() {
        return strGlobalName;
    }

    /**
     * 释放一个连接
     */
    public void freeConnection(PortalContext con) {
        synchronized (mConManage) {
            mConManage.addLast(new PairDate(con));
            mConManage.notify();
        }
    }

    /**
     * 获取一个连接，没有就等待，过期则重新产生一个
     */
    public PortalContext getConnection() {

        PairDate date = null;
        synchronized (mConManage) {
            // Emptiness is rechecked after each wake-up because another caller may take the
            // connection first. An interrupt is printed and the wait goes on.
            while (mConManage.isEmpty()) {
                try {
                    mConManage.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

            date = (PairDate) mConManage.removeFirst();
        }

        PortalContext con = (PortalContext) date.getKey();
        // An expired connection is closed, ignoring any close error, and swapped for a fresh one.
        // newConnection returns null if that connect fails.
        if (date.isAvailability() == false) {
            try {
                con.close(true);
                con = null;
            } catch (EBufException e) {
            }
            con = newConnection();
        }
        return con;
    }

    /**
     * Closes only the idle connections in the list. Connections held by callers are not touched,
     * and the pool stays in the static map.
     */
    public void release() {
        synchronized (mConManage) {
            while (mConManage.isEmpty() == false) {
                PairDate date = (PairDate) mConManage.removeFirst();
                PortalContext con = (PortalContext) date.getKey();
                try {
                    con.close(true);
                } catch (EBufException e) {
                }
            }
        }
    }

    private synchronized void builtConnection() {

        int i = 0;
        PortalContext con = null;
        try {
            for (i = 0; i < nMaxConn; i++) {
                con = newConnection();
                // newConnection returns null on a failed connect, so each slot is retried every
                // five seconds until it connects. An interrupt stops the filling early and leaves
                // fewer connections.
                while (con == null) {
                    Thread.sleep(5000); //时间可以改短
                    con = newConnection();
                }

                synchronized (mConManage) {
                    mConManage.addLast(new PairDate(con));
                    mConManage.notify();
                }

            }
        } catch (InterruptedException e) {
        }
    }

    private PortalContext newConnection() {
        PortalContext con = null;
        try {
            con = new PortalContext();
            con.connect(props);
        } catch (EBufException e) {
            con = null;
        }
        return con;
    }

    private static Map mPortalPoolMap = null;

    /**
     * Pools are created lazily, one per name, and cached. An unknown name returns null and caches
     * nothing.
     */
    public static synchronized PortalContextPool getPortalContextPool(String strName) {
        if(mPortalPoolMap==null){
            mPortalPoolMap = new HashMap();
        }
        PortalContextPool mPortalContextPool = (PortalContextPool) mPortalPoolMap.get(strName);
        if(mPortalContextPool!=null){
            return mPortalContextPool;
        }
        PortalContextPoolInfo mInfo = PortalContextPoolInfo.getPortalContextPoolInfo(strName);
        if(mInfo==null){
            return null;
        }
        mPortalContextPool = new PortalContextPool(
                                                    mInfo.strGlobalName,
                                                    mInfo.strHostName,
                                                    mInfo.strPort,
                                                    mInfo.strLogin,
                                                    mInfo.strPasswd,
                                                    mInfo.nMaxConn);
        mPortalPoolMap.put(strName, mPortalContextPool);
        return mPortalContextPool;
    }
}
