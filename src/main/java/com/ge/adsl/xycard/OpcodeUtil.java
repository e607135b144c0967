/*
 * Builds requests for a broadband card account against a billing backend and reports the outcome.
 * getAdslState runs a search through a pooled portal context and returns a substate flag. Each
 * doActionNN method fills a GBK-declared XML request with an action code, order id, operator id
 * and login, then hands it to doBossAction. doBossAction logs the request with the password
 * masked, sends it over a new socket to the configured host and port, and succeeds only when the
 * reply's ReturnCode text is exactly 0. XYCardGlobalInfo must already be loaded before an instance
 * is constructed.
 */
package com.ge.adsl.xycard;

import com.cp.fields.CpFldSubStateFlag;
import com.ge.util.JTools;
import com.ge.util.MBaseModel;
import com.ge.util.PortalContextPool;
import com.ge.util.SocketClient;
import com.ge.util.log.Log;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalOp;
import com.portal.pcm.fields.FldArgs;
import com.portal.pcm.fields.FldFlags;
import com.portal.pcm.fields.FldLogin;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldResults;
import com.portal.pcm.fields.FldServiceIp;
import com.portal.pcm.fields.FldTemplate;

public class OpcodeUtil {
	
	private Log mLogData = null;
	private Log mErrData = null;
	/**
	 * Named by the InfranetName setting and passed to MBaseModel.runOpcode for each search.
	 */
	private PortalContextPool mServicePool = null;
	
	/**
	 * Requires XYCardGlobalInfo.getGlobalInfo(String) to have run first; otherwise getGlobalInfo()
	 * returns null and the first field access here throws NullPointerException.
	 */
	public OpcodeUtil() {
		mLogData = Log.getSystemLog(XYCardGlobalInfo.getGlobalInfo().strLogPath);
		mLogData.setShowT(true);
		mLogData.setShowSystemOut(true);
		mErrData = Log.getSystemLog(XYCardGlobalInfo.getGlobalInfo().strErrPath);
		mErrData.setShowT(true);
		mErrData.setShowSystemOut(true);
		mServicePool = PortalContextPool.getPortalContextPool(XYCardGlobalInfo.getGlobalInfo().strInfranetName);
	}
	
	/**
	 * Returns the CpFldSubStateFlag of the matching /service/cp_broadband service as a decimal
	 * string. Returns null when the search output has no FldResults or when reading the nested
	 * fields throws EBufException.
	 */
	public String getAdslState(BssCardInfo mBssCardInfo, XYCardSchoolInfo mSchoolInfo) {
		//declare return value
		String strResult = null;
		
		//get Login by school
		String strLogin = getLogin(mBssCardInfo, mSchoolInfo);
		
		// //prepare FList: input
		FList flist = new FList();
		flist.set(FldPoid.getInst(), new Poid(1,-1, "/search"));
		flist.set(FldFlags.getInst(), 0);
		// In the template, F1 is bound to the field of args element 1 (the login) and V1 to its
		// value.
		String strTemplate = "select X from /service/cp_broadband "
				+ "where service_t.poid_type = '/service/cp_broadband' and F1 = V1 ";
		flist.set(FldTemplate.getInst(), strTemplate);
		// //prepare FList: args
		FList flistArg = new FList();
		flistArg.set(FldLogin.getInst(), strLogin);
		// Index 1 matches the 1 in F1 and V1 of the template.
		flist.setElement(FldArgs.getInst(), 1, flistArg);
		// //prepare FList: results
		FList flistResults = new FList();
		FList serviceIp = new FList();
		serviceIp.set(CpFldSubStateFlag.getInst());
		flistResults.set(FldServiceIp.getInst(), serviceIp);
		// The results element names only the fields to read back, here the substate flag nested
		// inside FldServiceIp.
		flist.setElement(FldResults.getInst(), -1, flistResults);
		
		// SHOW_DEBUG is static, so setting it here also affects every later MBaseModel call in the
		// process.
		MBaseModel.SHOW_DEBUG = true;
		// opcode 7: PCM_OP_Search
		FList flistOut = MBaseModel.runOpcode(mServicePool, "PCM_OP_Search", PortalOp.SEARCH, flist);
		// Missing FldResults means no service matched the login.
		if(!flistOut.hasField(FldResults.getInst())) {
			strResult = null;
		} else {
			try {
				// Only element 0 is read, so if several services share the login the first one
				// returned is used.
				FList flistResult = flistOut.getElement(FldResults.getInst(), 0);
				FList subStateFlag = flistResult.get(FldServiceIp.getInst());
				Integer mSubStateFlag = subStateFlag.get(CpFldSubStateFlag.getInst());
				strResult = mSubStateFlag.toString();
			} catch (EBufException e) {
				e.printStackTrace();
				strResult = null;
			}
		}
		
		return strResult;
	}

