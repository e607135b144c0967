package com.ge.util.commons.alteon;

import com.ge.adsl.DialupInfo;
import com.ge.util.SynLinkedList;

/**
 * Receives on port 8080 with health set and prints each item: the key of a DialupInfo, any other
 * item (such as TestServer's strings) as it is.
 */
class TestClient
{
		public static void main(String args[])
		{
				SynLinkedList mSynLinkedList = SynLinkedList.getSynLinkedList("TestClient");
				
				String str = "8080";
				
				AlteonClient mClient = new AlteonClient("TestClient",null,Integer.parseInt(str), mSynLinkedList);
				
				mClient.setHealth(true);
				mClient.start();
				
				int num = 1;
				
				while(true)
				{
					Object obj = mSynLinkedList.removeFirst();
					System.out.println(str+" : "+String.valueOf(num)+" : "+(obj instanceof DialupInfo ? ((DialupInfo)obj).getKey() : obj));
					num++;
				}
		}
}
