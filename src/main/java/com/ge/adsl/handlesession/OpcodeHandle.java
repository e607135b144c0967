/*
 * Base type for a worker thread that is set up once by init, is fed records through addDialupInfo,
 * and consumes them in run.
 */
package com.ge.adsl.handlesession;

import com.ge.adsl.DialupInfo;
import com.ge.util.IniOperation;
import com.ge.util.MTransModel;

public abstract class OpcodeHandle extends Thread {
	
	public abstract void init(String strName, IniOperation mIni, MTransModel mMTransModel);

	public abstract void addDialupInfo(DialupInfo mDialupInfo);
	
	@Override
	public abstract void run();
}
