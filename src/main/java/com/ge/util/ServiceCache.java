/*
 * Maps service login names to service POIDs so that callers can resolve a login without searching
 * each time. getServiceCache builds the single instance on its first call. There, init takes one
 * pooled connection, pages through every service matching STR_SERVICE_LOAD with ObjectReader, and
 * fills an IndexMap. getPoidbyLogin reads that map; on a miss it runs one search by login through
 * MBaseModel and stores the POID if one is found.
 */
package com.ge.util;

import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalContext;
import com.portal.pcm.PortalOp;
import com.portal.pcm.SparseArray;
import com.portal.pcm.fields.FldArgs;
import com.portal.pcm.fields.FldFlags;
import com.portal.pcm.fields.FldLogin;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldResults;
import com.portal.pcm.fields.FldTemplate;

import java.util.Enumeration;
import java.util.Map;

/**
 * 获取全部Service_t的登录名与POID并缓存在内存中
 */
public class ServiceCache {

    private static final String STR_SERVICE_LOAD = "select X from /service where service_t.poid_type='/service/cp_broadband' and status=10100 ";

    private static final String STR_SEARCH_LOGIN = "select X from /service where service_t.poid_type = '/service/cp_broadband' and F1 = V1 ";

    /**
     * Used as the element id of the results array in the load search built by init.
     */
    private static final int INT_RESULT_COUNT = 5000;

    private Poid mSearchPoid = null;

    private Poid mServicePoid = null;

    private Map mLoginCache = null;

    private PortalContextPool mServicePool = null;

    private ServiceCache() {
        super();
    }

    private boolean init(PortalContextPool mServicePool) {
        // init treats a database number of 0 as failure and returns before taking a connection.
        long nPortalDb = MBaseModel.getPortalCurrentDB(mServicePool);
        if (nPortalDb == 0) {
            return false;
        }

        PortalContext ctx = mServicePool.getConnection();
        if (ctx == null) {
            return false;
        }

        // Both POIDs carry id -1 and a type only. mSearchPoid addresses the search, and
        // mServicePoid later fills the result template in getPoid.
        mServicePoid = new Poid(nPortalDb, -1, "/service/cp_broadband");
        mSearchPoid = new Poid(nPortalDb, -1, "/search");

        FList in = new FList();
        in.set(FldPoid.getInst(), mSearchPoid);

        in.set(FldFlags.getInst(), 0);
        in.set(FldTemplate.getInst(), STR_SERVICE_LOAD);

        FList argsFList = new FList();
        in.setElement(FldArgs.getInst(), 1, argsFList);

        FList resultFList = new FList();
        // Each result row carries only the POID and the login.
        resultFList.set(FldPoid.getInst());
        resultFList.set(FldLogin.getInst());
        in.setElement(FldResults.getInst(), INT_RESULT_COUNT, resultFList);

        try {
        	System.out.println("Init ServiceCache input mem start:"+JTools.getSysTimeStamp());
            mLoginCache = objToMap(ctx,in);
            System.out.println("Init ServiceCache input mem stop:"+JTools.getSysTimeStamp());
        } catch (EBufException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }finally{
        	// The connection goes back to the pool whether the load succeeded or threw.
        	mServicePool.freeConnection(ctx);
        }
        // An exception leaves mLoginCache null, which fails init. getServiceCache then drops the
        // instance, so a later call can try again.
        if(mLoginCache==null){
        	return false;
        }

        this.mServicePool = mServicePool;
        return true;
    }

