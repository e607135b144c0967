package com.ge.util.offline;

/**
 * Contract for a vendor's BAS authentication and offline calls. Both report their outcome as an
 * int status code.
 */
public interface IVendorInterface {
	/**
	 * 进行用户认证(调用华为组件获取用户级别，IBS或RBS)
	 * @param strHWID			华为IBS帐号用户名 
	 * @param strPassword		华为IBS帐号密码（加密）
	 * @param strAppid			套餐ID
	 * @param strSignature		用户ID
	 */
	public int auth(String strHWID, String strPassword, String strAppid, String strSignature);

	/**
	 * 调用华为组件将BAS用户离线处理 (按结果处理) 
	 * @param strHWID			华为IBS帐号用户名
	 * @param strSessionID		用户ID
	 */
	public int offLine(String strHWID, String strSessionID);
}
