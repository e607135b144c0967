/*
 * Sends each item to the single configured client and keeps one SocketObjectClient for its whole
 * life. sendItemData writes on the open connection. If the write fails, it closes the connection,
 * then reconnects the same object and resends the item, sleeping before each try, until a write
 * works. The synchronized call therefore blocks its caller for as long as the client cannot be
 * reached.
 */
package com.ge.util.commons.alteon;

/**
 * 提供Alteon功能的实现,单个相应端实现
 */
class AlteonHandleOne extends AlteonHandle
{
		private boolean bSocketConnectSucc = false;
		private SocketObjectClient mSocketObjectClient = null;
		
		public AlteonHandleOne(String strThreadNum , AlteonServer mAlteonServer)  throws AlteonException
		{
				super(strThreadNum,mAlteonServer);
				  
				// Exactly one client is required; groups of clients use the other handle classes.
				if (mAlteonServer.nClientSize != 1)
				{
				  throw new AlteonException();
				}
				  
				ClientInfo mClientInfo = mAlteonServer.mAlteonInfo.getClient(0);
				mSocketObjectClient = new SocketObjectClient(mClientInfo.getIp(),mClientInfo.getPort());
				mSocketObjectClient.setHealth(mAlteonServer.bHealth);
				// A failed first connect is only logged, and the first send then goes straight to
				// the retry loop.
				try
				{
					mSocketObjectClient.connect();   
					bSocketConnectSucc = true;
					mAlteonServer.mLog.toLog("["+strThreadNum+"] "+"Client("+mSocketObjectClient+") Connect Success !");
				}catch(Exception ee)
				{
					 mAlteonServer.mLog.toLog("["+strThreadNum+"] "+"Client("+mSocketObjectClient+") Connect Error !");
				}
		}


		protected synchronized void sendItemData(Object obj)
		{
				if (bSocketConnectSucc)
				{
					try
					{
						mSocketObjectClient.writeObject(obj);
					}catch(Exception eee)
					{
						bSocketConnectSucc = false;
					}
				
					if(bSocketConnectSucc)
						return;
					else
					{
             mAlteonServer.mLog.toLog("["+strThreadNum+"] "+"Client("+mSocketObjectClient+") Send Error ! Info : "+" -> "+obj);
					   mSocketObjectClient.close();
					}
				}
			
				//一直尝试给单个相应端发送数据
				while (true)
				{
				   // The sleep comes first in each round, so even the first retry after a failed
				   // write waits.
				   sleep();
					 try
					 {
					     mSocketObjectClient.connect();   
					     mAlteonServer.mLog.toLog("["+strThreadNum+"] "+"Client("+mSocketObjectClient+") Connect Success !");
					 }catch(Exception ee)
					 {
					 	   mAlteonServer.mLog.toLog("["+strThreadNum+"] "+"Client("+mSocketObjectClient+") Connect Error !");
					 	   continue;
					 }
					 
					 try
         	 {
				       mSocketObjectClient.writeObject(obj);
		  		 }catch(Exception eee)
		  		 {
		  			  mAlteonServer.mLog.toLog("["+strThreadNum+"] "+"Client("+mSocketObjectClient+") Send Error ! Info : "+" -> "+obj);
		  				mSocketObjectClient.close();
		  				continue;
		  		 }
		
         	 // Marks the connection good again so the next call writes directly without
         	 // reconnecting.
         	 bSocketConnectSucc = true;
		  		 break;
		  	}
		}
}