    private Map objToMap(PortalContext ctx,FList in) throws EBufException {
        Map mCache = new IndexMap();
        ObjectReader mLoginReader = new ObjectReader(ctx, in);
        FList out = null;
        out = mLoginReader.stepSearch();
        long nNum = 0;
        // Paging ends when stepNext returns null or a page has no results array.
        while (out != null && out.hasField(FldResults.getInst())) {
            SparseArray arrResult = out.get(FldResults.getInst());
            if (arrResult == null) {
                break;
            }
            Poid servivePoid = null;
            String strLogin = null;
            FList fListItem = null;
            Enumeration enuResult = arrResult.elements();
            while (enuResult.hasMoreElements()) {
                fListItem = (FList) enuResult.nextElement();
                // Rows missing a POID or a login are skipped and not counted. A later row with the
                // same login overwrites the earlier POID.
                if (fListItem.hasField(FldPoid.getInst()) == false) {
                    continue;
                }
                servivePoid = fListItem.get(FldPoid.getInst());
                strLogin = fListItem.get(FldLogin.getInst());

                if (servivePoid == null || strLogin == null) {
                    continue;
                }

            	nNum++;
            	mCache.put(strLogin, servivePoid);
            	// Progress is printed every 10,000 stored rows, that is, at 10000, 20000 and so
            	// on.
            	if(nNum%10000==0){
            		System.out.println("Current Input Number :"+nNum+", time: "+JTools.getSysTimeStamp());
            	}

            }
            out = mLoginReader.stepNext();
        }
        mLoginReader.stepEnd();
        return mCache;
    }

    private Poid getPoid(String strLogin) {

        FList in = new FList();
        in.set(FldPoid.getInst(), mSearchPoid);
        in.set(FldFlags.getInst(), 0);
        in.set(FldTemplate.getInst(), STR_SEARCH_LOGIN);

        FList argsFList = new FList();
        argsFList.set(FldLogin.getInst(), strLogin);
        in.setElement(FldArgs.getInst(), 1, argsFList);

        FList resultFList = new FList();
        resultFList.set(FldPoid.getInst(), mServicePoid);
        in.setElement(FldResults.getInst(), -1, resultFList);

        // Runs PCM_OP_SEARCH through MBaseModel on mServicePool; a null reply means no POID.
        FList out = MBaseModel.runOpcode(mServicePool,
                                         "PCM_OP_SEARCH",
                                         PortalOp.SEARCH, in);

        if (out == null) {
            return null;
        }

        boolean bHasField = out.hasField(FldResults.getInst());

        if (bHasField == false) {
            return null;
        }

        Poid tempServicePoid = null;
        try {
            SparseArray arrResult = out.get(FldResults.getInst());
            if (arrResult == null) {
                return null;
            }

            FList fListItem = null;
            Enumeration enuResult = arrResult.elements();
            // Only the first row that has a POID is used, and the other rows are ignored. An
            // EBufException leaves the result null.
            while (enuResult.hasMoreElements()) {
                fListItem = (FList) enuResult.nextElement();
                if (fListItem.hasField(FldPoid.getInst())) {
                    tempServicePoid = fListItem.get(FldPoid.getInst());
                    break;
                }
            }

        } catch (EBufException e) {
            e.printStackTrace();
        }

        return tempServicePoid;
    }

    /**
     * 获取帐号的POID
     * 
     * @param strLogin
     * @return /service/cp_broadband
     */
    public Poid getPoidbyLogin(String strLogin) {
        // A miss falls back to a live search, and only found POIDs are cached, so an unknown login
        // is searched again on every call.
        Poid servicePoid = (Poid) mLoginCache.get(strLogin);
        if (servicePoid == null) {
            servicePoid = getPoid(strLogin);
            if (servicePoid != null) {
                mLoginCache.put(strLogin, servicePoid);
            }
        }
        return servicePoid;
    }

    private static ServiceCache mServiceCache = null;

    /**
     * 单例
     */
    public static synchronized ServiceCache getServiceCache(
        PortalContextPool mServicePool) {
        // Once an instance has been built, the pool passed to later calls is ignored.
        if (mServiceCache == null) {
            mServiceCache = new ServiceCache();
            boolean bIniRet = mServiceCache.init(mServicePool);
            if (bIniRet == false) {
                mServiceCache = null;
                return null;
            }
        }
        return mServiceCache;
    }

    /**
     * Builds the cache for the pool named PINMDB and prints the instance.
     */
    public static void main(String[] args) {

        PortalContextPool mServicePool = PortalContextPool.getPortalContextPool("PINMDB");
        ServiceCache mServiceCache = ServiceCache.getServiceCache(mServicePool);
        System.out.println(mServiceCache);
    }

}
