/*
 * Captures packets with jpcap on one named network interface and queues the UDP ones addressed to
 * a chosen server IP and port on a shared list. The constructor does the setup in order: it fills
 * defaults, finds the device by name, builds the IP set, opens the captor and installs the filter.
 * It throws before start() if any step fails. run() then blocks in jpcap's capture loop, which
 * calls receivePacket for each packet. getData removes entries from the head of the list named
 * "ObtainThreadList", which other collect modes fetch by the same name.
 */
package com.ge.adsl.collect.collectmode;

import com.ge.util.SynLinkedList;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import jpcap.JpcapCaptor;
import jpcap.NetworkInterface;
import jpcap.PacketReceiver;
import jpcap.packet.Packet;
import jpcap.packet.UDPPacket;

/**
 * 采集线程：在指定网卡上抓包，并把发往目标服务器的UDP数据放入队列
 */

public class ObtainThread extends Thread implements PacketReceiver {
	/**
	 * Named list shared with other collect modes: receivePacket appends to the tail and getData
	 * removes from the head.
	 */
	private SynLinkedList mListPak = null;

	private JpcapCaptor jpcapCaptor = null;
	
	/**
	 * jpcap读取数据的IP段
	 */
	private Set mIpSet = null;

	/**
	 * jpcap读取数据的目标端口
	 */
	private int nServerPort = 1646;
	
	/**
	 * ObtainThread 构造函数
	 * @param strServerIp 目标服务器IP, 逗号分隔, 为空时用缺省IP段
	 * @param nServerPort 目标端口, 不大于0时为1646
	 */
	public ObtainThread(String strProtocol,String strNetworkName,int nCollectPort,int nMaxLength,int nTimeout,String strServerIp,int nServerPort) throws Exception {
		// Missing settings fall back to defaults, except the network name, which is required.
		if (strProtocol == null || strProtocol.length() == 0) {
			System.out.println("Obtain Packet Type is null , default is udp");
			strProtocol = "udp";
		}
		if (strNetworkName == null || strNetworkName.length() == 0) {
			System.out.println("NetworkName cann't null");
			throw new Exception();
		}
		if (nCollectPort <= 0) {
			System.out.println("Obtain Packet Port is null , default is 1813");
			nCollectPort = 1813;
		}
		if (nMaxLength <= 0) {
			System.out.println("Obtain Packet Max Length is null , default is 2048");
			nMaxLength = 2048;
		}

		mListPak = SynLinkedList.getSynLinkedList("ObtainThreadList");

		// i is declared outside the loop so that it keeps the matching index for openDevice; if no
		// name matches it ends equal to devices.length.
		int i = 0;
		NetworkInterface[] devices = JpcapCaptor.getDeviceList();
		for (i = 0; i < devices.length; i++) {
			System.out.println(devices[i].name);
			if (devices[i].name.equals(strNetworkName)) {
				break;
			}
		}
		if (i == devices.length) {
			System.out.println("no find Goal Device");
			throw new Exception();
		}
		mIpSet = new HashSet();
		mIpSet.add("203.0.113.4");
		mIpSet.add("203.0.113.5");
		mIpSet.add("203.0.113.6");
		mIpSet.add("203.0.113.7");
		mIpSet.add("203.0.113.8");
		mIpSet.add("203.0.113.9");
		mIpSet.add("203.0.113.24");
		mIpSet.add("203.0.113.25");
		mIpSet.add("203.0.113.26");
		mIpSet.add("203.0.113.27");
		mIpSet.add("203.0.113.28");
		mIpSet.add("203.0.113.29");
		mIpSet.add("203.0.113.18");
		mIpSet.add("203.0.113.19");
		// A configured list replaces the default set entirely; the regex also drops spaces around
		// commas, so "a , b" gives the entries "a" and "b".
		if (strServerIp != null && strServerIp.length() > 0) {
			mIpSet = new HashSet(Arrays.asList(strServerIp.split("\\s*,\\s*")));
		}
		if (nServerPort > 0) {
			this.nServerPort = nServerPort;
		}

		try {
			jpcapCaptor = JpcapCaptor.openDevice(devices[i], nMaxLength, true, nTimeout);
			String strPort = "port " + nCollectPort;
			// With protocol "udp" and port 1813 the filter is "(udp) and port 1813". "port"
			// matches source or destination, so receivePacket checks the destination itself.
			jpcapCaptor.setFilter("(" + strProtocol + ") and " + strPort, true);
		} catch (IOException e) {
			e.printStackTrace();
			if (jpcapCaptor != null) {
				jpcapCaptor.close();
			}
			throw new Exception();
		}
	}

	/**
	 * 消息接受函数
	 */
	public void receivePacket(Packet packet) {
		if (packet instanceof UDPPacket) {
			UDPPacket udpPacket = (UDPPacket) packet;
			// Set entries must be in the same dotted text form that getHostAddress returns, or
			// they never match.
			String strIp = udpPacket.dst_ip.getHostAddress();
			if (mIpSet.contains(strIp) && udpPacket.dst_port == nServerPort) {
				mListPak.addLast(packet);
			}
		}
	}

	/**
	 * 获取队列中的数据
	 */
	public byte[] getData() {
		Packet packet = (Packet) mListPak.removeFirst();
		// jpcap's data field is the payload after the protocol headers.
		return packet.data;
	}
	
	/**
	 * 线程启动函数
	 */
	public void run(){
		// A count of -1 makes jpcap capture indefinitely, so this thread normally never ends.
		jpcapCaptor.loopPacket(-1, this);
	}
}
