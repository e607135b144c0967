/*
 * Keeps a /event/session/dialup event per session in the portal. It finds an event by IP, or by IP
 * plus service, creates one when a session starts, rewrites an existing one for a new start, and
 * closes it on stop. Every opcode goes through the MTransModel passed to setMTransModel, so init
 * and setMTransModel must both run before any lookup or write. mOriginalT is written as the end
 * time while a session is open. Start paths write ProgramName "0" and the stop path writes "1".
 * Each method returns null rather than throwing when the reply carries no Poid.
 */
package com.ge.adsl.handlesession.code;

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
import com.portal.pcm.fields.FldDialup;
import com.portal.pcm.fields.FldEarnedEndT;
import com.portal.pcm.fields.FldEarnedStartT;
import com.portal.pcm.fields.FldEndT;
import com.portal.pcm.fields.FldFlags;
import com.portal.pcm.fields.FldName;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldProgramName;
import com.portal.pcm.fields.FldResults;
import com.portal.pcm.fields.FldServiceObj;
import com.portal.pcm.fields.FldStartT;
import com.portal.pcm.fields.FldTemplate;

import java.util.Date;
import java.util.Enumeration;

public class EventBean {
  //日期格式化
  private final static String STR_TIME_FORMAT = "yyyyMMddHHmmss.SSS";
  //搜索表Poid
  private Poid mSearchPoid = null;
  //会话表地址Poid
  private Poid mDialupPoid = null;
  //根据IP得到Session信息Sql
  private String strSearchDialupSql = null;
  //缺省时间
  private Date mOriginalT = null;
  //MTransModel对象
  private MTransModel mMTransModel = null;
  //-----------------------------------------------
  //构造函数
  //-----------------------------------------------
  public EventBean(){
  }
  
  //-----------------------------------------------
  //初始化
  //-----------------------------------------------
  public void init(IniOperation mIni){
    String strShowDebug = null;
    String strShowTime = null;
    
    strShowDebug = mIni.getKeyValue("Global", "ShowDebug");
    // These debug and time flags are static and shared with every model and bean; init only ever
    // switches them on, never back off.
    if(strShowDebug.equals("true")){
      MBaseModel.SHOW_DEBUG = true;
      MTransModelManage.SHOW_DEBUG = true;
    }
    strShowTime = mIni.getKeyValue("Global", "ShowTime");
    if(strShowTime.equals("true")){
      MBaseModel.SHOW_TIME = true;
      MTransModelManage.SHOW_TIME = true;
    }
    
    // Type-only Poids: the first is the handle every search is run against, and the second names
    // the class in which createEvent makes the new event.
    mSearchPoid = new Poid(1, -1, "/search");
    mDialupPoid = new Poid(1, -1, "/event/session/dialup");
    // F1 is bound by args element 1, the IP held in FldName; the two-argument getEventPoid appends
    // an F2 clause for the service, which relies on the trailing space here.
    strSearchDialupSql = "select X from /event where event_t.poid_type = '/event/session/dialup' and F1 = V1 ";
    // Parses to 1970-01-01 08:00:00.000 under STR_TIME_FORMAT; written as end and earned times on
    // start paths, and replaced by the stop date in the two-argument updateEvent.
    mOriginalT = JTools.getDateFormat("19700101080000.000", STR_TIME_FORMAT);
  }
  
  //-----------------------------------------------
  //设置MTransModel对象
  //-----------------------------------------------
  public void setMTransModel(MTransModel mMTransModel){
    // Must be called before any search or write, since each of them calls runOpcode on this field
    // without checking it.
    this.mMTransModel = mMTransModel;
  }
  
