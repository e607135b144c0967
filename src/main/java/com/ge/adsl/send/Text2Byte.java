package com.ge.adsl.send;

import java.io.IOException;

import unnamed.RadiusException;

/**
 * Every member throws java.lang.Error as soon as it is called or constructed. The Error escapes
 * any catch (Exception) block in a caller.
 */
public class Text2Byte {

	public Text2Byte() {
		throw new Error("Unresolved compilation problems: \n"
				+ "\tThe import net.jradius.exception cannot be resolved\n"
				+ "\tThe import net.jradius.packet.PacketFactory cannot be resolved\n"
				+ "\tThe import net.jradius.packet.RadiusPacket cannot be resolved\n"
				+ "\tThe import net.jradius.packet.attribute.AttributeFactory cannot be resolved\n"
				+ "\tThe import net.jradius.packet.attribute.value cannot be resolved\n"
				+ "\tRadiusException cannot be resolved to a type\n"
				+ "\tAttributeFactory cannot be resolved\n"
				+ "\tRadiusPacket cannot be resolved to a type\n"
				+ "\tPacketFactory cannot be resolved\n"
				+ "\tIntegerValue cannot be resolved to a type\n"
				+ "\tIntegerValue cannot be resolved to a type\n");
	}

	public static int toInt(char ch) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static byte[] toByte(String str) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static void main(String[] args) throws IOException, RadiusException {
		throw new Error("Unresolved compilation problems: \n"
				+ "\tRadiusException cannot be resolved to a type\n"
				+ "\tAttributeFactory cannot be resolved\n"
				+ "\tRadiusPacket cannot be resolved to a type\n"
				+ "\tPacketFactory cannot be resolved\n");
	}

	public static long getFormattedType(long strarg, long type) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static long getValue(byte[] value) {
		throw new Error("Unresolved compilation problems: \n"
				+ "	IntegerValue cannot be resolved to a type\n"
				+ "	IntegerValue cannot be resolved to a type\n");
	}

	private static int hex2Int(byte[] lowByte) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static String bytes2HexString(byte[] bytes) {
		throw new Error("Unresolved compilation problem: \n");
	}
}