	/**
	 * Sends action code 1 with a full registration record and returns doBossAction's result.
	 * Contact, address, source and district all reuse the school city or the card phone number;
	 * the other fields are the fixed values listed below.
	 */
	public boolean doAction01(BssCardInfo mBssCardInfo, XYCardSchoolInfo mSchoolInfo) {
		//ActionCode	业务办理操作	1
		//CityCode	城市代码	
		//OrderID	订单号	
		//OperatorID	操作员id	XYBossApi
		//LastName	联系人	
		//Address	联系地址	
		//AacSource	客户来源	
		//AacPackage	套餐编码	A
		//Phone	电话	
		//EMail	电子邮件	
		//CertificateType	证件类型	[身份证]
		//CertificateNo	证件号码	
		//District	区县	
		//SendBillFlag	发送账单方式	0
		//UsefulType	实例有效期	7
		//ClientType	客户类型	15
		//ChargePhone	缴费录音电话号码	
		//Memo	备注	
		//Login	用户登录名	
		//Password1	用户Radius密码	
		//MaxSessions	最大同时在线数	1
		//LineChoice	线路割接选择码	2
		//BandWD	带宽（下行）	
		//ChoiceBandWD	是否选择带宽	0
		//RoamingFlag	跨域漫游标记	0
		//ValidTODCode	时间段控制策略代码	0
		//IPFixed	固定IP地址标记	0
		//IPAddr	IP	
		//PVCControl	VP/VC控制标记	0
		//TermservID	远端用户标志	
		//VPI	VPI	
		//VCI	VCI	
		//VLANID	VLANID	
		//SupportPhone	联系单位电话	
		//PlanPoid	产品编号	A001001
		//Quantity	终端硬件数量	0.0
		//EMailInfo	联系方式是否短信邮件客户通知	0-0
		//ContentType	内容／增值业务	0
		//DistrictInfo	十四号文用户上网所在地区标识	 
		//ServiceType	服务密码类型标志	
		
		String strCity = escapeXml(mSchoolInfo.strCity);
		// For example, user id 123 gives 123_yyyyMMdd_1 with today's date filled in.
		String strOrderID = escapeXml(getOrderID(1,mBssCardInfo, mSchoolInfo));
		// Not escaped; it is a fixed literal with no XML special characters.
		String strOperatorID = getOperatorID(mBssCardInfo);
		String strLastName = escapeXml(mBssCardInfo.strPhoneNumber); // 联系人用手机号码
		String strAddress = escapeXml(mSchoolInfo.strCity); // 地址用城市
		String strAacSource = escapeXml(mSchoolInfo.strCity); // 设为城市
		String strPhone = escapeXml(mBssCardInfo.strPhoneNumber);
		String strCertificateNo = escapeXml(mBssCardInfo.strPersonId);
		String strDistrict = escapeXml(mSchoolInfo.strCity);
		String strChargePhone = escapeXml(mBssCardInfo.strPhoneNumber);
		String strLogin = escapeXml(getLogin(mBssCardInfo, mSchoolInfo));
		// The password is masked only in the log, not in the request that is sent.
		String strPassword1 = escapeXml(mBssCardInfo.strPwd);
		String strBandWD = escapeXml(mSchoolInfo.strBandWidth);
		String strSupportPhone = escapeXml(mBssCardInfo.strPhoneNumber);
		
		// A null value becomes the text null inside its element, because string concatenation
		// turns null into "null".
		String strXml = "<?xml version=\"1.0\" encoding=\"GBK\"?>" + "\r\n" 
				+ "<request>" + "\r\n" 
				+ "\t<ActionCode>1</ActionCode>" + "\r\n" 
				+ "\t<CityCode>" + strCity + "</CityCode>" + "\r\n"
				+ "\t<OrderID>" + strOrderID + "</OrderID>" + "\r\n" 
				+ "\t<OperatorID>" + strOperatorID + "</OperatorID>" + "\r\n" 
				+ "\t<LastName>" + strLastName + "</LastName>" + "\r\n" 
				+ "\t<Address>" + strAddress + "</Address>" + "\r\n" 
				+ "\t<AacSource>" + strAacSource + "</AacSource>" + "\r\n" 
				+ "\t<AacPackage>A</AacPackage>" + "\r\n" 
				+ "\t<Phone>" + strPhone + "</Phone>" + "\r\n" 
				+ "\t<EMail></EMail>" + "\r\n" 
				+ "\t<CertificateType>[身份证]</CertificateType>" + "\r\n" 
				+ "\t<CertificateNo>" + strCertificateNo + "</CertificateNo>" + "\r\n" 
				+ "\t<District>" + strDistrict + "</District>" + "\r\n"
				+ "\t<SendBillFlag>0</SendBillFlag>" + "\r\n" 
				+ "\t<UsefulType>7</UsefulType>" + "\r\n" 
				+ "\t<ClientType>15</ClientType>" + "\r\n" 
				+ "\t<ChargePhone>" + strChargePhone + "</ChargePhone>" + "\r\n" 
				+ "\t<Memo></Memo>" + "\r\n" 
				+ "\t<Login>" + strLogin + "</Login>" + "\r\n" 
				+ "\t<Password1>" + strPassword1 + "</Password1>" + "\r\n" 
				+ "\t<MaxSessions>1</MaxSessions>" + "\r\n" 
				+ "\t<LineChoice>2</LineChoice>" + "\r\n" 
				+ "\t<BandWD>" + strBandWD + "</BandWD>" + "\r\n" 
				+ "\t<ChoiceBandWD>0</ChoiceBandWD>" + "\r\n" 
				+ "\t<RoamingFlag>0</RoamingFlag>" + "\r\n" 
				+ "\t<ValidTODCode>0</ValidTODCode>" + "\r\n" 
				+ "\t<IPFixed>0</IPFixed>" + "\r\n" 
				+ "\t<IPAddr></IPAddr>" + "\r\n" 
				+ "\t<PVCControl>0</PVCControl>" + "\r\n" 
				+ "\t<TermservID></TermservID>" + "\r\n" 
				+ "\t<VPI></VPI>" + "\r\n" 
				+ "\t<VCI></VCI>" + "\r\n" 
				+ "\t<VLANID></VLANID>" + "\r\n" 
				+ "\t<SupportPhone>" + strSupportPhone + "</SupportPhone>" + "\r\n" 
				+ "\t<PlanPoid>A001001</PlanPoid>" + "\r\n" 
				+ "\t<Quantity>0.0</Quantity>" + "\r\n"
				+ "\t<EMailInfo>0-0</EMailInfo>" + "\r\n" 
				+ "\t<ContentType>0</ContentType>" + "\r\n"
				+ "\t<DistrictInfo></DistrictInfo>" + "\r\n"
				+ "\t<ServiceType></ServiceType>" + "\r\n"
				+ "</request>" ;
		
		return doBossAction(strXml);
	}
	
