/*
 * Data access for Boss rows: it fetches pending rows (is_to74 = "0") oldest first, reads and sets
 * a row's is_to74 value by key, and inserts a new pending row. Each method opens its own
 * BaseRunCode and closes it in finally, so no connection is held between calls. The constructor
 * passes the database name to the static BaseRunCode.setDBName before any query runs.
 */
package com.ge.adsl.bosssyn;

import com.ge.util.JTools;

import java.util.List;

import unnamed.BaseRunCode;
import unnamed.GeOrmException;
import unnamed.Goid;
import unnamed.Select;
import unnamed.Where;

/**
 * @file boss的操作类
 */

public class BossBean {
	private String strDBName;
	
	public BossBean(String strDBName){
		this.strDBName = strDBName;
		BaseRunCode.setDBName(strDBName);
	}
	
	/**
	 * @param nCount 获取记录条数
	 * @return 获取指定数量的新处理记录
	 */
	public List getNewBoss(int nCount) throws GeOrmException{
		BaseRunCode code = new BaseRunCode();
		try {
			Select sel = new Select();
			sel.setTableName(Boss.class);
			// Selects only rows not yet moved, ordered by creation time and capped at nCount rows
			// per call.
			sel.setWhere(new Where(Where.SYS, Boss.STR_IS_TO_74, Where.EQUAL, "0", Where.AND, true));
			sel.setOrder(Goid.STR_CREATED_T);
			sel.setMaxRows(nCount);
			return sel.find(code);
		} finally {
			code.close();
		}
	}
	
	/**
	 * @param goid 主键
	 * @param strIsTo74 是否转移 0-否  1-是
	 * @return 修改成功的记录数
	 */
	public int setBossIsTo74Status(Goid goid, String strIsTo74) throws GeOrmException{
		return setBossIsTo74Status(goid.getId(), strIsTo74);
	}
	
	/**
	 * @param strCreated 主键-创建时间系
	 * @param strOrmID 主键-流水号系
	 * @return 当前记录转移状态
	 */
	public int getBossIsTo74Status(String strCreated, String strOrmID) throws GeOrmException{
		BaseRunCode code = new BaseRunCode();
		try {
			Select sel = new Select();
			sel.setTableName(Boss.class);
			// A row is matched on both its creation time and its id.
			sel.setWhere(new Where(Where.SYS, Goid.STR_CREATED_T, Where.EQUAL, strCreated, Where.AND, true)
					.add(Where.SYS, Goid.STR_ID, Where.EQUAL, strOrmID, Where.AND, true));
			Boss obj = (Boss) sel.findOne(code);
			// 记录不存在时为 -1
			return (obj == null) ? -1 : Integer.parseInt(obj.strIsTo74);
		} finally {
			code.close();
		}
	}
	
	/**
	 * @param strOrmId 主键
	 * @param strIsTo74 是否转移 0-否  1-是
	 * @return 修改成功的记录数
	 */
	public int setBossIsTo74Status(String strOrmId, String strIsTo74) throws GeOrmException{
		BaseRunCode code = new BaseRunCode();
		try {
			Boss obj = new Boss();
			obj.strIsTo74 = strIsTo74;
			// Updates only the is_to74 column of the row with this id and returns the number of
			// rows changed.
			return new Goid().update(code, strOrmId, new String[] {Boss.STR_IS_TO_74}, obj);
		} finally {
			code.close();
		}
	}
	
	/**
	 * @param goid 主键
	 * @return 当前记录转移状态
	 */
	public String getBossIsTo74Status(Goid goid) throws GeOrmException{	
		// Converts the int result, so a missing row yields the string "-1".
		return String.valueOf(getBossIsTo74Status(goid.getCreatedT(), goid.getId()));
	}
	
	/**
	 * @brief 向数据库添加一条新记录
	 */
	public void insertNewBoss() throws GeOrmException{
		BaseRunCode code = new BaseRunCode();
		try {
			Boss obj = new Boss();
			// Only get_t, request_from and is_to74 are set, so the new row is pending at once.
			obj.strGetT = JTools.getSysTimeStr("yyyyMMddHHmmss");
			obj.strRequestFrom = Boss.FROM_AUTO;
			obj.strIsTo74 = "0";
			new Goid().add(code, obj);
		} finally {
			code.close();
		}
	}
	
	public static void main(String[] args) throws GeOrmException {
		// 列出配置的数据库中待处理的记录
		BossBean mBean = new BossBean(BossSynGlobalInfo.getHandleGlobalInfo("BossSynToBRM.ini").strDBName);
		List arrBoss = mBean.getNewBoss(100);
		for(int i=0; i<arrBoss.size(); i++){
			Boss item = (Boss)arrBoss.get(i);
			System.out.println(item.getCreatedT()+"\t"+item.getGoid().getId()+"\t"+item.strOrderID+"\t"+item.strLogin);
		}
	}
}
