package com.ge.adsl.collect.test;

import java.io.IOException;
import java.net.DatagramPacket;

import jpcap.JpcapCaptor;
import jpcap.NetworkInterface;
import jpcap.PacketReceiver;
import jpcap.packet.Packet;
import jpcap.packet.UDPPacket;

import net.jradius.packet.PacketFactory;
import net.jradius.packet.RadiusPacket;
import net.jradius.packet.attribute.AttributeFactory;

/**
 * 在网卡上抓取发往端口的UDP报文, 解析并打印
 * java com.ge.adsl.collect.test.CollectSnifferTest82 [网卡 lo] [端口 1813]
 */
public class CollectSnifferTest82 implements PacketReceiver {

	public CollectSnifferTest82() {
		AttributeFactory.loadAttributeDictionary("net.jradius.dictionary.AttributeDictionaryImpl");
	}

	public void receivePacket(Packet packet) {
		UDPPacket udpPacket = (UDPPacket) packet;
		System.out.println(udpPacket.src_ip.getHostAddress() + ":" + udpPacket.src_port + " -> "
				+ udpPacket.dst_ip.getHostAddress() + ":" + udpPacket.dst_port);
		try {
			RadiusPacket radiusPacket = PacketFactory.parse(new DatagramPacket(packet.data, packet.data.length), false);
			System.out.println(radiusPacket);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) throws IOException {
		String strNetworkName = args.length > 0 ? args[0] : "lo";
		int nPort = args.length > 1 ? Integer.parseInt(args[1]) : 1813;
		NetworkInterface[] devices = JpcapCaptor.getDeviceList();
		for (int i = 0; i < devices.length; i++) {
			if (devices[i].name.equals(strNetworkName)) {
				JpcapCaptor jpcapCaptor = JpcapCaptor.openDevice(devices[i], 2048, true, 1000);
				jpcapCaptor.setFilter("udp and dst port " + nPort, true);
				System.out.println("Capture " + strNetworkName + " udp port " + nPort);
				jpcapCaptor.loopPacket(-1, new CollectSnifferTest82());
				return;
			}
		}
		System.out.println("no find Goal Device");
	}
}