	/**
	 * Sends action code 10 for the login with an empty StartT element.
	 */
	public boolean doAction10(BssCardInfo mBssCardInfo, XYCardSchoolInfo mSchoolInfo) {
		//ActionCode	业务办理操作	10
		//CityCode	城市代码	
		//OrderID	订单号	
		//OperatorID	操作员id	XYBossApi
		//Login	用户名	
		//StartT	生效时间	
		
		String strCity = escapeXml(mSchoolInfo.strCity);
		String strOrderID = escapeXml(getOrderID(10,mBssCardInfo, mSchoolInfo));
		String strOperatorID = getOperatorID(mBssCardInfo);
		String strLogin = escapeXml(getLogin(mBssCardInfo, mSchoolInfo));
		
		String strXml = "<?xml version=\"1.0\" encoding=\"GBK\"?>" + "\r\n" 
				+ "<request>" + "\r\n" 
				+ "\t<ActionCode>10</ActionCode>" + "\r\n" 
				+ "\t<CityCode>" + strCity + "</CityCode>" + "\r\n"
				+ "\t<OrderID>" + strOrderID + "</OrderID>" + "\r\n" 
				+ "\t<OperatorID>" + strOperatorID + "</OperatorID>" + "\r\n" 
				+ "\t<Login>" + strLogin + "</Login>" + "\r\n" 
				+ "\t<StartT/>" + "\r\n" 
				+ "</request>" ;
		
		return doBossAction(strXml);
	}
	
