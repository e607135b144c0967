// Stand-in for the lost RedBack BAS service client: answers from the "redback" lines of the
// stand-in's users file (see BasStandIn).
package com.gesoft;

public class RedBackBasServiceProxy extends BasStandIn {
	public RedBackBasServiceProxy() {
		super("redback");
	}
}
