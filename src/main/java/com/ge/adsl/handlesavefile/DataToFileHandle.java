/*
 * Base for handles that write each non-null record's string form to mLogSave, which each
 * subclass's init must set.
 */
package com.ge.adsl.handlesavefile;

import com.ge.adsl.handle.Handle;
import com.ge.util.log.Log;

/**
 * DataToFile处理模块
 *
 */

public abstract class DataToFileHandle extends Handle {
	/** 保存文件 */
	protected Log mLogSave = null;
	
	/**
	 * 保存文件
	 */
	public void doHandle(Object obj) {
		if(obj == null) return;
		mLogSave.toLog(obj.toString());
	}

}
