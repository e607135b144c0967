/*
 * Stand-in for the RADIUS exception the code imports as unnamed.RadiusException; the packets
 * themselves are parsed by jradius (net.jradius), see PacketFactory.
 */
package unnamed;

public class RadiusException extends Exception {
	private static final long serialVersionUID = 1L;

	public RadiusException() {
	}

	public RadiusException(String strMsg) {
		super(strMsg);
	}
}
