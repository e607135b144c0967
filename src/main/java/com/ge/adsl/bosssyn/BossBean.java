package com.ge.adsl.bosssyn;

import java.util.List;

import unnamed.GeOrmException;
import unnamed.Goid;

/**
 * @file boss的操作类
 */

public class BossBean {
	private String strDBName;
	
	public BossBean(String strDBName){
		throw new Error("Unresolved compilation problems: \n\tThe import com.ge.runcode cannot be resolved\n\tThe import com.ge.runcode cannot be resolved\n\tThe import com.ge.runcode cannot be resolved\n\tThe import com.ge.runcode cannot be resolved\n\tThe import com.ge.runcode cannot be resolved\n\tThe import com.ge.runcode cannot be resolved\n\tThe import com.ge.runcode cannot be resolved\n\tGeOrmException cannot be resolved to a type\n\tWhere cannot be resolved to a type\n\tWhere cannot be resolved to a type\n\tWhereItem cannot be resolved\n\tWhereItem cannot be resolved\n\tWhereItem cannot be resolved\n\tOrder cannot be resolved\n\tBaseRunCode cannot be resolved to a type\n\tBaseRunCode cannot be resolved to a type\n\tSelect cannot be resolved\n\tGoid cannot be resolved to a type\n\tGeOrmException cannot be resolved to a type\n\tBaseRunCode cannot be resolved to a type\n\tBaseRunCode cannot be resolved to a type\n\tGeOrmException cannot be resolved to a type\n\tWhere cannot be resolved to a type\n\tWhere cannot be resolved to a type\n\tWhereItem cannot be resolved\n\tWhereItem cannot be resolved\n\tWhereItem cannot be resolved\n\tWhereItem cannot be resolved\n\tBaseRunCode cannot be resolved to a type\n\tBaseRunCode cannot be resolved to a type\n\tSelect cannot be resolved\n\tGeOrmException cannot be resolved to a type\n\tBaseRunCode cannot be resolved to a type\n\tBaseRunCode cannot be resolved to a type\n\tGoid cannot be resolved to a type\n\tGeOrmException cannot be resolved to a type\n\tBaseRunCode cannot be resolved to a type\n\tBaseRunCode cannot be resolved to a type\n\tGeOrmException cannot be resolved to a type\n\tBaseRunCode cannot be resolved to a type\n\tBaseRunCode cannot be resolved to a type\n\tGeOrmException cannot be resolved to a type\n\tThe method getNewBoss(int) from the type BossBean refers to the missing type GeOrmException\n\tThe method getCreatedT() is undefined for the type Boss\n\tThe method getGoid() is undefined for the type Boss\n\tThe method getNewBoss(int) from the type BossBean refers to the missing type GeOrmException\n");
	}
	
	/**
	 * @param nCount 获取记录条数
	 * @return 获取指定数量的新处理记录
	 */
	public List getNewBoss(int nCount) throws GeOrmException{
		throw new Error("Unresolved compilation problems: \n\tGeOrmException cannot be resolved to a type\n\tWhere cannot be resolved to a type\n\tWhere cannot be resolved to a type\n\tWhereItem cannot be resolved\n\tWhereItem cannot be resolved\n\tWhereItem cannot be resolved\n\tOrder cannot be resolved\n\tBaseRunCode cannot be resolved to a type\n\tBaseRunCode cannot be resolved to a type\n\tSelect cannot be resolved\n");
	}
	
	/**
	 * @param goid 主键
	 * @param strIsTo74 是否转移 0-否  1-是
	 * @return 修改成功的记录数
	 */
	public int setBossIsTo74Status(Goid goid, String strIsTo74) throws GeOrmException{
		// This overload keys by Goid. The one further down keys by a single id string. Both take
		// the status as "0" or "1".
		throw new Error("Unresolved compilation problems: \n\tGoid cannot be resolved to a type\n\tGeOrmException cannot be resolved to a type\n\tBaseRunCode cannot be resolved to a type\n\tBaseRunCode cannot be resolved to a type\n");
	}
	
	/**
	 * @param strCreated 主键-创建时间系
	 * @param strOrmID 主键-流水号系
	 * @return 当前记录转移状态
	 */
	public int getBossIsTo74Status(String strCreated, String strOrmID) throws GeOrmException{
		// Returns an int, while the Goid overload below returns the status as a String, so callers
		// must compare accordingly.
		throw new Error("Unresolved compilation problems: \n\tGeOrmException cannot be resolved to a type\n\tWhere cannot be resolved to a type\n\tWhere cannot be resolved to a type\n\tWhereItem cannot be resolved\n\tWhereItem cannot be resolved\n\tWhereItem cannot be resolved\n\tWhereItem cannot be resolved\n\tBaseRunCode cannot be resolved to a type\n\tBaseRunCode cannot be resolved to a type\n\tSelect cannot be resolved\n");
	}
	
	/**
	 * @param strOrmId 主键
	 * @param strIsTo74 是否转移 0-否  1-是
	 * @return 修改成功的记录数
	 */
	public int setBossIsTo74Status(String strOrmId, String strIsTo74) throws GeOrmException{
		throw new Error("Unresolved compilation problems: \n\tGeOrmException cannot be resolved to a type\n\tBaseRunCode cannot be resolved to a type\n\tBaseRunCode cannot be resolved to a type\n");
	}
	
	/**
	 * @param goid 主键
	 * @return 当前记录转移状态
	 */
	public String getBossIsTo74Status(Goid goid) throws GeOrmException{	
		throw new Error("Unresolved compilation problems: \n\tGoid cannot be resolved to a type\n\tGeOrmException cannot be resolved to a type\n\tBaseRunCode cannot be resolved to a type\n\tBaseRunCode cannot be resolved to a type\n");
	}
	
	/**
	 * @brief 向数据库添加一条新记录
	 */
	public void insertNewBoss() throws GeOrmException{
		throw new Error("Unresolved compilation problems: \n\tGeOrmException cannot be resolved to a type\n\tBaseRunCode cannot be resolved to a type\n\tBaseRunCode cannot be resolved to a type\n");
	}
	
	public static void main(String[] args) throws GeOrmException {
		throw new Error("Unresolved compilation problems: \n\tGeOrmException cannot be resolved to a type\n\tThe method getNewBoss(int) from the type BossBean refers to the missing type GeOrmException\n\tThe method getCreatedT() is undefined for the type Boss\n\tThe method getGoid() is undefined for the type Boss\n\tThe method getNewBoss(int) from the type BossBean refers to the missing type GeOrmException\n");
	}
}
