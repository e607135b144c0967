/*
 * Remote contract for the phone table's controller: setIndex picks the Nameinfo element, and
 * setPhoneData writes type and number arrays into it.
 */
package com.portal.app.comp;

import com.portal.bas.PModelHandle;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote interface of the phone table controller.
 *
 */
public interface PIAPhoneTableBean extends Remote
{
  public void setPhoneData(PModelHandle handle, int[] types, String[] numbers) throws RemoteException;
  
  public void setIndex(int index) throws RemoteException;
}
