package com.portal.bas;

import java.rmi.RemoteException;

/**
 * Adds the model field, display field, format and help ID to a view component.
 */
public interface PFieldComponent
  extends PViewComponent {

  /*
   * Set the modelFieldDescription which identifies the data which can be
   * displayed in the associated view.
   * @throws RemoteException if remote communication fails
   */
  public void setModelFieldDescription(String s) throws RemoteException ;

  /**
   * Get the modelFieldDescription which identifies the data which can be
   * displayed in the associated view.
   * @return the modelFieldDescription
   * @throws RemoteException if remote communication fails
   */
  public String getModelFieldDescription() throws RemoteException;

  /*
   * Set and get the description of the display field.
   * @throws RemoteException if remote communication fails
   */
  public void setDisplayFieldDescription(String s) throws RemoteException ;
  public String getDisplayFieldDescription() throws RemoteException;

  /**
   * Set the format which is to be used with this component if any is
   * used.  Each component (or actually the renderer belonging to that
   * component) may have to determine how to interpret a format.
   * @see java.text.MessageFormat
   * @throws RemoteException if remote communication fail
   */
  public void setDisplayFieldFormat(String s) throws RemoteException;

  /**
   * Get the display format string identifying to the view the format to use
   * when displaying data in the component.
   * @return the displayFieldFormat identification
   * @throws RemoteException if remote communication fails
   */
  public String getDisplayFieldFormat() throws RemoteException;

  /**
   * Get the string identifying the display ID to use when context-sensitive
   * help is selected.
   * @return the Help ID String
   */
  public String getHelpID();
  /**
   * Unlike the other methods here, the help ID accessors do not throw RemoteException.
   */
  public void setHelpID(String s);

}
