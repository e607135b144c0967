/*
 * Keeps /cp_ip_dialup_session records for IP sessions. It finds a record by IPv4 address alone or
 * by address plus login, creates one at session start, rewrites an existing one for a new start,
 * and closes it at stop. The IPv4 address is matched in the binary form from
 * JTools.convertTextToBin. All opcodes run through the MTransModel given to setMTransModel, so
 * init and setMTransModel must come before any other call. Status is written 0 on start paths and
 * 1 on stop.
 */
package com.ge.adsl.handlesession.code;

import com.cp.fields.PinFldIpv6Address;
import com.cp.fields.PinFldIpv6addr;
import com.ge.util.IPConvert;
import com.ge.util.IniOperation;
import com.ge.util.JTools;
import com.ge.util.MBaseModel;
import com.ge.util.MTransModel;
import com.ge.util.MTransModelManage;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalOp;
import com.portal.pcm.SparseArray;
import com.portal.pcm.fields.FldArgs;
import com.portal.pcm.fields.FldDescr;
import com.portal.pcm.fields.FldEndT;
import com.portal.pcm.fields.FldFlags;
import com.portal.pcm.fields.FldIpAddress;
import com.portal.pcm.fields.FldIpaddr;
import com.portal.pcm.fields.FldLogin;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldResults;
import com.portal.pcm.fields.FldStartT;
import com.portal.pcm.fields.FldStatus;
import com.portal.pcm.fields.FldTemplate;

import java.util.Date;
import java.util.Enumeration;

public class SessionDialupBean {
  //日期格式化
  private final static String STR_TIME_FORMAT = "yyyyMMddHHmmss.SSS";
  //搜索表Poid
  private Poid mSearchPoid = null;
  //会话表地址Poid
  private Poid mSessionPoid = null;
  //根据IP得到Session信息Sql
  private String strSearchDialupSqlStart = null;
  /**
   * Adds a login clause (F2) to the IP-only template; used by the two-argument getPoid.
   */
  private String strSearchDialupSqlStop = null;
  //缺省时间
  private Date mOriginalT = null;
  //MTransModel对象
  private MTransModel mMTransModel = null;
  //-----------------------------------------------
  //构造函数
  //-----------------------------------------------
  public SessionDialupBean(){
  }
  
  //-----------------------------------------------
  //初始化
  //-----------------------------------------------
  public void init(IniOperation mIni){
    String strShowDebug = null;
    String strShowTime = null;
    
    strShowDebug = mIni.getKeyValue("Global", "ShowDebug");
    // The debug and time flags are static and shared; init only switches them on, never back off.
    if(strShowDebug.equals("true")){
      MBaseModel.SHOW_DEBUG = true;
      MTransModelManage.SHOW_DEBUG = true;
    }
    strShowTime = mIni.getKeyValue("Global", "ShowTime");
    if(strShowTime.equals("true")){
      MBaseModel.SHOW_TIME = true;
      MTransModelManage.SHOW_TIME = true;
    }
    
    mSearchPoid = new Poid(1, -1, "/search");
    // Type-only Poid naming the class in which create makes each new record.
    mSessionPoid = new Poid(1, -1, "/cp_ip_dialup_session");
    // Matches on IP alone with no Status filter, so a record closed by the stop update still
    // matches here.
    strSearchDialupSqlStart = "select X from /cp_ip_dialup_session where F1 = V1 ";
    // F2 binds to the login. A stop write sets Login to "NULL", so a closed record no longer
    // matches a real login in this search.
    strSearchDialupSqlStop = "select X from /cp_ip_dialup_session where F1 = V1 and F2 = V2 ";
    // Parses to 1970-01-01 08:00:00.000 under STR_TIME_FORMAT; written as the end time whenever a
    // session is started or restarted.
    mOriginalT = JTools.getDateFormat("19700101080000.000", STR_TIME_FORMAT);
  }
  
  //-----------------------------------------------
  //设置MTransModel对象
  //-----------------------------------------------
  public void setMTransModel(MTransModel mMTransModel){
    // Must be called before any search or write, since each one calls runOpcode on this field.
    this.mMTransModel = mMTransModel;
  }
  
