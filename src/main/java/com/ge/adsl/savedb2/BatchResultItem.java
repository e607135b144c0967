package com.ge.adsl.savedb2;

import com.portal.pcm.FList;

/**
 * 批结果项
 */
public class BatchResultItem
{
	/**
	 * 创建BatchResultItem对象
	 * @param	objOrm : 输入的FLIST操作项
	 * @param	bSucc : 是否成功
	 */
	BatchResultItem(FList objOrm, boolean bSucc)
	{
		// strOld is not set here and stays null until assigned, so the error log then prints
		// "null".
		this.objOrm = objOrm;
		this.bSucc = bSucc;
	}

	/**
	 *  执行前的对象信息
	 */
	public String strOld = null;
	
	/**
	 *  是否成功
	 */
	public boolean bSucc = false;
	
	/**
	 *  输入的FLIST操作项
	 */
	public FList objOrm = null;
}
