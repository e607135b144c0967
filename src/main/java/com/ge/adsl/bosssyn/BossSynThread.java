package com.ge.adsl.bosssyn;

import com.ge.util.WaitSynLinkedList;
import com.ge.util.log.Log;

/**
 * @file 业务处理时函数
 */

public class BossSynThread extends Thread{
	private String strName;
	
	private WaitSynLinkedList mWaitList = null;
	
	/**
	 * Used to read and change the is_to74 status of a record.
	 */
	private BossBean mBossBean = null;
	
	private Log mData = null;
	
	private Log mErrData = null;
	
	/**
	 * @param strName 线程名
	 */
	public BossSynThread(String strName){
		throw new Error("Unresolved compilation problems: \n\tThe import com.gesoft cannot be resolved\n\tThe import com.gesoft cannot be resolved\n\tThe method getGoid() is undefined for the type Boss\n\tThe method getBossIsTo74Status(String, String) from the type BossBean refers to the missing type GeOrmException\n\tThe method getGoid() is undefined for the type Boss\n\tThe method getCreatedT() is undefined for the type Boss\n\tThe method getCreatedT() is undefined for the type Boss\n\tThe method getGoid() is undefined for the type Boss\n\tThe method getGoid() is undefined for the type Boss\n\tThe method getGoid() is undefined for the type Boss\n\tThe method getGoid() is undefined for the type Boss\n\tThe method getGoid() is undefined for the type Boss\n\tOperateRequestXml cannot be resolved\n\tProcessHandler cannot be resolved to a type\n\tProcessHandler cannot be resolved to a type\n");
	}
	
	/**
	 * @param mWaitListPipeline 数据缓存列表
	 */
	public void setWaitList(WaitSynLinkedList mWaitListPipeline){
		throw new Error("Unresolved compilation problem: \n");
	}
	
	/**
	 * 修改的是转移状态
	 * @param mBossBean
	 */
	public void setBossBean(BossBean mBossBean){
		throw new Error("Unresolved compilation problem: \n");
	}
	
	/**
	 * @param mData 数据落地文件
	 */
	public void setBossBean(Log mData){
		// An overload of setBossBean that takes the data log, not a BossBean. The argument type
		// decides which one is called.
		throw new Error("Unresolved compilation problem: \n");
	}
	
	/**
	 * @param mErrData 处理错误数据的落地文件
	 */
	public void setErrData(Log mErrData){
		throw new Error("Unresolved compilation problem: \n");
	}
	
	@Override
	public void run(){
		throw new Error("Unresolved compilation problems: \n\tThe method getGoid() is undefined for the type Boss\n\tThe method getBossIsTo74Status(String, String) from the type BossBean refers to the missing type GeOrmException\n\tThe method getGoid() is undefined for the type Boss\n\tThe method getCreatedT() is undefined for the type Boss\n\tThe method getCreatedT() is undefined for the type Boss\n\tThe method getGoid() is undefined for the type Boss\n\tThe method getGoid() is undefined for the type Boss\n\tThe method getGoid() is undefined for the type Boss\n\tThe method getGoid() is undefined for the type Boss\n\tThe method getGoid() is undefined for the type Boss\n");
	}
	
	/**
	 * @param strLine 待过滤的字符串
	 * @return 过滤后的字符串
	 */
	private String filter(String strLine){
		throw new Error("Unresolved compilation problem: \n");
	}
	
	/**
	 * @param item 待发送的数据
	 * @param buff 服务器返回過來的包文
	 * @return true-成功 false-失敗
	 */
	private boolean process(Boss item, StringBuffer buff) throws Exception{
		throw new Error("Unresolved compilation problems: \n\tOperateRequestXml cannot be resolved\n\tProcessHandler cannot be resolved to a type\n\tProcessHandler cannot be resolved to a type\n");
	}
	
	
	/**
	 * @param item 待发送的数据
	 * @param buff 服务器返回過來的包文
	 * @return true-成功 false-失敗
	 */
	private boolean process_proxy(Boss item, StringBuffer buff) throws Exception{
		throw new Error("Unresolved compilation problem: \n");
	}
	
	public static void main(String[] args){
		throw new Error("Unresolved compilation problem: \n");
	}
}
