/*
 * Looks up broadband service records and customer profile values in the billing system, through a
 * context pool named by the global configuration. The configuration must already be loaded by
 * XYRHGlobalInfo.getGlobalInfo(String) before an instance is built. getServiceFList runs one
 * search and returns a single matching service, and getFldCpAccount finds an account's customer
 * profiles, then reads each one until it gets a cp_account value. main shows that call order: it
 * loads Syn.ini first, then queries a fixed account.
 */
package com.ge.adsl.school.syn;

import com.cp.fields.CpFldCpAccount;
import com.cp.fields.CpFldCustinfo;
import com.cp.fields.CpFldSubStateFlag;
import com.cp.fields.CpFldVpi;
import com.ge.util.MBaseModel;
import com.ge.util.PortalContextPool;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalOp;
import com.portal.pcm.SparseArray;
import com.portal.pcm.fields.FldAacSource;
import com.portal.pcm.fields.FldAccountObj;
import com.portal.pcm.fields.FldArgs;
import com.portal.pcm.fields.FldFlags;
import com.portal.pcm.fields.FldLogin;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldResults;
import com.portal.pcm.fields.FldServiceIp;
import com.portal.pcm.fields.FldStatus;
import com.portal.pcm.fields.FldTemplate;
import com.portal.pcm.fields.FldTypeStr;

import java.util.Enumeration;

public class OpcodeUtils {
	private PortalContextPool mServicePool = null;
	
	public OpcodeUtils() {
		// The no-argument getGlobalInfo returns null until the configuration has been loaded, so
		// building this object before that throws a NullPointerException.
		mServicePool = PortalContextPool.getPortalContextPool(XYRHGlobalInfo.getGlobalInfo().strInfranetName);
	}
	
	public FList getServiceFList(String login, int nClientType) throws EBufException {
		FList flist = new FList();
		flist.set(FldPoid.getInst(), new Poid(1, -1, "/search"));
		flist.set(FldFlags.getInst(), 0);
		// F1/V1 are bound to the args element with id 1 (the login) and F2/V2 to the element with
		// id 2 (the status), so the search needs both element ids to match the template.
		String strTemplate = "select X from /service/cp_broadband where service_t.poid_type = '/service/cp_broadband' and F1 = V1 and F2 = V2 ";
		flist.set(FldTemplate.getInst(), strTemplate);
		
		FList flistArg = new FList();
		flistArg.set(FldLogin.getInst(), login);
		flist.setElement(FldArgs.getInst(), 1, flistArg);
		
		FList flistArg2 = new FList();
		flistArg2.put(FldStatus.getInst(), 10100);// 10100 active
		flist.setElement(FldArgs.getInst(), 2, flistArg2);
		
		// The results template names the fields the search returns: the service poid, account_obj,
		// aac_source, and vpi and sub_state_flag from the nested service_ip.
		FList flistResults = new FList();
		flistResults.set(FldPoid.getInst());
		flistResults.set(FldAccountObj.getInst()); // account_obj
		flistResults.set(FldAacSource.getInst()); // aac_source
		
		FList flistServiceIp = new FList();
		flistServiceIp.set(CpFldVpi.getInst()); // vpi
		flistServiceIp.set(CpFldSubStateFlag.getInst()); // sub_state_flag
		flistResults.set(FldServiceIp.getInst(), flistServiceIp);// service_ip
		
		flist.setElement(FldResults.getInst(), -1, flistResults);

		FList flistOut = MBaseModel.runOpcode(mServicePool, "PCM_OP_Search", PortalOp.SEARCH, flist);
		// No match gives null; otherwise only the result element with id 0 is returned, even if
		// several active services share the login.
		if (!flistOut.hasField(FldResults.getInst())) {
			return null;
		}
		FList flistResult = flistOut.getElement(FldResults.getInst(), 0);
		return flistResult;
	}
	
	public int getFldCpAccount(Poid mAccountPoid) throws EBufException{
		FList inReadServiceProfile = new FList();
		inReadServiceProfile.set(FldPoid.getInst(), mAccountPoid);
		// The account poid serves both as the request poid and as the account whose profiles are
		// wanted.
		inReadServiceProfile.set(FldAccountObj.getInst(), mAccountPoid);
		inReadServiceProfile.set(FldTypeStr.getInst(), "/profile/cp_custinfo");
		FList outReadServiceProfile = MBaseModel.runOpcode(mServicePool, "CUST_FIND_PROFILE", PortalOp.CUST_FIND_PROFILE, inReadServiceProfile);
		
		if(outReadServiceProfile.hasField(FldResults.getInst())){
			SparseArray arrResults = outReadServiceProfile.get(FldResults.getInst());
			if (arrResults != null ) {
				Enumeration enumResult = arrResults.getValueEnumerator();
				while ( enumResult.hasMoreElements()) {
					FList profileFList = (FList)enumResult.nextElement();
					
					// Each result flist is passed whole to READ_OBJ, so its poid selects the
					// profile object that is read.
					FList objFList = MBaseModel.runOpcode(mServicePool, "READ_OBJ", PortalOp.READ_OBJ, profileFList);
					// Profiles that cannot be read or have no custinfo are skipped, and the loop
					// goes on to the next one.
					if(objFList == null || !objFList.hasField(CpFldCustinfo.getInst()) ){
						continue;
					}
					FList custInfo = objFList.get(CpFldCustinfo.getInst());
					if(objFList != null ){
						Integer nFldCpAccount = custInfo.get(CpFldCpAccount.getInst());
						return nFldCpAccount;
					}
				}
			} else {
				return -1;
			}
		}
		// Gives -1 when there are no results or no profile carries custinfo.
		return -1;
	}
	
	public static void main(String args[]) throws EBufException {
		String strFileName = "Syn.ini";
		System.out.println("Load " + strFileName + " .........Start" );
		 XYRHGlobalInfo.getGlobalInfo(strFileName);
		System.out.println("Load " + strFileName + " .........Stop" );
		
		Poid mAccountPoid = new Poid(1,59024998L, "/account");
		System.out.println(mAccountPoid);
		
		OpcodeUtils util = new OpcodeUtils();
		int n = util.getFldCpAccount(mAccountPoid);
		System.out.println(n);
		
	}
}
