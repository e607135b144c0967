/*
 * Receives UDP datagrams on nCollectPort in a background thread and appends each DatagramPacket to
 * the shared "ObtainThreadList". getData returns a copy trimmed to the received length.
 */
package com.ge.adsl.collect.collectmode;

import com.ge.adsl.collect.ICollectMode;
import com.ge.util.SynLinkedList;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.Arrays;

public class UdpCollectMode extends ICollectMode {

	private SynLinkedList mListPak = null;

	public UdpCollectMode() {
	}

	protected boolean init() {
		try {
			// The network name is not used here, but when it is null the whole JVM exits.
			if (strNetworkName == null) {
				System.out.println(" Error! strNetworkName == null");
				System.exit(-1);
			}

			final DatagramSocket udpSocket = new DatagramSocket(nCollectPort);
			mListPak = SynLinkedList.getSynLinkedList("ObtainThreadList");
			Thread mThread = new Thread() {
				public void run() {
					while (true) {
						// A fresh buffer is needed each time because the queued packet keeps a
						// reference to it. Datagrams longer than 1024 bytes are cut to 1024.
						byte[] byBuffer = new byte[1024];
						DatagramPacket udpPacket = new DatagramPacket(byBuffer, byBuffer.length);
						try {
							udpSocket.receive(udpPacket);
							mListPak.addLast(udpPacket);
						} catch (IOException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			};
			mThread.start();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	public byte[] getData() {
		DatagramPacket udpPacket = (DatagramPacket) mListPak.removeFirst();
		// For a datagram of 200 bytes, this returns a 200-byte array rather than the whole
		// 1024-byte buffer.
		return Arrays.copyOf(udpPacket.getData(), udpPacket.getLength());
	}
}
