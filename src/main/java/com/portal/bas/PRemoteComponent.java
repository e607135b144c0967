package com.portal.bas;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
* Generally, BAS components are used on the client but have a counterpart on the server. To access the
* server, they use the client's controller, which in turn uses RMI to access the server.
* 
* This interface defines the services that the client BAS component needs from the remote component on the server.
*/

public interface PRemoteComponent extends Remote, PComponent {

/**
*Set the component controller thats passed to the remote component.
* @param controller a {@link com.portal.bas.PComponentController PComponentController} object.
*/
    public void setComponentController(PComponentController controller) throws RemoteException;

/**
*Get the component controller, used by the client.
* @return A {@link com.portal.bas.PComponentController PComponentController} object.
*/
    public PComponentController getComponentController() throws RemoteException;
    
}
