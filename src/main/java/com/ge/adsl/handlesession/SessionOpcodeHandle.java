/*
 * Dispatcher that creates one worker per transfer model in init and starts each as a thread. In
 * doHandle it checks each incoming record with isValid and routes it by its IP key to a worker
 * queue. Subclasses choose the worker type, the validity rule and the key. init must finish before
 * doHandle, since routing depends on the filled worker list.
 */
package com.ge.adsl.handlesession;

import com.ge.adsl.DialupInfo;
import com.ge.adsl.handle.Handle;
import com.ge.util.IpUtil;
import com.ge.util.MTransModel;
import com.ge.util.MTransModelManage;

import java.util.ArrayList;
import java.util.List;

public abstract class SessionOpcodeHandle extends Handle {

	final static String STR_TIME_FORMAT = "yyyyMMddHHmmss.SSS";

	protected List arrOpcodeHandle = new ArrayList();
	protected String strFilterBrasIp = null;
	
	@Override
	public void init() throws Exception {
		MTransModelManage mMTransModelManage = MTransModelManage
				.getMTransModelManage(mIni);
		// Worker i gets the name String.valueOf(i), so three models yield workers named 0, 1 and
		// 2.
		for (int nItem = 0; nItem < mMTransModelManage.getMTransModelSize(); nItem++ ) {
			MTransModel mMTransModel = mMTransModelManage.getMTransModel(nItem);
			
			// --------------------start----------------------------------
			OpcodeHandle mStartOpcodeHandle = getOpcodeHandle();
			mStartOpcodeHandle.init(String.valueOf(nItem), mIni, mMTransModel);
			mStartOpcodeHandle.start();
			arrOpcodeHandle.add(mStartOpcodeHandle);
		}
		
		strFilterBrasIp = mIni.getKeyValue("Global", "FilterBrasIp");
	}

	public abstract OpcodeHandle getOpcodeHandle();

	@Override
	public void doHandle(Object obj) {
		if (obj == null) {
			return;
		}

		// --------------------------check----------------------
		if (!(obj instanceof DialupInfo)) {
			return;
		}
		boolean bValid = isValid( obj );
		if( !bValid ){
			return;
		}

		// --------------------------IP----------------------
		try {
			// 按 IP 取模分配到处理线程
			String strHashKey = getHashKey( obj );
			if( strHashKey == null || strHashKey.length() == 0 ){
				return;
			}
			long nHashCode = IpUtil.ipToLong(strHashKey);
			if( nHashCode == -1 ){
				return;
			}
			// The same key value always lands on the same worker; for example, a value of 7 with 3
			// workers picks index 1. With no workers the modulo throws, and the catch below prints
			// it.
			int nIndex = (int) (nHashCode % arrOpcodeHandle.size());

			OpcodeHandle mOpcodeHandle = (OpcodeHandle) arrOpcodeHandle
					.get(nIndex);
			mOpcodeHandle.addDialupInfo((DialupInfo) obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public abstract boolean isValid( Object obj );
	public abstract String getHashKey( Object obj );
}
