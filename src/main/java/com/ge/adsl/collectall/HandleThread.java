/*
 * Base for the consumer thread. run takes each DataPacket off the collect list, counts it, parses
 * it as RADIUS and drops repeats before passing it to the subclass's runItem(int, RadiusPacket).
 * Three CachePools remember what was seen: one for Access-Requests and one each for accounting
 * Start and Stop. Any exception while handling, including a missing attribute the subclass needs,
 * is counted in the static error counters, which the timer reads alongside the total counters.
 */
package com.ge.adsl.collectall;

import com.ge.adsl.DataPacket;
import com.ge.util.CachePool;
import com.ge.util.Counter;
import com.ge.util.SynLinkedList;

import java.nio.charset.StandardCharsets;

import unnamed.PacketFactory;
import unnamed.RadiusException;
import unnamed.RadiusPacket;
import unnamed.UnknownAttributeException;

public abstract class HandleThread extends Thread
{
		protected static final String ACCT_STATUS_TYPE = "Acct-Status-Type";
		protected static final String ACCT_SESSION_ID = "Acct-Session-Id";
		protected static final String USER_NAME = "User-Name";
		protected static final String NAS_IP_ADDRESS = "NAS-IP-Address";

		/**
		 * These are the Acct-Status-Type values for Start and Stop; ACCESS_REQUEST is 0 so it
		 * cannot clash with them.
		 */
		protected static final int ACCT_START = 1;
		protected static final int ACCT_STOP = 2;

		/**
		 * Packet type of an Access-Request (RADIUS code 1); accounting requests have code 4.
		 */
		protected static final int ACCESS_REQUEST = 0;
		private static final int CODE_ACCESS_REQUEST = 1;
		private static final int CODE_ACCOUNTING_REQUEST = 4;

		// 每个去重缓存的容量
		private static final int CACHE_SIZE = 10000;

		private SynLinkedList mSynRecList;

		private CachePool mAuthCachePool;
		private CachePool mAcctStartCachePool;
		private CachePool mAcctStopCachePool;

		// 计数器
		public static Counter objTotalCount = new Counter();
		/**
		 * The timer reads the Total counters with getValue and the Per counters with clear.
		 */
		public static Counter objTotalPer = new Counter();
		public static Counter objErrorCount = new Counter();
		public static Counter objErrorPer = new Counter();

		public HandleThread()
		{
				// 去重缓存: 认证请求, 计费开始, 计费结束
				mAuthCachePool = new CachePool(CACHE_SIZE);
				mAcctStartCachePool = new CachePool(CACHE_SIZE);
				mAcctStopCachePool = new CachePool(CACHE_SIZE);
		}

		public void setCollectList(SynLinkedList mSynRecList)
		{
				this.mSynRecList = mSynRecList;
		}

		public void run()
		{
				while (true)
				{
						try
						{
								DataPacket mDataPacket = (DataPacket) mSynRecList.removeFirst();

								objTotalCount.increase();
								objTotalPer.increase();

								runItem(mDataPacket);
						} catch (Exception e)
						{
								// 格式错误
								objErrorCount.increase();
								objErrorPer.increase();
						}
				}
		}

		/**
		 * ACCESS_REQUEST for an Access-Request, the Acct-Status-Type for an accounting request
		 * (ACCT_START, ACCT_STOP, ...), -1 for any other packet.
		 */
		int getRadiusPacketType(RadiusPacket radiusPacket)
						throws UnknownAttributeException
		{
				if (radiusPacket.getCode() == CODE_ACCESS_REQUEST)
				{
						return ACCESS_REQUEST;
				}
				if (radiusPacket.getCode() != CODE_ACCOUNTING_REQUEST)
				{
						return -1;
				}
				if (radiusPacket.getAttribute(ACCT_STATUS_TYPE) == null)
				{
						throw new UnknownAttributeException();
				}
				// For an accounting request with status 3 this returns 3, which runItem then drops
				// as neither Start nor Stop.
				return radiusPacket.getAttribute(ACCT_STATUS_TYPE).getValueInt();
		}

		/**
		 * Parses the packet and hands it to runItem(int, RadiusPacket) unless it repeats one seen
		 * before: an Access-Request resent as it was, a Start or a Stop with the same
		 * Acct-Session-Id. Data that does not parse is dropped.
		 */
		private void runItem(DataPacket mDataPacket)
						throws UnknownAttributeException
		{
				RadiusPacket radiusPacket = null;
				try
				{
						radiusPacket = PacketFactory.getPacket(mDataPacket.getDataBuffer());
						if (radiusPacket == null)
						{
								return;
						}
				} catch (RadiusException e)
				{
						// Unparsable data, or a null packet, is dropped quietly: it stays in the
						// total count but is not counted as an error.
						return;
				}

				int nIndex = getRadiusPacketType(radiusPacket);
				CachePool mCachePool = null;
				String strKey = null;
				if (nIndex == ACCESS_REQUEST)
				{
						mCachePool = mAuthCachePool;
						// ISO-8859-1 maps each byte to one char, so only a byte-for-byte identical
						// resend gives the same key.
						strKey = new String(mDataPacket.getDataBuffer(), StandardCharsets.ISO_8859_1);
				} else if (nIndex == ACCT_START || nIndex == ACCT_STOP)
				{
						// Start and Stop keep separate pools, so a Stop whose session id was
						// already seen in a Start is still counted.
						mCachePool = (nIndex == ACCT_START) ? mAcctStartCachePool : mAcctStopCachePool;
						if (radiusPacket.getAttribute(ACCT_SESSION_ID) == null)
						{
								throw new UnknownAttributeException();
						}
						strKey = radiusPacket.getAttribute(ACCT_SESSION_ID).getValue();
				} else
				{
						return;
				}

				// Locking the pool makes the lookup and the put one step, so two threads cannot
				// both pass the same key.
				synchronized (mCachePool)
				{
						if (mCachePool.get(strKey) != null)
						{
								return;
						}
						mCachePool.put(strKey, strKey);
				}

				runItem(nIndex, radiusPacket);
		}

		protected abstract void runItem(int nIndex, RadiusPacket radiusPacket)
						throws UnknownAttributeException;
}
