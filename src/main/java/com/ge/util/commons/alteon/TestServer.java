/*
 * Manual test that fills list "123" with the strings "0" to "49999", starts the server configured
 * as COLLECT_ALTEON_START on that list, and prints the list size every five seconds until it is
 * stopped.
 */
package com.ge.util.commons.alteon;

import com.ge.util.JTools;
import com.ge.util.SynLinkedList;

class TestServer
{
		public static void main(String args[]) throws AlteonException,InterruptedException
		{
				SynLinkedList mSynLinkedList = SynLinkedList.getSynLinkedList("123");
				
				for(int j=0;j<50000;j++)
				{
					  String strTemp123 = String.valueOf(j);
					  
					  mSynLinkedList.addLast(strTemp123);
				}  	
				
		
				// Needs that name defined in AlteonGlobalInfo, otherwise an AlteonException is
				// thrown.
				AlteonServer mAlteonServer = AlteonServerManage.createAlteonServer("COLLECT_ALTEON_START", mSynLinkedList);
				mAlteonServer.start();
				
				String[] strTmp = 
				{	
					"11111111111111",
					"222222222222222",
					"33333333333333",
					"444444444444444",
					"5555555555555555",
					"6666666666666666",
					"777777777777777",
					"888888888888",
					"999999999999",
					"0000000000000000000",
					"aaaaaaaaaaaaaaaaaaa"
				};
				
				System.currentTimeMillis();
				while(true)
				{
					System.out.print(JTools.getSysTimeStamp()+" : ");
					System.out.println(mSynLinkedList.getSize());
					Thread.sleep(5*1000);
				}
		}
}
