/*
 * Parses IPv6 text into 16 bytes. It splits at the first "::", counts the groups on each side (a
 * trailing dotted IPv4 counts as two) and checks the total. It then writes the head groups from
 * the start and the tail groups right-aligned, leaving zeros between them.
 */
package com.ge.util;

/**
 * IPv6 文本转字节, 只解析文本, 不做域名解析
 */
public class IPConvert {
	private IPConvert() {
	}

	/**
	 * IPv6 文本(可含 "::" 与末尾 IPv4)转 16 字节; 空串或格式错误返回空数组
	 */
	public static byte[] toByte(String strIpv6) {
		if (strIpv6 == null || strIpv6.indexOf(':') == -1)
			return new byte[0];
		String str = strIpv6.trim();
		int[] arrGroup = new int[8];
		int nPos = str.indexOf("::");
		String[] arrHead = (nPos == -1) ? groups(str) : groups(str.substring(0, nPos));
		String[] arrTail = (nPos == -1) ? new String[0] : groups(str.substring(nPos + 2));
		int nHead = count(arrHead);
		int nTail = count(arrTail);
		// Without "::" exactly eight groups are needed; with it at most seven, as "::" stands for
		// one or more zero groups.
		if (nHead < 0 || nTail < 0 || (nPos == -1 ? nHead != 8 : nHead + nTail > 7))
			return new byte[0];
		// "fe80::1" puts 0xfe80 in group 0 and 1 in group 7. A second "::" leaves an empty tail
		// item, which fill rejects.
		if (!fill(arrHead, arrGroup, 0) || !fill(arrTail, arrGroup, 8 - nTail))
			return new byte[0];
		byte[] bIp = new byte[16];
		for (int n = 0; n < 8; n++) {
			bIp[2 * n] = (byte) (arrGroup[n] >> 8);
			bIp[2 * n + 1] = (byte) arrGroup[n];
		}
		return bIp;
	}

	private static String[] groups(String str) {
		return str.length() == 0 ? new String[0] : JTools.split(str, ':');
	}

	/** 组数, 末尾的 IPv4 计作两组; 格式错误返回 -1 */
	private static int count(String[] arrItems) {
		int nCount = 0;
		for (int n = 0; n < arrItems.length; n++) {
			if (arrItems[n].indexOf('.') != -1) {
				// Dotted IPv4 is allowed only as the last item of its part.
				if (n != arrItems.length - 1 || JTools.convertTextToBin(arrItems[n]) == null)
					return -1;
				nCount += 2;
			} else
				nCount++;
		}
		return nCount;
	}

	private static boolean fill(String[] arrItems, int[] arrGroup, int nStart) {
		int nPos = nStart;
		for (int n = 0; n < arrItems.length; n++) {
			String strItem = arrItems[n];
			if (strItem.indexOf('.') != -1) {
				byte[] bIp = JTools.convertTextToBin(strItem);
				arrGroup[nPos++] = ((bIp[0] & 0xff) << 8) | (bIp[1] & 0xff);
				arrGroup[nPos++] = ((bIp[2] & 0xff) << 8) | (bIp[3] & 0xff);
				continue;
			}
			if (strItem.length() == 0 || strItem.length() > 4)
				return false;
			try {
				arrGroup[nPos++] = Integer.parseInt(strItem, 16);
			} catch (NumberFormatException e) {
				return false;
			}
		}
		return true;
	}
}
