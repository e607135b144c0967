/*
 * Changes a broadband service's static bandwidth in two opcode calls on the pool named by
 * InfranetName. A search finds the /service/cp_broadband object by login, then a field write
 * stores the new value under its SERVICE_IP substruct.
 */
package com.ge.adsl.band;

import com.cp.fields.CpFldStaticBandwd;
import com.ge.util.MBaseModel;
import com.ge.util.PortalContextPool;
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

class OpcodeUtil
{
	private PortalContextPool mServicePool = null;
	public OpcodeUtil()
	{
		mServicePool = PortalContextPool.getPortalContextPool(BandGlobalInfo.getGlobalInfo().strInfranetName);
	}
	public boolean updateBand(String strLogin,String strNewBand)
	{
		//取service信息

		FList flist = new FList();
	    flist.set(FldPoid.getInst() , new Poid(1,-1,"/search"));
	    flist.set(FldFlags.getInst() , 0);
	    // F1 and V1 are bound to the FldLogin set in FldArgs element 1 below, and the results
	    // template asks only for the POID.
	    String strTemplate = "select X from /service/cp_broadband where service_t.poid_type = '/service/cp_broadband' and F1 = V1 ";
	    flist.set(FldTemplate.getInst() , strTemplate);
	    
	    FList flistArg = new FList();
		flistArg.set(FldLogin.getInst(), strLogin);   	    
	    flist.setElement(FldArgs.getInst() , 1 , flistArg);
	    
	    FList flistResults = new FList();
		flistResults.set(FldPoid.getInst(), new Poid(1,-1,"/service/cp_broadband"));
	    flist.setElement(FldResults.getInst() , -1 , flistResults);
	    
	    // Sets MBaseModel's static SHOW_DEBUG flag, which stays set after this method returns.
	    MBaseModel.SHOW_DEBUG = true;
	    FList flistOut = null;
	    flistOut = MBaseModel.runOpcode(mServicePool,"PCM_OP_Search" , PortalOp.SEARCH, flist);
	    if(!flistOut.hasField(FldResults.getInst()))
	    	return false;
	    
	    Poid mServicePoid = null;
	    try
		{
	    	// Only element 0 of the results is used, so when several services share a login only
	    	// that one is changed; when no POID is found the method returns false.
	    	FList flistResult = flistOut.getElement(FldResults.getInst(), 0);
	    	mServicePoid = flistResult.get(FldPoid.getInst());
		} catch (EBufException e2){
			e2.printStackTrace();
		}
	    if(mServicePoid == null)
	    	return false;
	    
		flist = new FList();
		flist.set(FldPoid.getInst(), mServicePoid);
		FList flistIp = new FList();
		flistIp.set(CpFldStaticBandwd.getInst(), strNewBand);
		flist.put(FldServiceIp.getInst() ,flistIp );
		
	    flistOut = null;
	    // true is returned once the write is sent; the write's output is not inspected.
	    flistOut = MBaseModel.runOpcode(mServicePool,"PCM_OP_Write" , PortalOp.WRITE_FLDS, flist);
	    
		return true;
	}
	public static void main(String[] args)
	{
		BandGlobalInfo.getGlobalInfo("Band.ini");
		OpcodeUtil mOpcodeUtil = new OpcodeUtil();
		boolean bSucc = mOpcodeUtil.updateBand("ln_boss_gd_test_08", "100m/100m");
		System.out.println(bSucc);
	}
}
