/*
 * Collects one BatchResultItem per queued record from a commit, in queue order, and counts them by
 * outcome. getSuccSize and getFailSize each rescan the whole list, so their sum equals getSize.
 */
package com.ge.adsl.savedb2;

import java.util.ArrayList;
import java.util.List;

/**
 * 批结果
 */
public class BatchResult
{
	/**
	 * 创建BatchResult对象
	 */
	BatchResult()
	{
		arrRes = new ArrayList();
	}

	/**
	 * 批结果信息
	 * @param	objItem : 批结果信息
	 */
	synchronized void add( BatchResultItem objItem )
	{
		arrRes.add( objItem );
	}

	/**
	 * 成功的批结果大小
	 * @return	成功大小
	 */
	public long getSuccSize()
	{
		long nSucc = 0;
		for(int i = 0; i < arrRes.size(); i++)
		{
			BatchResultItem mBatchResultItem = (BatchResultItem)arrRes.get(i);
			if(mBatchResultItem.bSucc)
			{
				nSucc++;
			}
		}
		return nSucc;
	}

	/**
	 * 失败的批结果大小
	 * @return	失败大小
	 */
	public long getFailSize()
	{
		long nFail = 0;
		for(int i = 0; i < arrRes.size(); i++)
		{
			BatchResultItem mBatchResultItem = (BatchResultItem)arrRes.get(i);
			if( !mBatchResultItem.bSucc )
			{
				nFail++;
			}
		}
		return nFail;
	}

	/**
	 * 所有批结果总和
	 * @return	总和数量
	 */
	public long getSize()
	{
		return arrRes.size();
	}

	/**
	 * 批结果项
	 * @return	BatchResultItem 批结果项对象
	 */
	public BatchResultItem getItem( long nItem )
	{
		// nItem is cast to int, and items are indexed in the order they were added, which matches
		// the writer's queue order.
		return (BatchResultItem)arrRes.get( (int)nItem );
	}

	/**
	 *  结果信息集合
	 */
	private List arrRes = null;
}
