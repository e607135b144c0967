/*
 * Captures packets on one named interface through jpcap. It keeps the UDP packets whose
 * destination address is in a server set and whose destination port is one of two collect ports.
 * The constructor fills in defaults, finds the device and opens it. run then feeds each captured
 * packet to receivePacket, which queues matches on the ObtainThreadList list, and getData removes
 * queued packets from the front and returns their payloads.
 */
package com.ge.adsl.collectall;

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

public class ObtainAllThread extends Thread implements PacketReceiver
{
		private SynLinkedList mListPak = null;

		private JpcapCaptor jpcap_2 = null;
		private Set mIpSet = null;
		private int nCollectPort1 = 0;
		private int nCollectPort2 = 0;

		public ObtainAllThread(String strProtocol, String strNetworkName,
						int nPort1, int nPort2, int nMaxLength, int nTimeout,
						String strServerIp) throws Exception
		{
				if (strProtocol == null || strProtocol.length() == 0)
				{
						System.out
										.println("Obtain Packet Type is null , default is udp");

						strProtocol = "udp";
				}

				if (strNetworkName == null || strNetworkName.length() == 0)
				{
						System.out.println("NetworkName cann't null");
						throw new Exception();
				}

				nCollectPort1 = nPort1;
				nCollectPort2 = nPort2;

				// Zero or negative ports fall back to the RADIUS authentication and accounting
				// ports 1645 and 1646.
				if (nCollectPort1 <= 0)
				{
						System.out
										.println("Obtain Packet Port is null , default is 1645");

						nCollectPort1 = 1645;
				}

				if (nCollectPort2 <= 0)
				{
						System.out
										.println("Obtain Packet Port is null , default is 1646");

						nCollectPort2 = 1646;
				}

				if (nMaxLength <= 0)
				{
						System.out
										.println("Obtain Packet Max Length is null , default is 2048");

						nMaxLength = 2048;
				}

				mListPak = SynLinkedList.getSynLinkedList("ObtainThreadList");

				NetworkInterface[] devices = JpcapCaptor.getDeviceList();
				int i = 0;
				// Each name is printed up to the match; if none matches, i ends equal to
				// devices.length.
				for (i = 0; i < devices.length; i++)
				{
						System.out.println(devices[i].name);

						if (devices[i].name.equals(strNetworkName))
						{
								break;
						}
				}

				if (i == devices.length)
				{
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

				mIpSet.add("203.0.113.84");
				mIpSet.add("203.0.113.85");
				mIpSet.add("203.0.113.86");
				mIpSet.add("203.0.113.87");
				mIpSet.add("203.0.113.88");
				mIpSet.add("203.0.113.89");

				// ServerIp (comma-separated) replaces the list above
				if (strServerIp != null && strServerIp.length() > 0)
				{
						// Only spaces next to commas are removed: two addresses joined by " , "
						// give two entries, but leading or trailing spaces of the whole value
						// stay.
						mIpSet = new HashSet(Arrays.asList(strServerIp.split("\\s*,\\s*")));
				}

				try
				{
						/* Open the device */
						jpcap_2 = JpcapCaptor.openDevice(devices[i], nMaxLength,
										true, nTimeout);

						// The device is opened in promiscuous mode, and the protocol string
						// becomes a compiled capture filter, so with the default only UDP reaches
						// receivePacket.
						jpcap_2.setFilter(strProtocol, true);
				} catch (IOException e)
				{
						e.printStackTrace();
						throw new Exception();
				}
		}

		public void receivePacket(Packet packet)
		{
				if (packet instanceof UDPPacket)
				{
						UDPPacket udpPacket = (UDPPacket) packet;

						// Both checks use the destination, so packets sent to the servers are
						// queued while their replies, addressed elsewhere, are not.
						String strIp = udpPacket.dst_ip.getHostAddress();
						if (mIpSet.contains(strIp)
										&& (udpPacket.dst_port == nCollectPort1 || udpPacket.dst_port == nCollectPort2))
						{
								mListPak.addLast(packet);
						}
				}
		}

		public byte[] getData()
		{
				Packet packet = (Packet) mListPak.removeFirst();

				return packet.data;
		}

		public void run()
		{
				// A count of -1 makes loopPacket keep capturing until it is broken off, calling
				// receivePacket for each packet.
				jpcap_2.loopPacket(-1, this);
		}
}
