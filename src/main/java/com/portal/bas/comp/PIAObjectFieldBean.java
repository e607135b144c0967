/*
 * A remote interface through which the combo field passes its choice spec and choice model to its
 * controller, and reads back the resulting choice values.
 */
package com.portal.bas.comp;

import com.portal.bas.PModelHandle;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface PIAObjectFieldBean extends Remote
{
  public void setChoiceSpec(String spec) throws RemoteException;
  public void setChoiceModel(PModelHandle model) throws RemoteException;
  public Object[] getChoices() throws RemoteException;
}
