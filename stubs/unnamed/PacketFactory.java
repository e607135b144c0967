/*
 * Stand-in for the packet factory the code imports as unnamed.PacketFactory: hands the bytes on
 * to jradius (net.jradius.packet.PacketFactory) and wraps the result as unnamed.RadiusPacket.
 * jradius's dictionary is loaded once, when this class is first used.
 */
package unnamed;

import java.nio.ByteBuffer;

import net.jradius.packet.attribute.AttributeFactory;

public class PacketFactory {

	static {
		AttributeFactory.loadAttributeDictionary("net.jradius.dictionary.AttributeDictionaryImpl");
	}

	public static RadiusPacket getPacket(byte[] data) throws RadiusException {
		net.jradius.packet.RadiusPacket packet;
		try {
			packet = net.jradius.packet.PacketFactory.parseUDP(ByteBuffer.wrap(data), false);
		} catch (Exception e) {
			throw new RadiusException(String.valueOf(e.getMessage()));
		}
		return packet == null ? null : new RadiusPacket(packet);
	}
}