  //-----------------------------------------------
  //根据当前IP地址回滤信息
  //-----------------------------------------------
  public Poid getPoid(String strIp){
    FList in = new FList();
    in.set(FldPoid.getInst(), this.mSearchPoid);
    in.set(FldFlags.getInst(), 0);
    in.set(FldTemplate.getInst(), this.strSearchDialupSqlStart);
    
    FList argsFList = new FList();
    // The IP is compared as bytes; create stores FldIpaddr through the same convertTextToBin call,
    // which keeps the stored and searched forms alike.
    byte[] bIpAddr = JTools.convertTextToBin(strIp);
    argsFList.set(FldIpaddr.getInst(), bIpAddr);
    in.setElement(FldArgs.getInst(), 1, argsFList);
    
    FList resultFList = new FList();
    resultFList.set(FldPoid.getInst());
    // The result template, at element -1, requests only each match's Poid.
    in.setElement(FldResults.getInst(), -1, resultFList);
    
    try{
      FList out = mMTransModel.runOpcode("Start_Search_Dialup_Session", PortalOp.SEARCH, in);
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
      Poid tempDialupPoid = null;
      // The first result carrying a Poid wins. An empty result falls through to null, and so does
      // a failed read.
      while(enuResult.hasMoreElements()){
        fListItem = (FList)enuResult.nextElement();
        bHasField = fListItem.hasField(FldPoid.getInst());
        if(!bHasField){
          continue;
        }
        tempDialupPoid = fListItem.get(FldPoid.getInst());
        return tempDialupPoid;
      }
    }catch(EBufException e){
      return null;
    }
    
    return null;
  }

  //-----------------------------------------------
  //根据当前IP地址和Login回滤信息
  //-----------------------------------------------
  public Poid getPoid(String strIp, String strLogin){
    FList in = new FList();
    in.set(FldPoid.getInst(), this.mSearchPoid);
    in.set(FldFlags.getInst(), 0);
    in.set(FldTemplate.getInst(), this.strSearchDialupSqlStop);

    FList argsFList = new FList();
    byte[] bIpAddr = JTools.convertTextToBin(strIp);
    argsFList.set(FldIpaddr.getInst(), bIpAddr);
    in.setElement(FldArgs.getInst(), 1, argsFList);

    argsFList = new FList();
    // Element 2 binds F2 to the login.
    argsFList.set(FldLogin.getInst(), strLogin);
    in.setElement(FldArgs.getInst(), 2, argsFList);

    FList resultFList = new FList();
    resultFList.set(FldPoid.getInst());
    in.setElement(FldResults.getInst(), -1, resultFList);

    try{
      FList out = mMTransModel.runOpcode("Stop_Search_Dialup_Session", PortalOp.SEARCH, in);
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
      Poid tempDialupPoid = null;
      while(enuResult.hasMoreElements()){
        fListItem = (FList)enuResult.nextElement();
        bHasField = fListItem.hasField(FldPoid.getInst());
        if(!bHasField){
          continue;
        }
        tempDialupPoid = fListItem.get(FldPoid.getInst());
        return tempDialupPoid;
      }
    }catch(EBufException e){
      return null;
    }

    return null;
  }
  
