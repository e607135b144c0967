/*
 * Collects one success-or-failure item per ORM object handled by a batch commit and counts
 * successes and failures from those items.
 */
package com.ge.util;

import java.util.ArrayList;
import java.util.List;

/**
 * OrmBatchWriter.commit 的批结果
 */
public class OrmBatchResult
{
	OrmBatchResult()
	{
		arrRes = new ArrayList();
	}

	/**
	 * Synchronized so that several threads of one commit can add their items to the same list.
	 */
	synchronized void add( OrmBatchResultItem objItem )
	{
		arrRes.add( objItem );
	}

	public long getSuccSize()
	{
		// Counts by scanning every item on each call, so getFailSize also does a full scan.
		long nSucc = 0;
		for(int i = 0; i < arrRes.size(); i++)
		{
			if(((OrmBatchResultItem)arrRes.get(i)).bSucc)
			{
				nSucc++;
			}
		}
		return nSucc;
	}

	public long getFailSize()
	{
		return getSize() - getSuccSize();
	}

	public long getSize()
	{
		return arrRes.size();
	}

	public OrmBatchResultItem getItem( long nItem )
	{
		// The long index is cast to int and must be below getSize(), or the list throws.
		return (OrmBatchResultItem)arrRes.get( (int)nItem );
	}

	private List arrRes = null;
}
