/*
 * ORM record for the mop_boss_info table. Each STR_ constant names a column, and the public field
 * after it holds that column's value as a string.
 */
package com.ge.adsl.bosssyn;

import unnamed.BaseOrm;

public class Boss extends BaseOrm {
	
	public static final String STR_GET_T = "get_t";
	public String strGetT = null;
	
	public static final String STR_SENT_T = "sent_t";
	public String strSentT = null;
	
	public static final String STR_WORKTIME = "worktime";
	public String strWorkTime = null;
	
	public static final String STR_ACTIONCODE = "actioncode";
	public String strActionCode = null;
	
	public static final String STR_CITYCODE = "citycode";
	public String strCityCode = null;
	
	public static final String STR_ORDERID = "orderid";
	public String strOrderID = null;
	
	public static final String STR_OPERATORID = "operatorid";
	public String strOperatorID = null;
	
	public static final String STR_LOGIN = "login";
	public String strLogin = null;
	
	public static final String STR_RETURNCODE = "returncode";
	public String strReturnCode = null;
	
	public static final String STR_REQUEST_FROM = "request_from";
	public String strRequestFrom = null;
	/**
	 * Values for request_from; BossBean.insertNewBoss writes FROM_AUTO.
	 */
	public static final String FROM_AUTO = "0";
	public static final String FROM_CSR = "1";
	
	/**
	 * Request package that BossSynThread sends through ProcessHandler.
	 */
	public static final String STR_REQ_PACKAGE = "req_package";
	public String strReqPackage = null;
	
	public static final String STR_RES_PACKAGE = "res_package";
	public String strResPackage = null;
	
	/**
	 * BossBean fetches rows where this column is "0", and BossSynThread sets it to "1" after
	 * handling a row, so it separates pending rows from handled ones.
	 */
	public static final String STR_IS_TO_74 = "is_to74";
	public String strIsTo74 = null;
	
	public String getTableName() {
		return "mop_boss_info";
	}
	
	public Boss(){
		super();
	}
}
