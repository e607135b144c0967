/*
 * Relays captured payloads in an endless loop: each one taken from ObtainAllThread.getData is
 * counted and appended to the shared list as a DataPacket for HandleThread to consume.
 */
package com.ge.adsl.collectall;

import com.ge.adsl.DataPacket;
import com.ge.util.Counter;
import com.ge.util.SynLinkedList;

// 收集包，放在缓存中
class CollectRadiusPacketThread extends Thread
{
		private ObtainAllThread mObtainAllThread = null;
		private SynLinkedList mLinkedList = null;
		public static Counter objTotalCount = new Counter();
		public static Counter objTotalPer = new Counter();

		public CollectRadiusPacketThread(ObtainAllThread mObtainAllThread,
						SynLinkedList mLinkedList)
		{
				this.mObtainAllThread = mObtainAllThread;
				this.mLinkedList = mLinkedList;
		}

		public void run()
		{
				while (true)
				{
						try
						{
								byte[] byData = null;

								byData = mObtainAllThread.getData();

								objTotalCount.increase();
								objTotalPer.increase();

								mLinkedList.addLast(new DataPacket(byData));
						} catch (Exception e)
						{
								// An exception is printed and the loop goes on with the next
								// packet, so one bad item does not stop relaying.
								e.printStackTrace();
						}
				}
		}
}
