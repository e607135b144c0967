/*
 * Stand-in for jpcap's NetworkInterface (jpcap is not served): a capture device, by the name
 * libpcap gives it. Listed by JpcapCaptor.getDeviceList.
 */
package jpcap;

public class NetworkInterface {
	public String name;

	NetworkInterface(String name) {
		this.name = name;
	}
}
