package com.portal.bas;

import com.portal.pcm.PortalContext;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Locale;
import java.util.Properties;

/**
*  This is the interface which gives an application a basic interface
*  to the portal and it's infranet server.
*/
public interface PInfranetConnection extends Remote {

    /**
     * The returned PRestriction carries the view restriction that PInfranetMessageFormat reads
     * when it formats a PRestrictedValue.
     */
    PRestriction getRestrictionOn(String service) throws RemoteException;
    boolean getPermissionFor(String service) throws RemoteException;
    void          registerApp(String name, Locale locale, Object helpSet) throws RemoteException;
    PControllerBean createController(String s) throws RemoteException;
    void         registerComponent(PRemoteComponent remoteComponent, String controller) throws RemoteException;
    void         unregisterComponent(PRemoteComponent remoteComponent) throws RemoteException;
    PModelHandle  createNewModel(String modelClass) throws RemoteException;
    Object       getModelField(PModelHandle handle, String fieldName) throws RemoteException;
    void         setModelField(PModelHandle handle, String fieldName, Object value) throws RemoteException;
    Properties    getUserPreferences() throws RemoteException;
    void         saveUserPreferences() throws RemoteException;
    void         setUserPreferences(Properties p) throws RemoteException;
    void         login(String username, String password, String db) throws RemoteException;
    void         close(boolean keep) throws RemoteException;
	/**
	 * A context taken with getContext is handed back through releaseContext. Like every method of
	 * a remote interface they declare RemoteException; a context is only of use in the same VM.
	 */
	PortalContext getContext() throws RemoteException;
	void releaseContext(PortalContext connection) throws RemoteException;

}
