package com.ge.util.offline;

// 依赖的计费组件代理类无法解析，构造和调用时均抛出错误
public class HuaweiPortal implements IVendorInterface {
	/**
	 * Every member throws Error, not Exception, so callers that catch only Exception will not
	 * intercept it. No int status code is ever returned.
	 */
	public HuaweiPortal() {
		throw new Error("Unresolved compilation problems: \n\tThe import com.gesoft cannot be resolved\n\tHuaweiBasServiceProxy cannot be resolved to a type\n\tHuaweiBasServiceProxy cannot be resolved to a type\n\tHuaweiBasServiceProxy cannot be resolved to a type\n\tHuaweiBasServiceProxy cannot be resolved to a type\n");
	}

	public int auth(String strHWID, String strAcctID, String strProductID, String strDuration) {
		throw new Error("Unresolved compilation problems: \n\tHuaweiBasServiceProxy cannot be resolved to a type\n\tHuaweiBasServiceProxy cannot be resolved to a type\n");
	}

	public int offLine(String strHWID, String strAcctID) {
		throw new Error("Unresolved compilation problems: \n\tHuaweiBasServiceProxy cannot be resolved to a type\n\tHuaweiBasServiceProxy cannot be resolved to a type\n");
	}
}
