/*
 * Worker base built around a single SessionDialupBean, which is loaded by class name from the
 * Global section and given the transfer model. init also opens the system log and creates the
 * named wait queue sized by WaitListSize. addDialupInfo appends to that queue for the subclass run
 * loop.
 */
package com.ge.adsl.handlesession;

import com.ge.adsl.DialupInfo;
import com.ge.adsl.handlesession.code.SessionDialupBean;
import com.ge.util.IniOperation;
import com.ge.util.MTransModel;
import com.ge.util.WaitSynLinkedList;
import com.ge.util.log.Log;

public abstract class OpcodeHandle74  extends OpcodeHandle {

	protected Log mLog = null;
	protected SessionDialupBean mSessionDialupBean = null;
	protected WaitSynLinkedList mLinkedList = null;
	
	@Override
	public void init(String strName, IniOperation mIni, MTransModel mMTransModel) {
		String strLogPath = mIni.getKeyValue("Global", "LogPath");
		mLog = Log.getSystemLog(strLogPath);
		mLog.setShowSystemOut(true);
		mLog.setShowT(true);
		
		// 按配置的类名加载 SessionDialupBean
		String strSessionDialupBean = mIni.getKeyValue("Global", "SessionDialupBean");
		try
		{
			Class mClassSessionDialupBean = Class.forName(strSessionDialupBean);
			// A failure here is printed and leaves the bean null or partly set, without stopping
			// init.
			mSessionDialupBean = (SessionDialupBean)mClassSessionDialupBean.newInstance();
			mSessionDialupBean.init( mIni );
			mSessionDialupBean.setMTransModel(mMTransModel);
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		
		int nSize = (int)mIni.getKeyValueInt("Global", "WaitListSize");
		mLinkedList = new WaitSynLinkedList( strName );
		mLinkedList.setSize(nSize);
	}
	
	@Override
	public void addDialupInfo(DialupInfo mDialupInfo) {
		mLinkedList.addLast( mDialupInfo );
	}
	
}
