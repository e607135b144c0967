/*
 * Turns RADIUS accounting data into the five line identifiers of a ControlInfo. A packet's NAS IP,
 * NAS port, NAS port id and session id are copied into a DialupDownInfo, which is then flattened
 * back into a map keyed by attribute name. For each identifier, the rule that AdslRuleInfoManage
 * holds for the NAS IP names which map entry to return. If AdslRuleInfoManage is not loaded, every
 * identifier comes back null.
 */
package com.ge.adsl.parsebinding;

import com.ge.adsl.DialupDownInfo;

import java.util.HashMap;
import java.util.Map;

import unnamed.RadiusPacket;
import unnamed.UnknownAttributeException;

public class AdslControlInfoAnalyze {
	
	public AdslControlInfoAnalyze() {}
	
	/** NAS IP属性 */
	private static final String NAS_IP="NAS-IP-Address";
	/** NAS端口信息 */
	private static final String NAS_Port_Id = "NAS-Port-Id";
	/** NAS端口信息 */
	private static final String NAS_Port = "NAS-Port";
	/** Session-Id **/
	private static final String Acct_Session_Id = "Acct-Session-Id";
	
	/**
	 * Only these four attributes are in the map, so a rule naming any other attribute yields null.
	 */
	private static Map toMap(DialupDownInfo mRadiusInfo) {
		Map mRet = new HashMap ();
		mRet.put(NAS_Port, mRadiusInfo.strNasPort);
		mRet.put(NAS_IP, mRadiusInfo.strNasIp);
		mRet.put(NAS_Port_Id, mRadiusInfo.strNasPortId);
		mRet.put(Acct_Session_Id, mRadiusInfo.strSessionId);
		return mRet;
	}
	
	/**
	 * Returns the whole stored string of the attribute named by the rule's VSA name. For example,
	 * a VLAN rule whose VSA name is NAS-Port-Id returns the full NAS-Port-Id text.
	 */
	private static String parse(Map mRadiusInfo,AdslRuleInfoManage.ArgInfo mParseRuleInfo) {
		String strValue = null;
		try {
			//取radius信息
			strValue = (String) mRadiusInfo.get(mParseRuleInfo.strVsaName);
		}catch(Exception e) {
			// no rule for this NAS or value not a string: value stays unset
		}
		return strValue;
	}
	
	public static ControlInfo parse(RadiusPacket mRadiusPacket) 
			throws UnknownAttributeException {
		Map mPacketInfo = mRadiusPacket.getAttributesMap();
		ControlInfo mInfo = null;
		// With no attribute map the result is null, not an empty ControlInfo. A non-string
		// attribute value fails the cast below, outside any catch.
		if(mPacketInfo!=null) {
			DialupDownInfo mDialupDownInfo = new DialupDownInfo();
			mDialupDownInfo.strNasIp = (String) mPacketInfo.get(NAS_IP);
			mDialupDownInfo.strNasPort = (String) mPacketInfo.get(NAS_Port);
			mDialupDownInfo.strNasPortId = (String) mPacketInfo.get(NAS_Port_Id);
			mDialupDownInfo.strSessionId = (String) mPacketInfo.get(Acct_Session_Id);
			mInfo = parse(mDialupDownInfo);
		}
		return mInfo;
	}
	
	public static ControlInfo parse(DialupDownInfo mRadiusInfo) {
		Map mRadiusMap = toMap(mRadiusInfo);
		ControlInfo mInfo = new ControlInfo();
		mInfo.strVci = parse(mRadiusMap,AdslRuleInfoManage.getVendorInfo(mRadiusInfo.strNasIp,AdslRuleInfoManage.RULE_VCI));
		mInfo.strVpi = parse(mRadiusMap,AdslRuleInfoManage.getVendorInfo(mRadiusInfo.strNasIp,AdslRuleInfoManage.RULE_VPI));
		mInfo.strVlan = parse(mRadiusMap,AdslRuleInfoManage.getVendorInfo(mRadiusInfo.strNasIp,AdslRuleInfoManage.RULE_VLAN));
		mInfo.strPVlan = parse(mRadiusMap,AdslRuleInfoManage.getVendorInfo(mRadiusInfo.strNasIp,AdslRuleInfoManage.RULE_PVLAN));
		mInfo.strSVlan = parse(mRadiusMap,AdslRuleInfoManage.getVendorInfo(mRadiusInfo.strNasIp,AdslRuleInfoManage.RULE_SVLAN));
		return mInfo;
	}

}
