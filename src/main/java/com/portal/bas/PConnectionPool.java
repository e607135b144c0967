/*
 * Lends out PCachedContext objects: it reuses a free one, creates one while fewer than the maximum
 * exist, or else queues a Request and waits up to the time out for freeConnection to hand one
 * over. The free list and the queue each have their own lock. closeAllConnections takes contexts
 * back through getFreeConnection and closes them.
 */
package com.portal.bas;

import com.portal.pcm.DefaultLog;
import com.portal.pcm.EBufException;

import java.rmi.RemoteException;
import java.util.LinkedList;

/**
 * Implements a simple connection pool.
 *
 */
class PConnectionPool
{
   // instance members
   private LinkedList mFreeConnections;
   private LinkedList mPendingRequests;
   private int mMaxConnections;
   private int mConnectionCount;
   /**
    * Milliseconds, as passed to wait().
    */
   private long mTimeOut;

   /**
    * A time out of 0 makes wait() block until notified, with no limit.
    */
   PConnectionPool(int maxConnections, int timeout)
   {
      mMaxConnections = maxConnections;
      mTimeOut = timeout;
      mFreeConnections = new LinkedList();
      mPendingRequests = new LinkedList();
   }

   PCachedContext getFreeConnection() throws EBufException
   {
	  final String method = "getFreeConnection(): ";
	  if (DefaultLog.doLog(8))
		  DefaultLog.log(this, 8, method + "entered...");
      PCachedContext freeConnection = null;
      synchronized (mFreeConnections)
      {
         if (mFreeConnections.size() > 0)
            freeConnection = (PCachedContext)mFreeConnections.removeFirst();
         else if (mConnectionCount < mMaxConnections)
         {
            freeConnection = new PCachedContext();
            ++mConnectionCount;
		 	if (DefaultLog.doLog(8))
			   DefaultLog.log(this, 8, method +
			   	   "instantiated a new PCachedContext.");
         }
      }

      if (freeConnection == null)
      {
         // there's no room.  add this request to the pending
         // requests list.

         Request req = new Request();
         synchronized (mPendingRequests)
         {
            mPendingRequests.addLast(req);
         }

         // we are now waiting on the given request.
         try
         {
		 	if (DefaultLog.doLog(8))
				DefaultLog.log(this, 8, method +
					"no free connections, waiting..."
					);
            long msStart = System.currentTimeMillis();
            synchronized (req)
            {
               // Checked under the request's lock so a context handed over between the enqueue and
               // here is taken at once, instead of waiting for a notify that already happened.
               if (req.connection == null)
                  req.wait(mTimeOut);
            }
            long msEnd = System.currentTimeMillis();

			if (DefaultLog.doLog(8))
			   DefaultLog.log(this, 8, method +
			   	   "connection freed up after " +
			   	   (msEnd-msStart) + " milliseconds."
			   	   );

            // A wait that ends with no context handed over is reported as null.
            synchronized (mPendingRequests)
            {
               // If the request is still queued, no context arrived, so it is dropped and null
               // returned; if it is gone, freeConnection removed it and set its connection under
               // the queue lock, so that context is taken below.
               if (mPendingRequests.remove(req))
                  return null;
            }
         }
         catch (InterruptedException e)
         {
            DefaultLog.log(this, 8, e);
            synchronized (mPendingRequests)
            {
               if (mPendingRequests.remove(req))
                  return null;
            }
         }
         freeConnection = req.connection;
      }
      if (DefaultLog.doLog(8))
      {
      }
      return freeConnection;
   }
   
   void freeConnection(PCachedContext conn)
   {
   	if (DefaultLog.doLog(8))
	   DefaultLog.log(this, 8,
	   	   "freeConnection(): freeing " + conn);

	// A null context is never queued or handed to a waiter; at level 8 a stack trace shows the
	// caller.
	if (conn == null)
	{
		if (DefaultLog.doLog(8))
		{
			Throwable t = new Throwable("freeConnection(): connection is null");
			t.fillInStackTrace();
			DefaultLog.log(this, 8, t);
		}
		return;
	}


      synchronized (mPendingRequests)
      {
         // Waiters come first: the oldest request gets the context directly, and only with none
         // queued does it return to the free list.
         if (mPendingRequests.size() > 0)
         {
            Request req = (Request)mPendingRequests.removeFirst();
            synchronized (req)
            {
               req.connection = conn;
               req.notify();
            }
         }
         else
         {
            synchronized (mFreeConnections)
            {
               // Added and taken at the front, so the most recently returned context is reused
               // first.
               mFreeConnections.addFirst(conn);
            }
         }
      }
   }

   synchronized void closeAllConnections() throws RemoteException
   {
      // One call per created context; a null means none came back within the time out, so that one
      // is skipped.
      for (int i = 0; i < mConnectionCount; i++)
      {
         try
         {
            PCachedContext conn = getFreeConnection();
            // no connection was freed within the time out
            if (conn != null)
               conn.close(true);
         }
         catch (EBufException e)
         {
		    if (DefaultLog.doLog(8))
			   DefaultLog.log(this, 8, e);
         }
      }
   }

   void setTimeOut(long timeOut)
   {
      mTimeOut = timeOut;
   }

   /**
    * Hand-off slot for one waiting caller; its monitor is where the caller waits and where
    * freeConnection notifies.
    */
   private class Request
   {
      PCachedContext connection;
   }
}
