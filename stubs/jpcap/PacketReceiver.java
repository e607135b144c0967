/*
 * Stand-in for jpcap's PacketReceiver (jpcap is not served): called by JpcapCaptor.loopPacket
 * with each captured packet.
 */
package jpcap;

import jpcap.packet.Packet;

public interface PacketReceiver {
	public void receivePacket(Packet packet);
}
