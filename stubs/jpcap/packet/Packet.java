/*
 * Stand-in for jpcap's Packet (jpcap is not served): a captured packet; data holds the payload
 * after the headers JpcapCaptor reads (the whole frame when it reads none).
 */
package jpcap.packet;

public class Packet {
	public byte[] data;
}
