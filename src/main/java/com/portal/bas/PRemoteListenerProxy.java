package com.portal.bas;

/**
 * Entities implementing this interface handle the notion creating a local 
 * endpoint (stub) for remote event listeners.
 * 
 */
public interface PRemoteListenerProxy {

  /**
   * Returns a remote proxy handle for the named listener.
   * @param listener name of the listener to be converted into a remote proxy.
   * @return Remote proxy object representing the indicated listener.
   */
   Object getRemoteListenerHandle(String listener);

	/**
	 * Given a remote listener stub, unexports it from RMI runtime.
	 * @param listener stub to be unexported
	 */
   void releaseRemoteListener(Object listener);
	
}
