/*
 * Implements the vendor interface by creating a fresh service proxy for every call and passing the
 * proxy's integer result straight back, keeping no state.
 */
package com.ge.util.offline;

import com.gesoft.RedBackBasServiceProxy;

public class RedBackSoap implements IVendorInterface
{
	public RedBackSoap()
	{
	}

	public int auth(String strRBID, String strAcctID, String strProductID, String strDuration)
	{
		RedBackBasServiceProxy proxy = new RedBackBasServiceProxy();
		return proxy.auth(strRBID, strAcctID, strProductID, strDuration);
	}

	public int offLine(String strRBID, String strAcctID)
	{
		RedBackBasServiceProxy proxy = new RedBackBasServiceProxy();
		return proxy.offLine(strRBID, strAcctID);
	}
}
