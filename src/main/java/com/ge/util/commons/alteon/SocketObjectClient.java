/*
 * Wraps one TCP connection that sends Java-serialized objects to a client and, when health is set,
 * waits for one reply per object. connect must succeed before writeObject is used, and close
 * releases the socket and streams. connect can be called again on the same object to reopen it,
 * which AlteonHandleOne does when it retries.
 */
package com.ge.util.commons.alteon;

/**
 * 网络Socket对象客户端,该组件为每一个相应端提供独立的管理功能，封装指定相应端的TCP连接操作实现。
 */
class SocketObjectClient
{
		/**
		 * Number of writes allowed before the output stream is reset.
		 */
		private final int nCacheMaxSize = 10000;
		private int nCurrCacheSize = 0;
		
		private java.net.Socket mSocket = null;
		private java.io.InputStream inStream = null;
		private java.io.OutputStream outStream = null;
		private java.io.ObjectInputStream objInStream = null;
		private java.io.ObjectOutputStream objOutStream = null;
		
		private boolean bSocketConnectSucc = false;

		private String strIp = null;
		private int nPort = 0;
		private boolean bHealth = false;

		public SocketObjectClient(String strIp,int nPort)
		{
				this.strIp = strIp;
				this.nPort = nPort;
		}
		
		public String getIp()
		{
		  	return strIp;
		}
		
		public int getPort()
		{
		  	return nPort;
		}
		
		public void setHealth(boolean bHealth)
		{
				this.bHealth = bHealth;	
		}
		
		public void connect() throws java.net.UnknownHostException,java.io.IOException
	  {
		  	// The flag is cleared first, so any failure below leaves isConnect false.
		  	bSocketConnectSucc = false;
	  	
		  	mSocket = new java.net.Socket(strIp ,nPort);

		  	outStream = mSocket.getOutputStream();
		  	// The output stream is built before the input stream because ObjectInputStream's
		  	// constructor blocks until it reads the peer's stream header; creating ours first
		  	// sends our header, so neither side waits forever for the other.
		  	objOutStream = new java.io.ObjectOutputStream(outStream);
		  	
		  	inStream = mSocket.getInputStream();
		  	objInStream = new java.io.ObjectInputStream(inStream);
		  	// Replies are limited by checkReplyClass.
		  	objInStream.setObjectInputFilter(SocketObjectClient::checkReplyClass);
		  	
		  	bSocketConnectSucc = true;
	  }
	  
	  public void writeObject(Object obj) throws java.io.IOException,ClassNotFoundException
	  {
	  	  if(objOutStream == null)
	  	  	throw new java.io.IOException();
	  	  	
	  	  try 
	  	  {
	  	  	// Example: writes 1 to 10000 go straight out; write 10001 first resets the stream and
	  	  	// sets the count back to 0. The reset drops the stream's table of written objects, so
	  	  	// the table does not grow without bound.
	  	  	nCurrCacheSize ++;
	  	  	
	  	  	if(nCurrCacheSize > nCacheMaxSize)
	  	  	{
	  	  		  objOutStream.reset();
	  	  		  nCurrCacheSize = 0;
	  	  	}
	  	  	
        objOutStream.writeUnshared(obj);  //使用writeUnshared,避免输出流缓存传输过的对象
           	objOutStream.flush();
           	
           	// With health set, each write waits for one reply object before it returns; a reply
           	// that is not a String is rejected by the filter and comes back as an IOException.
           	if(bHealth)
           	{
           		objInStream.readObject();
         	}
        }catch(java.io.IOException e)
        {
        	  // Any failure marks the connection down and is rethrown, so the calling handle can
        	  // reconnect or move to another client.
        	  bSocketConnectSucc = false;
        	  throw e;
        }catch(ClassNotFoundException ee)
        {
        	  bSocketConnectSucc = false;
        	  throw ee;
        }
      }

      public void close()
      {
      	  // Each stream or socket is set to null only when its close succeeds; a failure is
      	  // printed and the remaining parts are still closed.
      	  if (inStream != null)
      	  {
	        	try 
	      		{
	      			inStream.close();
	      			inStream = null;
	      		}catch (java.io.IOException e)
	      		{
	      			e.printStackTrace();
	      		}
	      	}
      	  
      	  if (outStream != null)
      	  {
	      		try 
	      		{
	      			outStream.close();
	      			outStream = null;
	      		}catch (java.io.IOException e)
	      		{
	      			e.printStackTrace() ;
	      		}
          }
         
          if (mSocket != null)
          {
      	    	try 
      	    	{
      	    		mSocket.close();
      	    		mSocket = null;
      	    	} catch (java.io.IOException e)
      	    	{
      	    		e.printStackTrace() ;
      	    	}
      	  }
      	  
      	  bSocketConnectSucc = false;
      }
      
      public boolean isConnect()
      {
          return bSocketConnectSucc;
      }
      
      private static java.io.ObjectInputFilter.Status checkReplyClass(java.io.ObjectInputFilter.FilterInfo info)
      {
          Class cls = info.serialClass();
          // serialClass is null for checks that are not about a class, such as array length or
          // depth, so these are left undecided; String is allowed and every other class is
          // rejected.
          if (cls == null)
              return java.io.ObjectInputFilter.Status.UNDECIDED;
          return cls == String.class ? java.io.ObjectInputFilter.Status.ALLOWED : java.io.ObjectInputFilter.Status.REJECTED;
      }
      
      public String toString()
      {
      	  return strIp+":"+nPort;
      }
}
