package com.ge.util.offline;

// 依赖的计费组件代理类无法解析，构造和调用时均抛出错误
public class RedBackSoap implements IVendorInterface
{
	/**
	 * Every member throws Error, not Exception, so callers that catch only Exception will not
	 * intercept it. No int status code is ever returned.
	 */
	public RedBackSoap()
	{
		throw new Error("Unresolved compilation problems: \n\tThe import com.gesoft cannot be resolved\n\tRedBackBasServiceProxy cannot be resolved to a type\n\tRedBackBasServiceProxy cannot be resolved to a type\n\tRedBackBasServiceProxy cannot be resolved to a type\n\tRedBackBasServiceProxy cannot be resolved to a type\n");
	}

	public int auth(String strRBID, String strAcctID, String strProductID, String strDuration)
	{
		throw new Error("Unresolved compilation problems: \n\tRedBackBasServiceProxy cannot be resolved to a type\n\tRedBackBasServiceProxy cannot be resolved to a type\n");
	}

	public int offLine(String strRBID, String strAcctID)
	{
		throw new Error("Unresolved compilation problems: \n\tRedBackBasServiceProxy cannot be resolved to a type\n\tRedBackBasServiceProxy cannot be resolved to a type\n");
	}
}
