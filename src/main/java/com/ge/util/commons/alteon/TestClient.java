package com.ge.util.commons.alteon;

import com.ge.adsl.DialupInfo;
import com.ge.util.SynLinkedList;

/**
 * Receives on port 8080 with health set and prints each item. Items must be DialupInfo or the cast
 * fails.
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
					DialupInfo obj = (DialupInfo)mSynLinkedList.removeFirst();
					System.out.println(str+" : "+String.valueOf(num)+" : "+obj.getKey());
					num++;
				}
		}
}
