/*
 * Counts deduplicated RADIUS requests per NAS. runItem adds to a BrasStatInfo in the shared static
 * BRAS_MAP, and the BrasTimer started by the constructor prints and empties that map.
 */
package com.ge.adsl.collectall.bras;

import com.ge.adsl.collectall.CollectGlobalAllInfo;
import com.ge.adsl.collectall.HandleThread;

import java.util.HashMap;
import java.util.Map;

import unnamed.RadiusPacket;
import unnamed.UnknownAttributeException;

public class HandleBrasThread extends HandleThread
{
		public static Map BRAS_MAP = new HashMap();

		public HandleBrasThread()
		{
				super();

				// 定时打印统计
				BrasTimer mBrasTimer = new BrasTimer();
				// TimerT is in seconds, so a value of 60 becomes 60000 here.
				mBrasTimer.setTimer(CollectGlobalAllInfo.getCollectGlobalAllInfo().nTimerT * 1000);
				mBrasTimer.start();
		}

		/**
		 * Counts the packet for its NAS-IP-Address: an Access-Request as Auth, a Start, a Stop.
		 */
		protected void runItem(int nIndex, RadiusPacket radiusPacket)
						throws UnknownAttributeException
		{
				// A packet without NAS-IP-Address throws, and HandleThread.run counts that as an
				// error.
				if (radiusPacket.getAttribute(NAS_IP_ADDRESS) == null)
				{
						throw new UnknownAttributeException();
				}
				String strIp = radiusPacket.getAttribute(NAS_IP_ADDRESS).getValue();

				// BrasTimer holds this same lock while it prints and clears, so increments and the
				// report do not interleave.
				synchronized (BRAS_MAP)
				{
						BrasStatInfo mBrasStatInfo = (BrasStatInfo) BRAS_MAP.get(strIp);
						if (mBrasStatInfo == null)
						{
								mBrasStatInfo = new BrasStatInfo(strIp);
								BRAS_MAP.put(strIp, mBrasStatInfo);
						}

						if (nIndex == ACCESS_REQUEST)
						{
								mBrasStatInfo.nAuth++;
						} else if (nIndex == ACCT_START)
						{
								mBrasStatInfo.nStart++;
						} else if (nIndex == ACCT_STOP)
						{
								mBrasStatInfo.nStop++;
						}
				}
		}
}
