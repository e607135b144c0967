/*
 * Keeps an in-memory copy of vendor parsing rules and NAS records, read with PCM_OP_Search from a
 * named database, and answers which rule applies to a NAS IP and sub-attribute.
 * loadAdslRuleInfoManage creates the single instance, which starts an hourly reload thread. load
 * then fills the vendor map from /config/cp/vendor and the NAS map from /cp_nas. Lookups and
 * reloads exclude each other through the class lock, which is taken both by the static
 * synchronized methods and by the reload thread.
 */
package com.ge.adsl.parsebinding;

import com.cp.fields.CpFldCityCode;
import com.cp.fields.CpFldVendor;
import com.cp.fields.CpFldVendorAbbr;
import com.cp.fields.CpFldVendorId;
import com.cp.fields.CpFldVendorName;
import com.cp.fields.CpFldVsaName;
import com.ge.util.MBaseModel;
import com.ge.util.PortalContextPool;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalOp;
import com.portal.pcm.SparseArray;
import com.portal.pcm.fields.FldArgs;
import com.portal.pcm.fields.FldCount;
import com.portal.pcm.fields.FldDescr;
import com.portal.pcm.fields.FldFlags;
import com.portal.pcm.fields.FldIntVal;
import com.portal.pcm.fields.FldLabel;
import com.portal.pcm.fields.FldLength;
import com.portal.pcm.fields.FldName;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldResults;
import com.portal.pcm.fields.FldStartOffset;
import com.portal.pcm.fields.FldStatus;
import com.portal.pcm.fields.FldTemplate;
import com.portal.pcm.fields.FldTermservId;
import com.portal.pcm.fields.FldType;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class AdslRuleInfoManage {

	/** VPI子属性 */
	public static final String RULE_VPI = "VPI";
	/** VCI子属性 */
	public static final String RULE_VCI = "VCI";
	/** VLAN子属性 */
	public static final String RULE_VLAN = "VLAN";
	/** PVLAN子属性 */
	public static final String RULE_PVLAN = "PVLAN";
	/** SVLAN子属性 */
	public static final String RULE_SVLAN = "SVLAN";
	
	/**
	 * Each field is set only when the FList carries it, so absent fields keep null or 0. An
	 * EBufException part-way through leaves the remaining fields at their defaults.
	 */
	class NasInfo {
		/** 属性值 */
		public String strCityCode = null;
		public int nVendorId = 0;
		public String strDescr = null;
		public String strLabel = null;
		public int nStatus = 0;
		public String strTermservId = null;
		public NasInfo(FList nasFList) {
			try {
				if(nasFList.hasField(CpFldCityCode.getInst())) {
					strCityCode = nasFList.get(CpFldCityCode.getInst());
				}
				if(nasFList.hasField(CpFldVendorId.getInst())) {
					nVendorId = nasFList.get(CpFldVendorId.getInst());
				}
				if(nasFList.hasField(FldDescr.getInst())) {
					strDescr = nasFList.get(FldDescr.getInst());
				}
				if(nasFList.hasField(FldLabel.getInst())) {
					strLabel = nasFList.get(FldLabel.getInst());
				}
				if(nasFList.hasField(FldStatus.getInst())) {
					nStatus = nasFList.get(FldStatus.getInst());
				}
				if(nasFList.hasField(FldTermservId.getInst())) {
					strTermservId = nasFList.get(FldTermservId.getInst());
				}
			}catch(EBufException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The args array is indexed by each ArgInfo's name, so a later arg with the same name replaces
	 * an earlier one.
	 */
	class VendorInfo {
		/** 属性值 */
		public String strVendorAbbr = null;
		public int nVendorId = 0;
		public String strVendorName = null;
		public String strLabel = null;
		private Map mArgs = new HashMap();
		public VendorInfo(FList vendorFList) {
			try {
				if(vendorFList.hasField(CpFldVendorAbbr.getInst())) {
					strVendorAbbr = vendorFList.get(CpFldVendorAbbr.getInst());
				}
				if(vendorFList.hasField(CpFldVendorId.getInst())) {
					nVendorId = vendorFList.get(CpFldVendorId.getInst());
				}
				if(vendorFList.hasField(CpFldVendorName.getInst())) {
					strVendorName = vendorFList.get(CpFldVendorName.getInst());
				}
				if(vendorFList.hasField(FldLabel.getInst())) {
					strLabel = vendorFList.get(FldLabel.getInst());
				}
				if(vendorFList.hasField(FldArgs.getInst())) {
					SparseArray arrRes = vendorFList.get(FldArgs.getInst());
					Enumeration enumeration;
					if(arrRes != null) {
						FList arrFList;
						enumeration = arrRes.elements();
						while(enumeration.hasMoreElements()) {
							arrFList = (FList) enumeration.nextElement();
							ArgInfo mArgsInfo = new ArgInfo(arrFList);
							mArgs.put(mArgsInfo.strName, mArgsInfo);
						}
					}
				}
			}catch(EBufException e) {
				e.printStackTrace();
			}
		}
		public ArgInfo get(String strKey) {
			return (ArgInfo) mArgs.get(strKey);
		}
	}
	
	/**
	 * Of these fields, AdslControlInfoAnalyze uses only strVsaName.
	 */
	class ArgInfo {
		/** 属性值 */
		public String strName = null;
		public String strVsaName = null;
		public int nCount = 0;
		public int nIntVal = 0;
		public int nLength = 0;
		public int nStartOffset = 0;
		public int nType = 0;
		public ArgInfo(FList argFList) {
			try {
				if(argFList.hasField(FldName.getInst())) {
					strName = argFList.get(FldName.getInst());
				}
				if(argFList.hasField(CpFldVsaName.getInst())) {
					strVsaName = argFList.get(CpFldVsaName.getInst());
				}
				if(argFList.hasField(FldCount.getInst())) {
					nCount = argFList.get(FldCount.getInst());
				}
				if(argFList.hasField(FldIntVal.getInst())) {
					nIntVal = argFList.get(FldIntVal.getInst());
				}
				if(argFList.hasField(FldLength.getInst())) {
					nLength = argFList.get(FldLength.getInst());
				}
				if(argFList.hasField(FldStartOffset.getInst())) {
					nStartOffset = argFList.get(FldStartOffset.getInst());
				}
				if(argFList.hasField(FldType.getInst())) {
					nType = argFList.get(FldType.getInst());
				}
			}catch(EBufException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public String toString() {
			StringBuffer strBuf = new StringBuffer();
			strBuf.append("CP_FLD_VSA_NAME").append("\t\t").append(strVsaName).append("\r\n");
			strBuf.append("PIN_FLD_COUNT").append("\t\t").append(nCount).append("\r\n");
			strBuf.append("PIN_FLD_INT_VAL").append("\t\t").append(nIntVal).append("\r\n");
			strBuf.append("PIN_FLD_LENGTH").append("\t\t").append(nLength).append("\r\n");
			strBuf.append("PIN_FLD_NAME").append("\t\t").append(strName).append("\r\n");
			strBuf.append("PIN_FLD_START_OFFSET").append("\t").append(nStartOffset).append("\r\n");
			strBuf.append("PIN_FLD_TYPE").append("\t\t").append(nType).append("\r\n");
			return strBuf.toString();
		}
	}
	
	/**
	 * Keyed by NAS termserv id, which getRuleInfo compares with the NAS IP. A NAS without one is
	 * stored under the null key.
	 */
	private Map mNasMap = new HashMap();
	/**
	 * Keyed by vendor id and label joined by a colon. For example, vendor 3 without a label gives
	 * "3:null", and a NAS with the same id and no label builds the same key.
	 */
	private Map mVendorMap = new HashMap();
	private String strInfranetName = null;
	/**
	 * Private, so only loadAdslRuleInfoManage creates the instance. The started thread never ends:
	 * after each hour's sleep it reloads under the class lock, so getVendorInfo never sees a
	 * half-done reload. Exceptions, including an interrupt, are printed and the loop carries on.
	 */
	private AdslRuleInfoManage() {
		// reload the rule configuration once an hour
		Thread mThread = new Thread() {
			@Override
			public void run() {
				while(true) {
					try {
						Thread.sleep(60 * 60 * 1000);
						synchronized(AdslRuleInfoManage.class) {
							if(mAdslRuleInfoManage!=null && strInfranetName!=null) {
								mAdslRuleInfoManage.load(strInfranetName);
							}
						}
					}catch(InterruptedException e) {
						e.printStackTrace();
					}catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		mThread.start();
	}

	/**
	 * Reloads into the existing maps without emptying them: an entry whose key reappears is
	 * replaced, and other entries remain. A failed vendor search returns false before any NAS
	 * records are read.
	 */
	private boolean load(String strInfranetName) {
		this.strInfranetName = strInfranetName;
		
		try {
			FList out = getFList("/config/cp/vendor");
			SparseArray arrRes = out.get(FldResults.getInst());
			if(arrRes != null) {
				Enumeration enumeration = arrRes.elements();
				while(enumeration.hasMoreElements()) {
					FList allFList = (FList) enumeration.nextElement();
					// arrRes and enumeration are reused for the inner vendor array. The break
					// below ends the outer loop, so only the first result's vendors are loaded.
					arrRes = allFList.get(CpFldVendor.getInst());
					enumeration = arrRes.elements();
					while(enumeration.hasMoreElements()) {
						FList vendorFList = (FList) enumeration.nextElement();
						VendorInfo mVendorInfo = new VendorInfo(vendorFList);
						String strKey = String.valueOf(mVendorInfo.nVendorId) + ":" + mVendorInfo.strLabel;
						mVendorMap.put(strKey, mVendorInfo);
					}
					break;
				}
			}
		}catch(EBufException e) {
			e.printStackTrace();
			return false;
		}
		try {
			FList out = getFList("/cp_nas");
			SparseArray arrRes = out.get(FldResults.getInst());
			if(arrRes != null) {
				Enumeration enumeration = arrRes.elements();
				while(enumeration.hasMoreElements()) {
					FList nasFList = (FList) enumeration.nextElement();
					NasInfo mNasInfo = new NasInfo(nasFList);
					mNasMap.put(mNasInfo.strTermservId, mNasInfo);
				}
			}
			return true;
		}catch(EBufException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Sends a /search POID in the current database and a template whose F1 refers to args element
	 * 1. That element holds a POID of the given class with id -1. An empty results element 0 is
	 * also set. load reads FldResults from the returned FList.
	 */
	private FList getFList(String strClassName) {
		PortalContextPool mPool = PortalContextPool.getPortalContextPool(strInfranetName);
		long nDb = MBaseModel.getPortalCurrentDB(mPool);
		FList in = new FList();
		in.set(FldPoid.getInst(), new Poid(nDb, -1, "/search"));
		in.set(FldFlags.getInst(), 256);
		in.set(FldTemplate.getInst(), "select X from "+strClassName+" where F1 = V1 ");
		FList argsList = new FList();
		argsList.set(FldPoid.getInst(), new Poid(nDb, -1, strClassName));
		in.setElement(FldArgs.getInst(), 1, argsList);
		
		FList resList = new FList();
		in.setElement(FldResults.getInst(), 0, resList);
		FList out = MBaseModel.runOpcode(mPool, "PCM_OP_Search", PortalOp.SEARCH, in);
		return out;
	}
	
	/**
	 * Resolves the rule in two steps. For example, a NAS record with vendor 3 and label L gives
	 * the vendor key "3:L", whose VendorInfo then supplies the ArgInfo named VLAN. A miss at
	 * either map returns null.
	 */
	private ArgInfo getRuleInfo(String strIp,String strSubAttrName) {
		NasInfo mNasInfo = (NasInfo) mNasMap.get(strIp);
		if(mNasInfo == null) {
			return null;
		}
		String strKey = String.valueOf(mNasInfo.nVendorId) + ":" + mNasInfo.strLabel;
		VendorInfo mVendorInfo = (VendorInfo) mVendorMap.get(strKey);
		if(mVendorInfo == null) {
			return null;
		}
		return mVendorInfo.get(strSubAttrName);
	}
	
	private static AdslRuleInfoManage mAdslRuleInfoManage = null;
	/**
	 * Returns null until loadAdslRuleInfoManage has created the instance.
	 */
	public synchronized static ArgInfo getVendorInfo(String strIp,String strSubAttrName) {
		if(mAdslRuleInfoManage == null) {
			return null;
		}
		return mAdslRuleInfoManage.getRuleInfo(strIp, strSubAttrName);
	}
	
	/**
	 * Only the first call creates and loads the instance. Later calls ignore their database name
	 * and return true, even if that first load returned false. Retries are then left to the hourly
	 * thread, since load stores the name before querying.
	 */
	public synchronized static boolean loadAdslRuleInfoManage(String strInfranetName) {
		if(mAdslRuleInfoManage == null) {
			mAdslRuleInfoManage = new AdslRuleInfoManage();
			boolean bLoadRet = mAdslRuleInfoManage.load(strInfranetName);
			if(!bLoadRet) {
				return false;
			}
		}
		return true;
	}
	
	public static void main(String[] args) {
		loadAdslRuleInfoManage("PINMDB");
		String[] strArr = {"203.0.113.1","203.0.113.2","203.0.113.3","203.0.113.4","203.0.113.5",
				"203.0.113.6","203.0.113.7","203.0.113.8","203.0.113.9","203.0.113.10","203.0.113.5",
				"203.0.113.5","203.0.113.11","203.0.113.12","203.0.113.13","203.0.113.14","203.0.113.15",
				"203.0.113.7","203.0.113.16"};
		for(int n=0;n<strArr.length;n++) {
			ArgInfo mArgInfo = getVendorInfo("203.0.113.15", RULE_VLAN);
			System.out.println(strArr[n]);
			System.out.println(mArgInfo);
		}
	}
}
