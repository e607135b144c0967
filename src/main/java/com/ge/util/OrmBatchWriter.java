/*
 * Collects ORM objects and writes them as one batch through a single run-code instance. Callers
 * open with a run-code class, add objects, then call commit. Commit returns a per-object result
 * and empties the list, so the writer can take another batch before close.
 */
package com.ge.util;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseOrm;
import unnamed.BaseRunCode;
import unnamed.Goid;

public class OrmBatchWriter {
	
	private List arrObjs = null;
	private boolean bCommit = false;
	private BaseRunCode mBatchCode = null; 
	public OrmBatchWriter() {
		arrObjs = new ArrayList();
	}
	/**
	 * @param strOpCodeClass BaseRunCode 或其子类, 以其无参构造打开批量写入的数据库连接
	 */
	public boolean open(Class strOpCodeClass){
		try {
			mBatchCode = (BaseRunCode) strOpCodeClass.getDeclaredConstructor().newInstance();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	public void add(BaseOrm orm){
		arrObjs.add(orm);
	}
	/**
	 * 在一个事务中写入已添加的对象; 出错时回滚整批(bCommit 时提交出错前的部分), 未写入的项为失败
	 */
	public OrmBatchResult commit() {
		OrmBatchResult mResult = new OrmBatchResult();
		Goid syn = new Goid();
		// Counts the writes done before the first exception. When bCommit is false it is reset to
		// 0, so if the third of five objects throws, all five are reported as failed.
		int nDone = 0;
		try {
			mBatchCode.begin();
			for (int i = 0; i < arrObjs.size(); i++) {
				syn.add(mBatchCode, (BaseOrm) arrObjs.get(i));
				nDone++;
			}
			mBatchCode.commit();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (bCommit) {
					mBatchCode.commit();
				} else {
					nDone = 0;
					mBatchCode.rollback();
				}
			} catch (Exception e2) {
				nDone = 0;
			}
		}
		for (int i = 0; i < arrObjs.size(); i++) {
			BaseOrm orm = (BaseOrm) arrObjs.get(i);
			OrmBatchResultItem objItem = new OrmBatchResultItem(orm, i < nDone);
			if (!objItem.bSucc) {
				objItem.strOld = orm.toString();
			}
			mResult.add(objItem);
		}
		arrObjs.clear();
		return mResult;
	}
	public void close(){
		try {
			mBatchCode.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
