/*
 * Records one ORM object from a batch, whether its operation succeeded and an optional text form
 * taken before it ran.
 */
package com.ge.util;

import unnamed.BaseOrm;

/**
 * 批结果项
 */
public class OrmBatchResultItem
{
	OrmBatchResultItem(BaseOrm objOrm, boolean bSucc)
	{
		this.objOrm = objOrm;
		this.bSucc = bSucc;
	}

	/**
	 *  执行前的对象信息
	 */
	public String strOld = null;

	public boolean bSucc = false;

	public BaseOrm objOrm = null;
}
