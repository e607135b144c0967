/*
 * Implements the vendor interface by handing each call to a newly created service proxy and
 * returning its integer result unchanged; no state is kept between calls.
 */
package com.ge.util.offline;

import com.gesoft.HuaweiBasServiceProxy;

public class HuaweiPortal implements IVendorInterface {
	public HuaweiPortal() {
	}

	public int auth(String strHWID, String strAcctID, String strProductID, String strDuration) {
		HuaweiBasServiceProxy proxy = new HuaweiBasServiceProxy();
		return proxy.auth(strHWID, strAcctID, strProductID, strDuration);
	}

	public int offLine(String strHWID, String strAcctID) {
		HuaweiBasServiceProxy proxy = new HuaweiBasServiceProxy();
		return proxy.offLine(strHWID, strAcctID);
	}
}
