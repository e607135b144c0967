/*
 * Worker that takes Boss rows from the waiting list it was given and checks again that each row is
 * still pending. It sends the row's request package through ProcessHandler and writes one
 * tab-separated line to the success or error log. After either outcome it marks the row as moved
 * and increments ProcessBossThread's shared success or fail counter. The list, BossBean and both
 * logs must be set before start, since run uses them directly.
 */
package com.ge.adsl.bosssyn;

import com.ge.util.WaitSynLinkedList;
import com.ge.util.log.Log;

import unnamed.OperateRequestXml;
import unnamed.ProcessHandler;

/**
 * @file 业务处理时函数
 */

public class BossSynThread extends Thread{
	private String strName;
	
	private WaitSynLinkedList mWaitList = null;
	
	private BossBean mBossBean = null;
	
	private Log mData = null;
	
	private Log mErrData = null;
	
	/**
	 * @param strName 线程名
	 */
	public BossSynThread(String strName){
		super(strName);
		this.strName = strName;
	}
	
	/**
	 * @param mWaitListPipeline 数据缓存列表
	 */
	public void setWaitList(WaitSynLinkedList mWaitListPipeline){
		this.mWaitList = mWaitListPipeline;
	}
	
	/**
	 * 修改的是转移状态
	 * @param mBossBean
	 */
	public void setBossBean(BossBean mBossBean){
		this.mBossBean = mBossBean;
	}
	
	/**
	 * @param mData 数据落地文件
	 */
	public void setBossBean(Log mData){
		this.mData = mData;
	}
	
	/**
	 * @param mErrData 处理错误数据的落地文件
	 */
	public void setErrData(Log mErrData){
		this.mErrData = mErrData;
	}
	
	@Override
	public void run(){
		while(true){
			Boss item = (Boss)mWaitList.removeFirst();
			try {
				String strId = item.getGoid().getId();
				// 再次确认未转移: 未处理完的记录会被再次查到, 并进入同一线程
				if(mBossBean.getBossIsTo74Status(item.getCreatedT(), strId) != 0)
					continue;
				StringBuffer buff = new StringBuffer();
				boolean bSucc = process(item, buff);
				// Columns: created time, id, action code, order id, login, filtered request,
				// filtered reply.
				String strLine = item.getCreatedT()+"\t"+strId+"\t"+item.strActionCode+"\t"+item.strOrderID+"\t"+item.strLogin
						+"\t"+filter(item.strReqPackage)+"\t"+filter(buff.toString());
				if(bSucc){
					mData.toLog(strLine);
					ProcessBossThread.objTotalSucc.increase();
				}else{
					mErrData.toLog(strLine);
					ProcessBossThread.objTotalFail.increase();
				}
				// Also runs after a failure, so a failed row is not fetched again. An exception
				// before this line leaves the row at "0", so the dispatcher can hand it out again.
				mBossBean.setBossIsTo74Status(strId, "1");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * @param strLine 待过滤的字符串
	 * @return 过滤后的字符串
	 */
	private String filter(String strLine){
		// 去掉换行和制表符, 一条记录落地为一行
		return (strLine == null) ? "" : strLine.replaceAll("[\\r\\n\\t]", "");
	}
	
	/**
	 * @param item 待发送的数据
	 * @param buff 服务器返回過來的包文
	 * @return true-成功 false-失敗
	 */
	private boolean process(Boss item, StringBuffer buff) throws Exception{
		ProcessHandler mHandler = new ProcessHandler();
		String strRes = mHandler.process(item.strReqPackage);
		buff.append(strRes);
		// Success means a ReturnCode of exactly "0" in the reply; the raw reply is returned
		// through buff for logging either way.
		return "0".equals(OperateRequestXml.getValue(strRes, "ReturnCode"));
	}
	
	
	/**
	 * @param item 待发送的数据
	 * @param buff 服务器返回過來的包文
	 * @return true-成功 false-失敗
	 */
	private boolean process_proxy(Boss item, StringBuffer buff) throws Exception{
		// 代理已处理过的订单: 取表中记录的应答报文和返回码
		buff.append(item.strResPackage);
		return "0".equals(item.strReturnCode);
	}
	
	public static void main(String[] args){
		System.out.println(new BossSynThread("test").filter("<request>\r\n\t<ActionCode>6</ActionCode>\r\n</request>"));
	}
}
