package com.portal.bas;

import com.portal.pcm.Poid;

import java.rmi.RemoteException;
import java.util.EventListener;
import java.util.Locale;

/**
 * Application-level controller: connection, controller registry, keyed event listeners and session
 * data. Every method may throw RemoteException so an implementation can run remotely.
 */
public interface PInfranetAppController {
	public PInfranetAppController duplicate()
	throws RemoteException;
	/** lookupController
	@param bean the model bean whose controller is to be fetched
	@return the controller
	@exception RemoteException
	*/
	public PControllerImpl lookupController(PControllerBean bean)
	throws RemoteException;

	/** postEventListener	    
	@param key key for the event 
	@param l the listener for that event
	@exception RemoteException
	*/
	public Object postEventListener(Object key, EventListener l) 
	throws RemoteException;

	/** getEventListener	    
	@param key the name of the event
	@return the listener for this event
	*/
	public EventListener getEventListener(Object key) 
	throws RemoteException;
	
	/** removeEventListener	
	@param key removes the listener that listens for this event
	@exception RemoteException
	*/
	public void removeEventListener(Object key) 
	throws RemoteException;
	
	/** setConnection	
	@param conn the connection to be associated with the app context
	@exception RemoteException
	*/
	public void setConnection(PCachedContext conn) 
	throws RemoteException;
	
	/** getConnection	
	@return the connection associated with this app context
	@exception RemoteException
	*/
	public PCachedContext getConnection() 
	throws RemoteException;

	/**
	 * Hands back a connection obtained from this controller.
	 */
	public void releaseConnection(PCachedContext conn)
	throws RemoteException;
	
	/** registerController	
	@param handle the handle of the model to register
	@param c the controller associated with the model
	@exception RemoteException
	*/
	public void registerController(PControllerBean handle,
		PControllerImpl c) 
	throws RemoteException;
  
	/** unregisterController	
	@param c the controller to unregister
	@exception RemoteException
	*/
	public void unregisterController(PControllerImpl c)
	throws RemoteException;
	/** getPermissions	
		@return PPermission
	*/
	public PPermission getPermissions()  throws RemoteException;
	
	public String getAppName()  throws RemoteException;
	public Locale getClientLocale()  throws RemoteException;
	public Object getOtherData()  throws RemoteException;
	public PModelHandle getServiceHandle() throws RemoteException;
	public PModelHandle getAccountHandle() throws RemoteException;
        public boolean isBrandingEnabled() throws RemoteException;
        public void setBrandContext(Poid brandObject) throws RemoteException;
        public void verifyAndSwitchToUser(String p0, String p1, String p2) throws RemoteException;
}
