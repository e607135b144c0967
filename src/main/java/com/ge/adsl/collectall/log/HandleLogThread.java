package com.ge.adsl.collectall.log;

import com.ge.adsl.collectall.HandleThread;

import java.util.Map;

import unnamed.RadiusPacket;
import unnamed.UnknownAttributeException;

/**
 * Handler for login records; its runItem takes the item index and a RadiusPacket.
 */
public class HandleLogThread extends HandleThread {

	/**
	 * Shared with LoginTimer, which locks on this map, sorts its values, prints them and then
	 * empties it.
	 */
	public static Map LOGIN_MAP;

	public HandleLogThread() {
		throw new Error("Unresolved compilation problems: \n\tThe import net.jradius.exception cannot be resolved\n\tThe import net.jradius.packet.RadiusPacket cannot be resolved\n\tThe type HandleLogThread must implement the inherited abstract method HandleThread.runItem(int, RadiusPacket)\n\tRadiusPacket cannot be resolved to a type\n\tUnknownAttributeException cannot be resolved to a type\n");
	}

	@Override
	protected void runItem(int nItem, RadiusPacket mRadiusPacket) throws UnknownAttributeException {
		throw new Error("Unresolved compilation problems: \n\tRadiusPacket cannot be resolved to a type\n\tUnknownAttributeException cannot be resolved to a type\n");
	}

}