  //-----------------------------------------------
  //根据当前Event记录，得到Event_Poid
  //-----------------------------------------------
  public Poid getEventPoid(String strIp){
    // The search FList holds the search Poid, flags 0, the template, the IP as argument 1, and a
    // result template that asks only for each match's Poid.
    FList in = new FList();
    in.set(FldPoid.getInst(), this.mSearchPoid);
    in.set(FldFlags.getInst(), 0);
    in.set(FldTemplate.getInst(), this.strSearchDialupSql);
    
    FList argsFList = new FList();
    argsFList.set(FldName.getInst(), strIp);
    in.setElement(FldArgs.getInst(), 1, argsFList);
    
    FList resultFList = new FList();
    resultFList.set(FldPoid.getInst());
    // The result template goes in as element -1 with an empty FldPoid, so only the Poid of each
    // match is requested.
    in.setElement(FldResults.getInst(), -1, resultFList);
    
    try{
      // Inside the try only the FList reads can raise EBufException; a null reply or one without
      // FldResults simply returns null.
      FList out = mMTransModel.runOpcode("Start_Search_Event", PortalOp.SEARCH, in);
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
      // Returns the Poid of the first result, in enumeration order, that carries one. If several
      // events share the IP, which one comes back depends on that order. An empty result array
      // falls through to the final null.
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
  //根据当前Event记录，得到Event_Poid
  //-----------------------------------------------
  public Poid getEventPoid(String strIp, Poid mServicePoid){
    // Same search as getEventPoid(String), but also matching the service (F2), passed to
    // runOpcode under the label Stop_Search_Event.
    FList in = new FList();
    in.set(FldPoid.getInst(), this.mSearchPoid);
    in.set(FldFlags.getInst(), 0);
    // Appends the service clause to the shared template. This gives "... and F1 = V1 and F2 = V2
    // ", which only works because the base template ends with a space.
    in.set(FldTemplate.getInst(), this.strSearchDialupSql + "and F2 = V2 ");
    
    FList argsFList = new FList();
    argsFList.set(FldName.getInst(), strIp);
    in.setElement(FldArgs.getInst(), 1, argsFList);
    argsFList = new FList();
    // Element 2 binds F2 to the service Poid.
    argsFList.set(FldServiceObj.getInst(), mServicePoid);
    in.setElement(FldArgs.getInst(), 2, argsFList);
    
    FList resultFList = new FList();
    resultFList.set(FldPoid.getInst());
    in.setElement(FldResults.getInst(), -1, resultFList);
    
    try{
      FList out = mMTransModel.runOpcode("Stop_Search_Event", PortalOp.SEARCH, in);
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
  //创建话单记录
  //-----------------------------------------------
  public Poid createEvent(String strLogin, Poid     mServicePoid,
                          String strIp   , Date     dateStart   , 
                          String strBrasIp, String strBrasPortId){
    // Creates the event with the session start as start time and the placeholder as end and earned
    // times. FldName keeps the IP, so getEventPoid can find the event later.
    FList in = new FList();
    in.set(FldPoid.getInst()        , this.mDialupPoid);
    in.set(FldStartT.getInst()      , dateStart       );
    in.set(FldEndT.getInst()        , this.mOriginalT );
    in.set(FldServiceObj.getInst()  , mServicePoid    );
    in.set(FldEarnedStartT.getInst(), this.mOriginalT );
    in.set(FldEarnedEndT.getInst()  , this.mOriginalT );
    in.set(FldName.getInst()        , strIp           );
    // Descr joins login, BRAS IP and port id with semicolons. For example, "user1", "bras1" and
    // "p7" give "user1;bras1;p7"; a null part appears as the text "null".
    in.set(FldDescr.getInst()       , strLogin + ";" + strBrasIp + ";" + strBrasPortId);
    in.set(FldProgramName.getInst() , "0");
    
    // An empty Dialup substruct is set; none of its fields are filled.
    in.set(FldDialup.getInst() , new FList());
    
    // runOpcode sits outside the try, so only the Poid read below is guarded; a null reply or a
    // reply without FldPoid returns null.
    FList out = mMTransModel.runOpcode("Start_Create_Event", PortalOp.CREATE_OBJ, in);
    if(out == null){
      return null;
    }
    boolean bHasField = false;
    bHasField = out.hasField(FldPoid.getInst());
    if(!bHasField){
      return null;
    }
    
    try{
      Poid mEventPoid = out.get(FldPoid.getInst());
      return mEventPoid;
    }catch(EBufException e){
      return null;
    }
  }
  
  //-----------------------------------------------
  //更新话单记录
  //-----------------------------------------------
  public Poid updateEvent(Poid     mEventPoid  , String strLogin, Poid mServicePoid,
                          Date     dateStart   , 
                          String   strBrasIp   , String strBrasPortId){
    FList in = new FList();
    // Rewrites an existing event for a new start: start time, service and Descr are replaced, and
    // end time goes back to the placeholder and ProgramName to "0". FldName is not written, so the
    // IP the event was found by stays as it was.
    in.set(FldPoid.getInst()        , mEventPoid   );
    in.set(FldStartT.getInst()      , dateStart    );
    in.set(FldEndT.getInst()        , this.mOriginalT );
    in.set(FldDescr.getInst()       , strLogin + ";" + strBrasIp + ";" + strBrasPortId);
    in.set(FldServiceObj.getInst()  , mServicePoid);
    in.set(FldProgramName.getInst() , "0");
    
    FList out = mMTransModel.runOpcode("Start_Write_Event", PortalOp.WRITE_FLDS, in);
    if(out == null){
      return null;
    }
    boolean bHasField = false;
    bHasField = out.hasField(FldPoid.getInst());
    if(!bHasField){
      return null;
    }
    
    try{
      // Returns the Poid echoed in the reply, not the mEventPoid argument; null if the reply lacks
      // one.
      Poid mNewEventPoid = out.get(FldPoid.getInst());
      return mNewEventPoid;
    }catch(EBufException e){
      return null;
    }
  }
  
  //-----------------------------------------------
  //更新话单记录
  //-----------------------------------------------
  public Poid updateEvent(Poid mEventPoid  , Date dateStart){
    // Stop-side write: the date passed as dateStart becomes the end time, Descr becomes the
    // literal text "NULL" and ProgramName becomes "1". Start time, service and IP are kept.
    FList in = new FList();
    in.set(FldPoid.getInst()        , mEventPoid );
    in.set(FldDescr.getInst()       , "NULL"     );
    in.set(FldProgramName.getInst() , "1"        );
    in.set(FldEndT.getInst()        , dateStart  );
    
    FList out = mMTransModel.runOpcode("Stop_Write_Event", PortalOp.WRITE_FLDS, in);
    if(out == null){
      return null;
    }
    boolean bHasField = false;
    bHasField = out.hasField(FldPoid.getInst());
    if(!bHasField){
      return null;
    }
    
    try{
      Poid mNewEventPoid = out.get(FldPoid.getInst());
      return mNewEventPoid;
    }catch(EBufException e){
      return null;
    }
  }
}
