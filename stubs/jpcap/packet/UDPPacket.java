/*
 * Stand-in for jpcap's UDPPacket (jpcap is not served): a captured UDP datagram over IPv4 or
 * IPv6, with its addresses and ports; data is the UDP payload.
 */
package jpcap.packet;

import java.net.InetAddress;

public class UDPPacket extends Packet {
	public InetAddress src_ip;
	public InetAddress dst_ip;
	public int src_port;
	public int dst_port;
}