  //-----------------------------------------------
  //根据当前Session会话，得到Session_Dialep_Poid
  //-----------------------------------------------
  public Poid create(String strLogin, String strIp,
                     Date   dateStart, String strBrasIp, String strBrasPortId,
                     String strIpv6){
    FList in = new FList();
    // Creates the record with start time, placeholder end time and Status 0. The IPv4 address is
    // stored as bytes (searched by getPoid) and as text, and the IPv6 address likewise, its bytes
    // coming from IPConvert.toByte.
    in.set(FldPoid.getInst()        , this.mSessionPoid);
    in.set(FldStartT.getInst()      , dateStart        );
    in.set(FldEndT.getInst()        , this.mOriginalT  );
    in.set(FldLogin.getInst()       , strLogin         );
    byte[] bIpAddr = JTools.convertTextToBin(strIp);
    in.set(FldIpaddr.getInst()      , bIpAddr          );
    in.set(FldIpAddress.getInst()   , strIp            );
    bIpAddr = IPConvert.toByte(strIpv6);
    in.set(PinFldIpv6addr.getInst() , bIpAddr          );
    in.set(PinFldIpv6Address.getInst(), strIpv6        );
    // Descr has four parts here, unlike the three-part Descr of the event records. For example,
    // "user1", "ip1", "bras1" and "p7" give "user1;ip1;bras1;p7".
    in.set(FldDescr.getInst(),
    	strLogin + ";" + strIp + ";" + strBrasIp + ";" + strBrasPortId);
    in.set(FldStatus.getInst(), 0);
    
    // runOpcode is outside the try; only the Poid read is guarded, and a null reply or one without
    // FldPoid yields null.
    FList out = mMTransModel.runOpcode("Start_Create", PortalOp.CREATE_OBJ, in);
    if(out == null){
      return null;
    }
    boolean bHasField = false;
    bHasField = out.hasField(FldPoid.getInst());
    if(!bHasField){
      return null;
    }
    
    try{
      Poid mDialupPoid = out.get(FldPoid.getInst());
      return mDialupPoid;
    }catch(EBufException e){
      return null;
    }
  }
  
  //-----------------------------------------------
  //更新当前Session会话，得到Session_Dialep_Poid
  //-----------------------------------------------
  public Poid update(Poid   mPoid   , String strLogin, String strIp, 
                     Date   dateStart, String strBrasIp, String strBrasPortId,
                     String strIpv6){
    FList in = new FList();
    // Restart write on an existing record: start time, login, Descr and IPv6 fields are replaced,
    // and end time goes back to the placeholder and Status to 0. The IPv4 fields are not
    // rewritten, so the address the record was found by stays.
    in.set(FldPoid.getInst()   , mPoid    );
    in.set(FldStartT.getInst() , dateStart);
    in.set(FldEndT.getInst()   , this.mOriginalT);
    in.set(FldLogin.getInst()  , strLogin);
    in.set(FldDescr.getInst()  , strLogin + ";" + strIp + ";" + strBrasIp + ";" + strBrasPortId);
    in.set(FldStatus.getInst() , 0);
    byte[] bIpAddr = IPConvert.toByte(strIpv6);
    in.set(PinFldIpv6addr.getInst(), bIpAddr         );
    in.set(PinFldIpv6Address.getInst(), strIpv6      );
    
    FList out = mMTransModel.runOpcode("Start_Write", PortalOp.WRITE_FLDS, in);
    if(out == null){
      return null;
    }
    boolean bHasField = false;
    bHasField = out.hasField(FldPoid.getInst());
    if(!bHasField){
      return null;
    }
    
    try{
      // Returns the Poid from the reply rather than the mPoid argument.
      Poid mDialupPoid = out.get(FldPoid.getInst());
      return mDialupPoid;
    }catch(EBufException e){
      return null;
    }
  }

  //-----------------------------------------------
  //更新当前Session会话，得到Session_Dialep_Poid
  //-----------------------------------------------
  public Poid update(Poid mPoid, Date dateStart){
    FList in = new FList();
    // Stop write: the date passed as dateStart becomes the end time, and Status becomes 1. Login
    // and Descr become the literal text "NULL", which takes the record out of the IP-plus-login
    // search. Start time and addresses are left alone.
    in.set(FldPoid.getInst()   , mPoid    );
    in.set(FldEndT.getInst()   , dateStart);
    in.set(FldLogin.getInst()  , "NULL");
    in.set(FldDescr.getInst()  , "NULL");
    in.set(FldStatus.getInst() , 1);
    
    FList out = mMTransModel.runOpcode("Stop_Write", PortalOp.WRITE_FLDS, in);
    if(out == null){
      return null;
    }
    boolean bHasField = false;
    bHasField = out.hasField(FldPoid.getInst());
    if(!bHasField){
      return null;
    }
    
    try{
      Poid mDialupPoid = out.get(FldPoid.getInst());
      return mDialupPoid;
    }catch(EBufException e){
      return null;
    }
  }
}
