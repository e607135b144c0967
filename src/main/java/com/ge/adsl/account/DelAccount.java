/*
 * Deletes a billing account through the CUST_DELETE_ACCT opcode on the connection pool named "DEL"
 * and returns the first POID found among the result entries.
 */
package com.ge.adsl.account;

import com.ge.util.MBaseModel;
import com.ge.util.PortalContextPool;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalOp;
import com.portal.pcm.SparseArray;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldResults;

import java.util.Enumeration;

public class DelAccount
{
	private PortalContextPool mServicePool = null;
	public DelAccount()
	{
		mServicePool = PortalContextPool.getPortalContextPool("DEL");
	}
	public Poid delByAccountPoid(Poid mAccountPoid)
	{
		FList in = new FList();
		in.set(FldPoid.getInst(),mAccountPoid);		
		
		try {
			// A null output, a missing RESULTS array or an EBufException all yield null, so
			// callers cannot tell these cases apart.
			FList out = MBaseModel.runOpcode(mServicePool,"PCM_OP_CUST_DELETE_ACCT", PortalOp.CUST_DELETE_ACCT , in);
			if(out == null)
				return null;
			boolean bHasField = out.hasField(FldResults.getInst());
			if(!bHasField)
				return null;
			SparseArray arrResult = out.get(FldResults.getInst());
			if(arrResult == null)
				return null;
			Poid tempServicePoid = null;
			Enumeration enuResult = arrResult.elements();
			while(enuResult.hasMoreElements())
			{
				FList fListItem = (FList)enuResult.nextElement();
				// Entries without a POID are skipped; the first one that has a POID ends the scan.
				if(fListItem.hasField(FldPoid.getInst()))
				{
					tempServicePoid = fListItem.get(FldPoid.getInst());
					break;
				}
			}
			return tempServicePoid;
		} catch (EBufException e)
		{
			return null;
		}
	}
	/**
	 * Sends the delete opcode for one account POID, by default a fixed one.
	 */
	public static void main(String[] args)
	{
		// 可用参数指定账户POID的id
		long nAccountId = args.length == 1 ? Long.parseLong(args[0]) : 71655089;
		// Poid takes database number, id and type, so with no argument this names account 71655089
		// in database 1.
		Poid mAccountPoid = new Poid(1, nAccountId, "/account");
		System.out.println(mAccountPoid);
		DelAccount mDelAccount = new DelAccount();
		// The returned POID is discarded, so main reports nothing about the outcome.
		mDelAccount.delByAccountPoid(mAccountPoid);
	}
}
