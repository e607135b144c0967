// Stand-in for the lost Huawei BAS service client: answers from the "huawei" lines of the
// stand-in's users file (see BasStandIn).
package com.gesoft;

public class HuaweiBasServiceProxy extends BasStandIn {
	public HuaweiBasServiceProxy() {
		super("huawei");
	}
}
