/*
 * Skips all setup and answers every login with the same fixed /service/cp_broadband Poid, id 100,
 * without contacting the portal.
 */
package com.ge.adsl.handlesession.code;

import com.ge.util.IniOperation;
import com.portal.pcm.Poid;

public class TestServiceBean74 extends ServiceBean {
  
  public TestServiceBean74(){
  }
  
  public void init(IniOperation mIni){
  }
  
  //-----------------------------------------------
  //根据Login得到Service Poid
  //-----------------------------------------------
  public Poid getServicePoid(String strLogin){
    return new Poid(1, 100, "/service/cp_broadband");
  }
}
