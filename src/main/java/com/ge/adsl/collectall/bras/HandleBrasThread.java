package com.ge.adsl.collectall.bras;

import com.ge.adsl.collectall.HandleThread;

import java.util.Map;

import unnamed.RadiusPacket;
import unnamed.UnknownAttributeException;

public class HandleBrasThread extends HandleThread
{
		/**
		 * Shared with BrasTimer, which locks on this map, casts its values to BrasStatInfo, and
		 * clears it on every pass. Any code that changes it should take the same lock.
		 */
		public static Map BRAS_MAP;

		public HandleBrasThread()
		{
				super();

				throw new Error("Unresolved compilation problems: \n"
								+ "\tThe import net.jradius.exception cannot be resolved\n"
								+ "\tThe import net.jradius.packet.RadiusPacket cannot be resolved\n"
								+ "\tThe type HandleBrasThread must implement the inherited abstract method HandleThread.runItem(int, RadiusPacket)\n"
								+ "\tRadiusPacket cannot be resolved to a type\n"
								+ "\tUnknownAttributeException cannot be resolved to a type\n");
		}

		protected void runItem(int nIndex, RadiusPacket radiusPacket)
						throws UnknownAttributeException
		{
				throw new Error("Unresolved compilation problems: \n"
								+ "\tRadiusPacket cannot be resolved to a type\n"
								+ "\tUnknownAttributeException cannot be resolved to a type\n");
		}
}
