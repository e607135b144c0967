/*
 * Parses a hex dump of a RADIUS packet and prints each attribute. Input comes from the first
 * argument or one line of standard input. toByte turns the text into bytes, and bytes2HexString
 * echoes it back as a check. The jradius PacketFactory then decodes the packet. Integer attribute
 * values are printed both as a raw number and as the library's text form.
 */
package com.ge.adsl.send;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;

import net.jradius.exception.RadiusException;
import net.jradius.packet.PacketFactory;
import net.jradius.packet.RadiusPacket;
import net.jradius.packet.attribute.AttributeFactory;
import net.jradius.packet.attribute.RadiusAttribute;
import net.jradius.packet.attribute.value.IntegerValue;

/**
 * 十六进制文本 -> RADIUS报文, 打印各属性
 * java com.ge.adsl.send.Text2Byte [十六进制文本, 缺省从标准输入读一行]
 */
public class Text2Byte {

	public Text2Byte() {
	}

	/**
	 * 十六进制字符 -> 数值
	 */
	public static int toInt(char ch) {
		return Character.digit(ch, 16);
	}

	/**
	 * 十六进制文本(可含空白) -> 字节
	 */
	public static byte[] toByte(String str) {
		str = str.replaceAll("\\s", "");
		// Odd-length text drops its last character; for example "1a2" gives one byte.
		byte[] byData = new byte[str.length() / 2];
		for (int i = 0; i < byData.length; i++) {
			// Each pair of hex digits becomes one byte; for example "1a" gives 1*16+10 = 26.
			byData[i] = (byte) hex2Int(str.substring(i * 2, i * 2 + 2).getBytes());
		}
		return byData;
	}

	public static void main(String[] args) throws IOException, RadiusException {
		// The attribute dictionary has to be loaded before parsing so attributes can be decoded by
		// name.
		AttributeFactory.loadAttributeDictionary("net.jradius.dictionary.AttributeDictionaryImpl");
		String str = args.length > 0 ? args[0] : new BufferedReader(new InputStreamReader(System.in)).readLine();
		byte[] byData = toByte(str);
		System.out.println(bytes2HexString(byData));

		RadiusPacket packet = PacketFactory.parseUDP(ByteBuffer.wrap(byData), false);
		System.out.println(packet.getClass().getName() + " Code:" + packet.getCode() + " Identifier:" + packet.getIdentifier());
		for (RadiusAttribute attr : packet.getAttributes().getAttributeList()) {
			String strValue = attr.getValue().toString();
			if (attr.getValue() instanceof IntegerValue) {
				strValue = getValue(attr.getValue().getBytes()) + " (" + strValue + ")";
			}
			System.out.println(attr.getFormattedType() + "\t" + attr.getAttributeName() + " = " + strValue);
		}
	}

	/**
	 * 厂商属性的类型: 厂商号在高16位, 子类型在低16位
	 */
	public static long getFormattedType(long nVendorId, long type) {
		// For example, vendor 9 and subtype 1 give (9<<16)|1 = 589825.
		return (nVendorId << 16) | type;
	}

	/**
	 * 整型属性值的字节 -> 数值
	 */
	public static long getValue(byte[] value) {
		IntegerValue integerValue = new IntegerValue();
		integerValue.setValue(value);
		return integerValue.getValue().longValue();
	}

	private static int hex2Int(byte[] lowByte) {
		int nValue = 0;
		for (int i = 0; i < lowByte.length; i++) {
			// Hex digits are read most significant first, accumulating in base 16.
			nValue = nValue * 16 + toInt((char) lowByte[i]);
		}
		return nValue;
	}

	public static String bytes2HexString(byte[] bytes) {
		StringBuffer strBuf = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// OR-ing in 0x100 forces three hex digits, and substring(1) keeps the last two, so
			// 0x05 becomes "105" and then "05", keeping the leading zero.
			strBuf.append(Integer.toHexString((bytes[i] & 0xFF) | 0x100).substring(1));
		}
		return strBuf.toString();
	}
}