	/**
	 * Sends action code 6 with Quantity 0.0. The caller learns only whether ReturnCode is 0; the
	 * rest of the reply is only logged.
	 */
	public boolean doAction06(BssCardInfo mBssCardInfo, XYCardSchoolInfo mSchoolInfo) {
		//ActionCode	用户状态查询	6
		//CityCode	城市代码	
		//OrderID	订单号	
		//OperatorID	操作员id	XYBossApi
		//Login	用户名	
		//Quantity	终端硬件数量	0.0
		
		String strCity = escapeXml(mSchoolInfo.strCity);
		String strOrderID = escapeXml(getOrderID(6,mBssCardInfo, mSchoolInfo));
		String strOperatorID = getOperatorID(mBssCardInfo);
		String strLogin = escapeXml(getLogin(mBssCardInfo, mSchoolInfo));
		
		String strXml = "<?xml version=\"1.0\" encoding=\"GBK\"?>" + "\r\n" 
				+ "<request>" + "\r\n" 
				+ "\t<ActionCode>6</ActionCode>" + "\r\n" 
				+ "\t<CityCode>" + strCity + "</CityCode>" + "\r\n"
				+ "\t<OrderID>" + strOrderID + "</OrderID>" + "\r\n" 
				+ "\t<OperatorID>" + strOperatorID + "</OperatorID>" + "\r\n" 
				+ "\t<Login>" + strLogin + "</Login>" + "\r\n" 
				+ "\t<Quantity>0.0</Quantity>" + "\r\n" 
				+ "</request>" ;
		
		return doBossAction(strXml);
	}
	
	/**
	 * Sends action code 7 for the login and returns only the ReturnCode check.
	 */
	public boolean doAction07(BssCardInfo mBssCardInfo, XYCardSchoolInfo mSchoolInfo) {
		//ActionCode	用户详单查询	7
		//CityCode	城市代码	
		//OrderID	订单号	
		//OperatorID	操作员id	XYBossApi
		//Login	用户名	
		
		String strCity = escapeXml(mSchoolInfo.strCity);
		String strOrderID = escapeXml(getOrderID(7,mBssCardInfo, mSchoolInfo));
		String strOperatorID = getOperatorID(mBssCardInfo);
		String strLogin = escapeXml(getLogin(mBssCardInfo, mSchoolInfo));
		
		String strXml = "<?xml version=\"1.0\" encoding=\"GBK\"?>" + "\r\n" 
				+ "<request>" + "\r\n" 
				+ "\t<ActionCode>7</ActionCode>" + "\r\n" 
				+ "\t<CityCode>" + strCity + "</CityCode>" + "\r\n"
				+ "\t<OrderID>" + strOrderID + "</OrderID>" + "\r\n" 
				+ "\t<OperatorID>" + strOperatorID + "</OperatorID>" + "\r\n" 
				+ "\t<Login>" + strLogin + "</Login>" + "\r\n" 
				+ "</request>" ;
		
		return doBossAction(strXml);
	}
	
	/**
	 * Sends action code 8 with Flags 1 and SubFlags 0, plus the card's user id as ServiceId.
	 */
	public boolean doAction08(BssCardInfo mBssCardInfo, XYCardSchoolInfo mSchoolInfo) {
		//ActionCode	信控透出	8
		//CityCode	城市代码	
		//OrderID	订单号	
		//OperatorID	操作员id	XYBossApi
		//Login	用户名	
		//Flags	信控操作类型	1
		//ServiceId	用户编号	
		//SubFlags	信控操作子类型	0
		
		String strCity = escapeXml(mSchoolInfo.strCity);
		String strOrderID = escapeXml(getOrderID(8,mBssCardInfo, mSchoolInfo));
		String strOperatorID = getOperatorID(mBssCardInfo);
		String strLogin = escapeXml(getLogin(mBssCardInfo, mSchoolInfo));
		String strServiceId = escapeXml(mBssCardInfo.strUserId);
		
		String strXml = "<?xml version=\"1.0\" encoding=\"GBK\"?>" + "\r\n" 
				+ "<request>" + "\r\n" 
				+ "\t<ActionCode>8</ActionCode>" + "\r\n" 
				+ "\t<CityCode>" + strCity + "</CityCode>" + "\r\n"
				+ "\t<OrderID>" + strOrderID + "</OrderID>" + "\r\n" 
				+ "\t<OperatorID>" + strOperatorID + "</OperatorID>" + "\r\n" 
				+ "\t<Login>" + strLogin + "</Login>" + "\r\n" 
				+ "\t<Flags>1</Flags>" + "\r\n"
				+ "\t<ServiceId>" + strServiceId + "</ServiceId>" + "\r\n"
				+ "\t<SubFlags>0</SubFlags>" + "\r\n"
				+ "</request>" ;
		
		return doBossAction(strXml);
	}
	
