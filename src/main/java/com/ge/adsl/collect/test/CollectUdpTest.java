package com.ge.adsl.collect.test;

import java.io.IOException;

public class CollectUdpTest {

	public CollectUdpTest() {
		throw new Error("Unresolved compilation problems: \n\tThe import net.jradius.packet.PacketFactory cannot be resolved\n\tThe import net.jradius.packet.RadiusPacket cannot be resolved\n\tThe import net.jradius.packet.attribute.AttributeFactory cannot be resolved\n\tAttributeFactory cannot be resolved\n\tRadiusPacket cannot be resolved to a type\n\tPacketFactory cannot be resolved\n");
	}

	public static void main(String[] args) throws IOException {
		throw new Error("Unresolved compilation problems: \n\tAttributeFactory cannot be resolved\n\tRadiusPacket cannot be resolved to a type\n\tPacketFactory cannot be resolved\n");
	}
}
