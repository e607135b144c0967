/*
 * Worker base whose init opens the system log, builds the EventBean and ServiceBean from class
 * names in the Global section, and creates its named wait queue sized by WaitListSize.
 * addDialupInfo appends records that the subclass run loop then takes off the same queue. init
 * must run before addDialupInfo or start, since both rely on the queue and beans it creates.
 */
package com.ge.adsl.handlesession;

import com.ge.adsl.DialupInfo;
import com.ge.adsl.handlesession.code.EventBean;
import com.ge.adsl.handlesession.code.ServiceBean;
import com.ge.util.IniOperation;
import com.ge.util.MTransModel;
import com.ge.util.WaitSynLinkedList;
import com.ge.util.log.Log;

public abstract class OpcodeHandle62 extends OpcodeHandle {
	
	protected Log mLog = null;
	protected EventBean mEventBean = null;
	protected ServiceBean mServiceBean = null;
	protected WaitSynLinkedList mLinkedList = null;
	
	@Override
	public void init(String strName, IniOperation mIni, MTransModel mMTransModel) {
		String strLogPath = mIni.getKeyValue("Global", "LogPath");
		mLog = Log.getSystemLog(strLogPath);
		mLog.setShowSystemOut(true);
		mLog.setShowT(true);
		
		// 按配置的类名加载 EventBean
		String strEventBean = mIni.getKeyValue("Global", "EventBean");
		try
		{
			Class mClassEventBean = Class.forName(strEventBean);
			// If loading or init of a bean throws, the trace is printed and the field is left null
			// or only partly set, and init carries on.
			mEventBean = (EventBean)mClassEventBean.newInstance();
			mEventBean.init( mIni );
			mEventBean.setMTransModel(mMTransModel);
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		
		// 按配置的类名加载 ServiceBean
		String strServiceBean = mIni.getKeyValue("Global", "ServiceBean");
		try
		{
			Class mClassServiceBean = Class.forName(strServiceBean);
			mServiceBean = (ServiceBean)mClassServiceBean.newInstance();
			mServiceBean.init( mIni );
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
