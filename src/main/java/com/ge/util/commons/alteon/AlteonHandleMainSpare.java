/*
 * Sends each item to one client of a group at a time and moves on to the next client when
 * connecting or writing fails. The constructor connects to the client at index 0. sendItemData
 * writes on that connection while it works; otherwise it walks the client list as a ring from the
 * current index until some client both connects and accepts the item, and it keeps that index for
 * later calls. Because sendItemData is synchronized and loops until it succeeds, a caller stays
 * blocked while every client is down.
 */
package com.ge.util.commons.alteon;

/**
 * 提供Alteon功能的实现,主备模式实现
 */
class AlteonHandleMainSpare extends AlteonHandle
{
		/**
		 * Index in the client list of the client now in use; it changes only after a successful
		 * send to another client.
		 */
		private int nCurrPos = 0;  //初始化时，默认从第一个相应端从发送数据，需要运行时，便可根据发送数据的情况,修改
		
		private boolean bSocketConnectSucc = false;
		
		private SocketObjectClient mSocketObjectClient = null;

		public AlteonHandleMainSpare(String strThreadNum , AlteonServer mAlteonServer)  throws AlteonException
		{
				  super(strThreadNum,mAlteonServer);
				  
				  // At least two clients are required here; a one-client setup uses
				  // AlteonHandleOne instead.
				  if (mAlteonServer.nClientSize <= 1)
				  {
				  	 throw new AlteonException();
				  }
				  		
					ClientInfo mClientInfo = mAlteonServer.mAlteonInfo.getClient(nCurrPos);
					mSocketObjectClient = new SocketObjectClient(mClientInfo.getIp(),mClientInfo.getPort());
					mSocketObjectClient.setHealth(mAlteonServer.bHealth);
					// A failed first connect is only logged, so the first sendItemData call goes
					// straight to the failover loop.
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
					   mSocketObjectClient = null;
				}
			}
			
			//尝试给同一组中其它的相应端发送数据
			int nTempCurrPos = nCurrPos;
			
			// Example with three clients and nCurrPos 0: the loop tries 1, then 2, then wraps to
			// 0, where it logs and sleeps before trying 0 itself and going round again.
			while (true)
			{
				 nTempCurrPos = (nTempCurrPos +1) % mAlteonServer.nClientSize;
				
				 if (nCurrPos == nTempCurrPos)
				 {
				 	 mAlteonServer.mLog.toLog("["+strThreadNum+"] "+"All Clients Connect Error ! Sleep : "+AlteonServer.SLEEP_T);
				 	 sleep();
				 }
				
			   ClientInfo mTempClientInfo = mAlteonServer.mAlteonInfo.getClient(nTempCurrPos);
			   mSocketObjectClient = new SocketObjectClient(mTempClientInfo.getIp(),mTempClientInfo.getPort());
			   mSocketObjectClient.setHealth(mAlteonServer.bHealth);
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
					 mSocketObjectClient = null;
					 continue;
			   }
			    
			   // The new index and the connected state take effect only here, after both connect
			   // and write have worked.
			   bSocketConnectSucc = true;
			   nCurrPos = nTempCurrPos;
			   break;
			}
		}
		
}
