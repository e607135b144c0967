package com.portal.bas;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

/**
 * Represents a logical component controller used in the PortalAppServer's
 * Model-View-Controller (MVC) architecture. This allows each client to set
 * different components to trigger the managed controller.
 */
public interface PComponentController extends PControllerBean {
    /**
     * Updates the data to the model and notifies the view object of the key
     * change updates.
     * 
     * @throws RemoteException if control restrictions are placed.
     */
    void update() throws RemoteException;
    
    /**
     * Associates the component with this controller so this instance can notify
     * the client of changes.
     * @param view the view to notify of changes.
     * @throws RemoteException if error setting the view.
     */
    void setDisplayComponent( PViewDataChangeListener view) 
    throws RemoteException;

    /**
     * Processes the action request to a single model and shows the result in
     * the client view store.
     * 
     * @param evt The action to parse for activating a single model only.
     * @return The component view object value
     * @throws RemoteException if error manipulating data
     */
    Object actionPerformed( ActionEvent evt) throws RemoteException;

    /**
     * Sets a connection specific property to be used when performing actions
     * with other components.
     * 
     * @param key The name to associate with this value for all controllers from
     *        this client application.
     * @param value the new default value ( as an object ) to assign to this
     *        controller.
     * @throws RemoteException If an error occurred while setting this value
     *         onto the store.
     * @see #getProperty(String)
     */
    void setProperty(String key, Object value) throws RemoteException;

    /**
     * Retreives this component's specific property back from the server. This
     * property is saved between the client applet and the server upon setting
     * the property.
     * 
     * @param key The name of the desired property to retrieve.
     * @return the named property. If a property can't be found, then null is
     *         returned.
     * @throws RemoteException when an error retrieving the property
     */
    Object getProperty(String key) throws RemoteException;
}
