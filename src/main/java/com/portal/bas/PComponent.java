package com.portal.bas;

import java.rmi.RemoteException;

/**
 * Represents a visual remote proxy component used in the PortalAppServer's
 * MVC (model-view-controller) architecture. This allows each client to
 * manipulate their GUI by the server.
 */
public interface PComponent extends PViewDataChangeListener {
    /**
     * Assigns a model handle to the controller.
     * 
     * @param model the model the controller creates and maintains.
     * @throws RemoteException If an error occurred while trying to set the
     *         handle into the visual controller.
     */
    void setModelHandle(PModelHandle model) throws RemoteException;

    /**
     * Retreives the model handle from a component.
     * 
     * @return Handle model for this component or null if none has been assigned.
     * @throws RemoteException If an error occurred while trying to retrieve the
     *         model handle from the visual component's controller.
     */
    PModelHandle getModelHandle() throws RemoteException;

    /**
     * Queries the class to see if its designate for a lightweight view.
     * @return inidicates to the framework on whether this is to be instantiated
     *  as a lightweight or heavyweight persistent component.
     * @throws RemoteException if error setting/retrieving data from component
     */
    boolean isLight() throws RemoteException;

    /**
     * Returns the implementation controller class name.
     * @return class name of the controller as known at instead time.
     * @throws RemoteException if RMI framework can't retrieve the name
     */
    String getControllerClassName() throws RemoteException;
}
