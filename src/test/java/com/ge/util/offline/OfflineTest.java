/*
 * Checks the Huawei and RedBack proxies: auth returns a level or -1, offLine returns 0 once per
 * online session and then -1, and each user is known only to its own vendor.
 */
package com.ge.util.offline;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OfflineTest {
	@Test
	public void authAndOffLineThroughEachVendor() {
		IVendorInterface hw = new HuaweiPortal(), rb = new RedBackSoap();
		assertEquals(2, hw.auth("adsl0001", "S1001", "P1", "60"));
		assertEquals(0, hw.offLine("adsl0001", "S1001"));
		assertEquals(-1, hw.offLine("adsl0001", "S1001"));
		assertEquals(1, rb.auth("adsl0002", "R2001", "P1", "60"));
		assertEquals(0, rb.offLine("adsl0002", "R2001"));
		assertEquals(-1, rb.auth("adsl0001", "S1001", "P1", "60"));
		assertEquals(-1, hw.auth("nobody", "X", "P1", "60"));
	}
}
