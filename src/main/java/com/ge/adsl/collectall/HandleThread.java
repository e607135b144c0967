package com.ge.adsl.collectall;

import com.ge.adsl.DataPacket;
import com.ge.util.CachePool;
import com.ge.util.Counter;
import com.ge.util.SynLinkedList;

import unnamed.RadiusPacket;
import unnamed.UnknownAttributeException;

/**
 * Base for RADIUS handler threads. Each subclass implements runItem(int, RadiusPacket) to handle
 * one parsed packet.
 */
public abstract class HandleThread extends Thread
{
		/**
		 * RADIUS attribute names, looked up by name on a parsed packet.
		 */
		protected static final String ACCT_STATUS_TYPE = "Acct-Status-Type";
		protected static final String ACCT_SESSION_ID = "Acct-Session-Id";
		protected static final String USER_NAME = "User-Name";
		protected static final String NAS_IP_ADDRESS = "NAS-IP-Address";

		/**
		 * Acct-Status-Type values: 1 marks an accounting Start and 2 marks a Stop.
		 */
		protected static final int ACCT_START = 1;
		protected static final int ACCT_STOP = 2;

		private SynLinkedList mSynRecList;

		private CachePool mAuthCachePool;
		private CachePool mAcctStartCachePool;
		private CachePool mAcctStopCachePool;

		// 计数器
		public static Counter objTotalCount;
		/**
		 * Shared by every handler thread. BrasTimer prints the totals and reads the Per counters
		 * through clear() on each pass, so the Per values cover one timer interval.
		 */
		public static Counter objTotalPer;
		public static Counter objErrorCount;
		public static Counter objErrorPer;

		public HandleThread()
		{
				throw new Error("Unresolved compilation problems: \n"
								+ "\tThe import net.jradius.exception cannot be resolved\n"
								+ "\tThe import net.jradius.exception cannot be resolved\n"
								+ "\tThe import net.jradius.packet.PacketFactory cannot be resolved\n"
								+ "\tThe import net.jradius.packet.RadiusPacket cannot be resolved\n"
								+ "\tThe method runItem(DataPacket) from the type HandleThread refers to the missing type UnknownAttributeException\n"
								+ "\tUnknownAttributeException cannot be resolved to a type\n"
								+ "\tRadiusPacket cannot be resolved to a type\n"
								+ "\tUnknownAttributeException cannot be resolved to a type\n"
								+ "\tUnknownAttributeException cannot be resolved to a type\n"
								+ "\tRadiusPacket cannot be resolved to a type\n"
								+ "\tPacketFactory cannot be resolved\n"
								+ "\tRadiusException cannot be resolved to a type\n"
								+ "\tRadiusPacket cannot be resolved to a type\n"
								+ "\tUnknownAttributeException cannot be resolved to a type\n");
		}

		public void setCollectList(SynLinkedList mSynRecList)
		{
				throw new Error("Unresolved compilation problem: \n");
		}

		public void run()
		{
				throw new Error("Unresolved compilation problems: \n"
								+ "\tThe method runItem(DataPacket) from the type HandleThread refers to the missing type UnknownAttributeException\n"
								+ "\tUnknownAttributeException cannot be resolved to a type\n");
		}

		int getRadiusPacketType(RadiusPacket radiusPacket)
						throws UnknownAttributeException
		{
				throw new Error("Unresolved compilation problems: \n"
								+ "\tRadiusPacket cannot be resolved to a type\n"
								+ "\tUnknownAttributeException cannot be resolved to a type\n");
		}

		private void runItem(DataPacket mDataPacket)
						throws UnknownAttributeException
		{
				throw new Error("Unresolved compilation problems: \n"
								+ "\tUnknownAttributeException cannot be resolved to a type\n"
								+ "\tRadiusPacket cannot be resolved to a type\n"
								+ "\tPacketFactory cannot be resolved\n"
								+ "\tRadiusException cannot be resolved to a type\n");
		}

		/**
		 * Called once per parsed packet. It may throw UnknownAttributeException when an attribute
		 * it reads is not known.
		 */
		protected abstract void runItem(int nIndex, RadiusPacket radiusPacket)
						throws UnknownAttributeException;
}
