package com.ge.adsl.collect;

import com.ge.adsl.DialupDownInfo;
import com.ge.adsl.DialupUpInfo;
import com.ge.util.JTools;
import com.ge.util.log.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;

import unnamed.RadiusPacket;

/**
 * FilterRadiusPacketThread从一个计费报文解析出的字段; 转换成发往Filter的上线报文(DialupUpInfo)
 * 或下线报文(DialupDownInfo), 其余字段取自报文本身
 */
class CollectDialupInfo {
	// 是否v4
	public boolean isV4 = true;

	// 账号
	public String userName = null;

	// v4地址(整型)
	public String v4IdV6Id = null;

	// 会话id
	public String sId = null;

	// 会话时长S
	public String sTime = null;

	// 入口/出口字节数-4, -6
	public long inOctets = 0;
	public long outOctets = 0;
	public long inOctets6 = 0;
	public long outOctets6 = 0;

	// 断线原因
	public int stopCode = 0;

	// Bas设备IP
	public String basIp = null;

	// 省市
	public String regionCode = null;

	// NAS端口Id
	public String nasPort = null;

	// NAS-IP-Address
	public String nasIp = null;

	// NAS端口类型
	public int nasPortType = 0;

	// 是否真正上线报文
	public boolean trueStart = false;

	// 上网时长S
	public int duration = 0;

	// 用户IP(整型)
	public long userIp = 0;

	// IP版本
	public int framedIp = 0;

	// 计费报文
	private RadiusPacket mPacket = null;

	// 采集时间
	private String strTime = null;

	public CollectDialupInfo(RadiusPacket packet, Date date) {
		mPacket = packet;
		// Formatted once, to milliseconds. It becomes strStartT or strStopT, so both carry the
		// collection time rather than a time taken from the packet.
		strTime = JTools.getTimeStr(date, "yyyyMMddHHmmss.SSS");
	}

	// 报文中的属性值, 没有时为strDefault
	private String getValue(String strName, String strDefault) {
		RadiusPacket.Attribute attr = mPacket.getAttribute(strName);
		return attr == null ? strDefault : attr.getValue();
	}

	// Framed-IPv6-Prefix(保留字节, 前缀长度, 前缀) -> "地址/长度", 没有时为""
	private String getIpV6Prefix() {
		// ISO-8859-1 turns each char back into one byte; byte 1 is the prefix length and the
		// address starts at byte 2.
		byte[] byValue = getValue("Framed-IPv6-Prefix", "").getBytes(StandardCharsets.ISO_8859_1);
		// Also covers a missing attribute, since the default is empty.
		if (byValue.length < 2)
			return "";
		try {
			// copyOfRange pads with zeros, so bytes {0, 64, 0x20, 0x01, 0x0d, 0xb8} give
			// "2001:db8:0:0:0:0:0:0/64"; & 0xFF keeps the length unsigned.
			return InetAddress.getByAddress(Arrays.copyOfRange(byValue, 2, 18)).getHostAddress() + "/" + (byValue[1] & 0xFF);
		} catch (UnknownHostException e) {
			return "";
		}
	}

	public DialupUpInfo toUpInfo() {
		DialupUpInfo info = new DialupUpInfo();
		info.strLogin = getValue("User-Name", "");
		info.strIpAddr = getValue("Framed-IP-Address", "");
		info.strNasIp = nasIp;
		info.strSessionId = sId;
		info.strNASPortId = nasPort;
		info.strNASPort = getValue("NAS-Port", "");
		info.strNASPortType = String.valueOf(nasPortType);
		info.strStartT = strTime;
		info.strIpV6Addr = getIpV6Prefix();
		return info;
	}

	public DialupDownInfo toDownInfo() {
		DialupDownInfo info = new DialupDownInfo();
		info.strLogin = getValue("User-Name", "");
		info.strIpAddr = getValue("Framed-IP-Address", "");
		info.strNasIp = nasIp;
		info.strSessionId = sId;
		info.strSessionT = String.valueOf(duration);
		info.strStopT = strTime;
		info.strClass = getValue("Class", "");
		info.strInputOctets = String.valueOf(inOctets);
		info.strOutputOctets = String.valueOf(outOctets);
		// Packet counts are copied as attribute text with "0" as the default, while byte counts
		// come from the parsed long fields.
		info.strInputPackets = getValue("Acct-Input-Packets", "0");
		info.strOutputPackets = getValue("Acct-Output-Packets", "0");
		info.strNasPort = getValue("NAS-Port", "");
		info.strNasPortType = String.valueOf(nasPortType);
		info.strNasPortId = nasPort;
		info.strCallingStationId = getValue("Calling-Station-Id", "");
		info.strAcctTerminateCause = String.valueOf(stopCode);
		info.strDnis = getValue("Called-Station-Id", "");
		info.strIpV6Addr = getIpV6Prefix();
		info.strIpV6InputOctets = String.valueOf(inOctets6);
		info.strIpV6OutputOctets = String.valueOf(outOctets6);
		info.strIpV6InputPackets = getValue("HW-Acct-Ipv6-Input-Packets", "0");
		info.strIpV6OutputPackets = getValue("HW-Acct-Ipv6-Output-Packets", "0");
		return info;
	}

	// 会话开始日志
	public void printlnSessionStart(Log log) {
		// Builds a fresh record, so the log matches what toUpInfo returns at this moment.
		log.println(toUpInfo().toString());
	}

	// 会话结束日志
	public void printlnSessionEnd(Log log) {
		log.println(toDownInfo().toString());
	}
}
