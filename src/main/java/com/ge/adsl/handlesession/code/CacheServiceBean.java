/*
 * Answers login-to-service-Poid lookups from a ServiceCache tied to the portal context pool named
 * by the Global/ServicePool setting, instead of running a search on each call.
 */
package com.ge.adsl.handlesession.code;

import com.ge.util.IniOperation;
import com.ge.util.PortalContextPool;
import com.ge.util.ServiceCache;
import com.portal.pcm.Poid;

public class CacheServiceBean extends ServiceBean {
  private ServiceCache mServiceCache = null;
  
  public CacheServiceBean(){
  }
  
  /**
   * Does not call super.init, so the inherited search fields stay null; only mServiceCache is set
   * here, and getServicePoid depends on it.
   */
  public void init(IniOperation mIni){
    String strServicePool = mIni.getKeyValue("Global", "ServicePool");
    PortalContextPool mServicePool = PortalContextPool.getPortalContextPool(strServicePool);
    mServiceCache = ServiceCache.getServiceCache(mServicePool);
  }
  
  //-----------------------------------------------
  //根据Login得到Service Poid
  //-----------------------------------------------
  public Poid getServicePoid(String strLogin){
    return mServiceCache.getPoidbyLogin(strLogin);
  }
}
