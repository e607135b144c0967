/*
 * Stand-in for jpcap's JpcapCaptor (jpcap is not served): packet capture through pcap4j
 * (org.pcap4j, on the system's libpcap). Lists the devices, opens one, sets a BPF filter and
 * hands each captured packet to a PacketReceiver, UDP datagrams as UDPPacket.
 */
package jpcap;

import java.io.IOException;
import java.util.List;

import jpcap.packet.Packet;
import jpcap.packet.UDPPacket;

import org.pcap4j.core.BpfProgram.BpfCompileMode;
import org.pcap4j.core.PacketListener;
import org.pcap4j.core.PcapHandle;
import org.pcap4j.core.PcapNetworkInterface;
import org.pcap4j.core.PcapNetworkInterface.PromiscuousMode;
import org.pcap4j.core.Pcaps;
import org.pcap4j.packet.IpPacket;
import org.pcap4j.packet.UdpPacket;

public class JpcapCaptor {
	private PcapHandle mHandle;

	private JpcapCaptor(PcapHandle handle) {
		mHandle = handle;
	}

	public static NetworkInterface[] getDeviceList() {
		try {
			List<PcapNetworkInterface> arrDev = Pcaps.findAllDevs();
			NetworkInterface[] devices = new NetworkInterface[arrDev.size()];
			for (int i = 0; i < devices.length; i++)
				devices[i] = new NetworkInterface(arrDev.get(i).getName());
			return devices;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * @param to_ms read timeout; packets are handed on as they come (libpcap's immediate mode, as
	 *            the libpcap of jpcap's time did)
	 */
	public static JpcapCaptor openDevice(NetworkInterface intrface, int snaplen, boolean promisc, int to_ms)
			throws IOException {
		try {
			return new JpcapCaptor(new PcapHandle.Builder(intrface.name).snaplen(snaplen)
					.promiscuousMode(promisc ? PromiscuousMode.PROMISCUOUS : PromiscuousMode.NONPROMISCUOUS)
					.timeoutMillis(to_ms).immediateMode(true).build());
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	public void setFilter(String condition, boolean optimize) throws IOException {
		try {
			mHandle.setFilter(condition, optimize ? BpfCompileMode.OPTIMIZE : BpfCompileMode.NONOPTIMIZE);
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	public void close() {
		mHandle.close();
	}

	/**
	 * @param count packets to capture, -1 for no end
	 */
	public void loopPacket(int count, final PacketReceiver handler) {
		try {
			mHandle.loop(count, new PacketListener() {
				public void gotPacket(org.pcap4j.packet.Packet pcapPacket) {
					handler.receivePacket(toPacket(pcapPacket));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static Packet toPacket(org.pcap4j.packet.Packet pcapPacket) {
		IpPacket ip = pcapPacket.get(IpPacket.class);
		UdpPacket udp = pcapPacket.get(UdpPacket.class);
		if (ip == null || udp == null || ip.getPayload() != udp) {
			Packet packet = new Packet();
			packet.data = pcapPacket.getRawData();
			return packet;
		}
		UDPPacket packet = new UDPPacket();
		packet.src_ip = ip.getHeader().getSrcAddr();
		packet.dst_ip = ip.getHeader().getDstAddr();
		packet.src_port = udp.getHeader().getSrcPort().valueAsInt();
		packet.dst_port = udp.getHeader().getDstPort().valueAsInt();
		packet.data = udp.getPayload() == null ? new byte[0] : udp.getPayload().getRawData();
		return packet;
	}
}
