package com.portal.bas;

import java.rmi.RemoteException;
import java.util.EventListener;

/**
 * Listener notified when a data value behind a view component changes.
 */
public interface PViewDataChangeListener extends EventListener {
   /**
    * Processes the indicated view component data change event.
    * @param viewEvt data change event.
    * @exception RemoteException
    * @see java.rmi.RemoteException
    */
   void viewDataChange(PViewDataChangeEvent viewEvt) throws RemoteException;
}
