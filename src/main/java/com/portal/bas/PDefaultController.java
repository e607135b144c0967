package com.portal.bas;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

/**
 * A stubbed implementation of PComponentControllerImpl whose methods
 * do nothing.
 *
 */

public class PDefaultController 
  extends PComponentControllerImpl {

  /**
   * Constructor
   * @throws RemoteException if remote registration fails
   */
  public PDefaultController() throws RemoteException {
  }

  /**
   * Default update does nothing.
   * @param action the action key.
   * @param value the value for the action.
   * @throws RemoteException if remote communication fails
   */
  public void update(int action, Object value)
    throws RemoteException
  {
  }

  /**
   * Action events are ignored; always returns null.
   */
  public Object actionPerformed(ActionEvent evt)
    throws RemoteException
  {
    return null;
  }

  /** 
   * The default controller returns no selection data.
   * @param key the key to the component which needs its selection data
   * @param action the action which is to be performed after selection
   * @return null
   * @throws RemoteException if the remote communication fails
   */
  public Object getSelectionDataFor(String key, int action)
    throws RemoteException {
    return null;

  }

}