	// ###################################INTERNAL PRIVATE FUNCTION##############################
	private String getOrderID(int nActionId, BssCardInfo mBssCardInfo, XYCardSchoolInfo mSchoolInfo) {
		//用户ID_yyyyMMdd_操作码
		String strOrderID = String.valueOf(mBssCardInfo.strUserId) + "_" 
				+ JTools.getSysTimeStr("yyyyMMdd") + "_" 
				+ String.valueOf(nActionId);
		// The same user and action on the same day always get the same id. For example, user 42
		// with action 8 gives 42_yyyyMMdd_8, and a null user id yields the text null.
		return strOrderID;
	}
	
	/**
	 * For example, phone 1234 and domain school give 1234@school; a null domain appends the text
	 * null.
	 */
	private String getLogin(BssCardInfo mBssCardInfo, XYCardSchoolInfo mSchoolInfo) {
		//Login 设置为 手机号码 + @ + 域名
		String strLogin = String.valueOf(mBssCardInfo.strPhoneNumber) + "@" + mSchoolInfo.strDomain;
		return strLogin;
	}
	
	/**
	 * Returns the same literal for every card and does not read the parameter.
	 */
	private String getOperatorID(BssCardInfo mBssCardInfo) {
		return "XYBossApi";
	}
	
	// escape XML special characters in values placed into the request
	private static String escapeXml(String strValue) {
		// Null passes through unchanged and is later concatenated as the text null.
		if (strValue == null) {
			return null;
		}
		// The ampersand is replaced first so the entities made by later replacements are not
		// escaped again; for example, a<&b becomes a&lt;&amp;b.
		return strValue.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
	
	/**
	 * Makes one request and response exchange per call on a new connection. Every failure path
	 * returns false: connect, send, no reply, or no ReturnCode element.
	 */
	private boolean doBossAction(String strXml) {
		String strServerIp = XYCardGlobalInfo.getGlobalInfo().strServerIp;
		int nPort = XYCardGlobalInfo.getGlobalInfo().nServerPort;
		
		// password is masked in the log
		mLogData.toLog("InXml:" + "\r\n"
				+ strXml.replaceAll("<Password1>[^<]*</Password1>", "<Password1>******</Password1>"));
		
		//socket communicate
		SocketClient client = new SocketClient(strServerIp, nPort);
		if(!client.connect()) {
			mLogData.toLog("Error, 服务器链接失败!");
			return false;
		}
		
		// After a successful connect, every exit path closes the client.
		if(!client.send(strXml)) {
			mLogData.toLog("Error, 信息发送失败!");
			client.close();
			return false;
		}
		
		String strData = client.get();
		if(strData == null) {
			mLogData.toLog("Error, 信息获取失败!");
			client.close();
			return false;
		}
		
		mLogData.toLog("OutXml:" + "\r\n" + strData);
		
		// Closed before parsing, because only the reply string already read is needed.
		client.close();
		
		//get strData to bSucc
		boolean bSucc = false;
		int nBeginPos = strData.indexOf("<ReturnCode>");
		// The search for the end tag starts at the start tag's position, so an earlier stray end
		// tag is ignored; a start of -1 is treated by indexOf as 0.
		int nEndPos = strData.indexOf("</ReturnCode>", nBeginPos);
		if (nBeginPos < 0 || nEndPos < 0) {
			return false;
		}
		// The text is compared without trimming, so <ReturnCode> 0 </ReturnCode> counts as
		// failure.
		String strRes = strData.substring(nBeginPos+"<ReturnCode>".length(), nEndPos);
		if(strRes.equals("0")){
			bSucc = true;
		} else {
			bSucc = false;
		}
		
		return bSucc;
	}
	
	/**
	 * Loads the ini named by a single argument (XYCard.ini by default), then prints the substate
	 * flag for a fixed test phone with an empty domain, giving the login ln_boss_gd_test_08@.
	 */
	public static void main(String[] args) {
		//init config
		String strFileName = "XYCard.ini";
		if (args.length == 1) {
			strFileName = args[0];
		}
		System.out.println("Load " + strFileName + " .........Start");
		XYCardGlobalInfo.getGlobalInfo(strFileName);
		System.out.println("Load " + strFileName + " .........Stop");
		
		OpcodeUtil mOpcodeUtil = new OpcodeUtil();
		
		BssCardInfo mBssCardInfo = new BssCardInfo();
		mBssCardInfo.strPhoneNumber = "ln_boss_gd_test_08";
		XYCardSchoolInfo mSchoolInfo = new XYCardSchoolInfo();
		mSchoolInfo.strDomain = "";
		String strAdslState = mOpcodeUtil.getAdslState(mBssCardInfo, mSchoolInfo);
		System.out.println(strAdslState);
				
		System.exit(0);
	}

}
