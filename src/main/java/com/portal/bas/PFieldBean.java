package com.portal.bas;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote view of a field bean, so every method can fail with RemoteException.
 */
public interface PFieldBean 
  extends Remote 
{


  /**
   * Sets and gets the description of the model field.
   * @throws RemoteException if remote communication fails
   */
  public void setModelFieldDescription(String s) throws RemoteException;
  public String getModelFieldDescription() throws RemoteException;

  /**
   * Sets and gets the description of the display field.
   * @throws RemoteException if remote communication fails
   */
  public void setDisplayFieldDescription(String s) throws RemoteException ;
  public String getDisplayFieldDescription() throws RemoteException;

  /**
   * Sets and gets the class name of the model object.
   * @throws RemoteException if remote communication fails
   */
  public void setAssociatedClass(String s) throws RemoteException;
  public String getAssociatedClass() throws RemoteException;

  /**
   * Sets and gets the field.
   * @throws RemoteException if remote communication fails
   */
  public void setField(Object o) throws RemoteException;
  public Object getField() throws RemoteException;

  /**
   * Convert a primary field into a secondary field
   * Revive an off-screen secondary field back to primary
   * @throws RemoteException if remote communication fails
   */
  public Object togglePrimaryToSecondary(int primaryID, int secondaryID) throws RemoteException;
  /**
   * Takes the buffer id to revive as the primary field.
   */
  public void revertToPrimary(int bufferId) throws RemoteException;
  
}
