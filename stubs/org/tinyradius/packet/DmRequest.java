/*
 * Replacement for org.tinyradius.packet.DmRequest, which no served TinyRadius has (used by
 * com.ge.adsl.radius.dm.TestDm): a RADIUS Disconnect-Request (code 40, RFC 5176), its request
 * authenticator made the way TinyRadius's CoaRequest makes it.
 */
package org.tinyradius.packet;

public class DmRequest extends CoaRequest {

	public DmRequest() {
		super(DISCONNECT_REQUEST);
	}
}
