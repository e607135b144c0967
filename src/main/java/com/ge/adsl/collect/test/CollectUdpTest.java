/*
 * Listens on a UDP port (default 1813), parses each datagram as a RADIUS packet with JRadius and
 * prints it.
 */
package com.ge.adsl.collect.test;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

import net.jradius.exception.RadiusException;
import net.jradius.packet.PacketFactory;
import net.jradius.packet.RadiusPacket;
import net.jradius.packet.attribute.AttributeFactory;

/**
 * 在UDP端口上接收计费报文, 解析并打印
 * java com.ge.adsl.collect.test.CollectUdpTest [端口 1813]
 */
public class CollectUdpTest {

	private DatagramSocket udpSocket = null;

	public CollectUdpTest(int nPort) throws IOException {
		AttributeFactory.loadAttributeDictionary("net.jradius.dictionary.AttributeDictionaryImpl");
		udpSocket = new DatagramSocket(nPort);
	}

	public RadiusPacket receive() throws IOException, RadiusException {
		// Datagrams larger than 4096 bytes are cut; receive sets the packet length to the bytes
		// actually received before it is parsed.
		byte[] byBuffer = new byte[4096];
		DatagramPacket udpPacket = new DatagramPacket(byBuffer, byBuffer.length);
		udpSocket.receive(udpPacket);
		return PacketFactory.parse(udpPacket, false);
	}

	public static void main(String[] args) throws IOException {
		int nPort = args.length > 0 ? Integer.parseInt(args[0]) : 1813;
		CollectUdpTest collectUdpTest = new CollectUdpTest(nPort);
		System.out.println("Listen udp port " + nPort);
		// A RadiusException is printed and the loop goes on, while an IOException leaves main and
		// ends the program.
		while (true) {
			try {
				RadiusPacket packet = collectUdpTest.receive();
				System.out.println(packet);
			} catch (RadiusException e) {
				e.printStackTrace();
			}
		}
	}
}
