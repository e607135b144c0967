/*
 * Looks up the /service/cp_broadband service whose login equals a given string. It runs a search
 * through MBaseModel on the portal context pool named by the Global/ServicePool setting. init must
 * run first, because it builds the pool, the search Poid and the template that getServicePoid
 * uses. CacheServiceBean and TestServiceBean74 extend this class and override both methods.
 */
package com.ge.adsl.handlesession.code;

import com.ge.util.IniOperation;
import com.ge.util.MBaseModel;
import com.ge.util.MTransModelManage;
import com.ge.util.PortalContextPool;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalOp;
import com.portal.pcm.SparseArray;
import com.portal.pcm.fields.FldArgs;
import com.portal.pcm.fields.FldFlags;
import com.portal.pcm.fields.FldLogin;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldResults;
import com.portal.pcm.fields.FldTemplate;

import java.util.Enumeration;

public class ServiceBean {
  /**
   * Set as the FldPoid of the result template, which asks the search for each match's Poid.
   */
  private Poid mServicePoid = null;
  private Poid mSearchPoid = null;
  private String strSearchLoginSql = null;
  private PortalContextPool mServicePool = null;
  
  public ServiceBean(){
  }
  
  public void init(IniOperation mIni){
    String strShowDebug = null;
    String strShowTime = null;
    
    strShowDebug = mIni.getKeyValue("Global", "ShowDebug");
    // These static flags are shared with every model and are only switched on here, never reset.
    if(strShowDebug.equals("true")){
      MBaseModel.SHOW_DEBUG = true;
      MTransModelManage.SHOW_DEBUG = true;
    }
    strShowTime = mIni.getKeyValue("Global", "ShowTime");
    if(strShowTime.equals("true")){
      MBaseModel.SHOW_TIME = true;
      MTransModelManage.SHOW_TIME = true;
    }

    String strStartServicePool = mIni.getKeyValue("Global", "ServicePool");
    mServicePool = PortalContextPool.getPortalContextPool(strStartServicePool);
    
    mServicePoid = new Poid(1, -1, "/service/cp_broadband");
    mSearchPoid = new Poid(1, -1, "/search");
    // F1 binds to args element 1, the login, and the poid_type filter limits matches to the
    // cp_broadband service class.
    strSearchLoginSql = "select X from /service where service_t.poid_type = '/service/cp_broadband' and F1 = V1 ";
  }
  
  //-----------------------------------------------
  //根据Login得到Service Poid
  //-----------------------------------------------
  public Poid getServicePoid(String strLogin){
    FList in = new FList();
    in.set(FldPoid.getInst(), this.mSearchPoid);
    in.set(FldFlags.getInst(), 0);
    in.set(FldTemplate.getInst(), this.strSearchLoginSql);
    
    FList argsFList = new FList();
    argsFList.set(FldLogin.getInst(), strLogin);
    in.setElement(FldArgs.getInst(), 1, argsFList);
    
    FList resultFList = new FList();
    resultFList.set(FldPoid.getInst(), this.mServicePoid);
    in.setElement(FldResults.getInst(), -1, resultFList);
    
    try{
      // Uses the static MBaseModel.runOpcode with this bean's pool instead of a per-transaction
      // MTransModel, so no setup beyond init is needed.
      FList out = MBaseModel.runOpcode(mServicePool, "Start_Search_Service", PortalOp.SEARCH, in);
      if(out == null){
        return null;
      }
      boolean bHasField = false;
      bHasField = out.hasField(FldResults.getInst());
      if(!bHasField){
        return null;
      }
      SparseArray arrResult = out.get(FldResults.getInst());
      if(arrResult == null){
        return null;
      }
      Enumeration enuResult = arrResult.elements();
      FList fListItem = null;
      Poid tempServicePoid = null;
      // Returns the first result carrying a Poid. If a login matches several services, the one
      // returned is whichever the enumeration yields first. No match or a failed read gives null.
      while(enuResult.hasMoreElements()){
        fListItem = (FList)enuResult.nextElement();
        bHasField = fListItem.hasField(FldPoid.getInst());
        if(!bHasField){
          continue;
        }
        tempServicePoid = fListItem.get(FldPoid.getInst());
        return tempServicePoid;
      }
    }catch(EBufException e){
      return null;
    }
    
    return null;
  }
}
