package com.portal.bas;

import java.awt.Component;
import java.awt.IllegalComponentStateException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Locale;
import java.util.Vector;

import javax.help.CSH;

/**
 * Base implementation of a PFieldComponent
 * <BR><BR>
 * <B>Properties:</B>
 * <UL>
 * <LI>modelField - The description of the model field to display.
 * <LI>displayField -  The description of the display field.
 * </UL>
 * <P>
 * <B>Model:</B>
 * <P>
 * The model for a PFieldComponent is formatted with a message format in the
 * Locale of the delegate component.
 * @see PFieldComponentImpl#getFormatter
 * @see PFieldComponentImpl#formatData
 */

public class PFieldComponentImpl 
extends PComponentImpl 
implements Serializable 
{
  
  /*
   * A description of the respective fields describing the properties below:
   */
  private String mFieldDesc;
  private String mFieldDisp;

  /*
   * The message format of the field
   */
  private String mFieldForm;

  /*
   * The model class with which to associate the data
   */
  private String mAssocClass;

  /*
   * The HelpID for the component
   */
  private String mHelpID;

  /*
   * Message format used when rendering the component for the view
   */
  private transient PInfranetMessageFormat mFormat;

  /*
   * Delegate must either be a component or some other UI object which can
   * receive PropertyChangeEvents.
   */
  public PFieldComponentImpl (PFieldComponent delegate) 
    throws RemoteException {
    super(delegate);

    // Rejects a missing delegate, because the setters below fire property changes through mDel.
    if ( mDel == null ) {
      throw new IllegalArgumentException();
    }

    // The default format "{0}" shows the first argument unchanged; formatData wraps a single
    // object to match.
    mFieldForm = "{0}";
  }

  public void register()
    throws RemoteException
  {
    // Sends the current descriptions after the base registration, so values set earlier reach the
    // model.
    super.register();
    setProperty("modelField", mFieldDesc);
    setProperty("displayField", mFieldDisp);
  }

  /**
   * Sets the description of the model field and notifies the listeners
   * and the modelField property.
   * @throws RemoteException if remote communication fails
   */
  public void setModelFieldDescription(String s) 
    throws RemoteException {

    String old = mFieldDesc;
    // Listeners are notified first, then the "modelField" property is set.
    mFieldDesc = s;

    // send notification
    mDel.firePropertyChange("modelFieldDescription", old, mFieldDesc);

    //
    // Also send the notification to the relative model object
    //
    setProperty("modelField", mFieldDesc);
  }

  public String getModelFieldDescription() throws RemoteException {
    return mFieldDesc;
  }

  /**
   * Sets the description of the display field and notifies the listeners
   * and the displayField property.
   * @throws RemoteException if remote communication fails
   */
  public void setDisplayFieldDescription(String s) 
    throws RemoteException {

    String old = mFieldDisp;
    mFieldDisp = s;

    // send notification
    mDel.firePropertyChange("displayFieldDescription", old, mFieldDisp);

    //
    // Also send the notification to the relative model object
    //
    setProperty("displayField", mFieldDisp);
  }

  public String getDisplayFieldDescription() throws RemoteException {
    return mFieldDisp;
  }

  /**
   * Sets the message format used to display the field; the given string
   * is looked up as a resource.
   * @throws RemoteException if remote communication fails
   */
  public void setDisplayFieldFormat(String s) 
    throws RemoteException {

    if ( s == null ) {
      // A null format is rejected here, before the resource lookup.
      throw new NullPointerException();
    }

    String old = mFieldForm;
    // The value resolved from the resource is stored, and getDisplayFieldFormat returns it rather
    // than s.
    mFieldForm = getResource(s);

    // The formatter is rebuilt with the new format when next needed
    mFormat = null;

    // send notification
    mDel.firePropertyChange("displayFieldFormat", old, mFieldForm);
  }

  public String getDisplayFieldFormat() throws RemoteException {
    return mFieldForm;
  }


  /**
   * The ID is registered only when a help broker exists and the delegate is a Component. Otherwise
   * it is only stored, and later calls do not register it again.
   */
  public void setHelpID(String s) {
    mHelpID = s;

    //
    // Register the help ID for context-sensitive help when a help broker exists.
    //
    if ( PClientContext.getServices().getHelpBroker() != null ) {
      if ( mDel instanceof Component ) {
        CSH.setHelpIDString((Component)mDel, mHelpID);
      }
    }
  }

  public String getHelpID() {
    return mHelpID;
  }

  /**
   * @see PFieldBean#setAssociatedClass
   */
  public void setAssociatedClass(String cname) {
    String old = mAssocClass;
    mAssocClass = cname;
    mDel.firePropertyChange("associatedClass", old, mAssocClass);
  }

  /**
   * @see PFieldBean#getAssociatedClass
   */
  public String getAssociatedClass() {
    return mAssocClass;
  }

  public PInfranetMessageFormat getFormatter() 
    throws IllegalComponentStateException
  {
    // Built lazily with the delegate's locale at that moment. mFormat is transient and is rebuilt
    // here after deserialization or a format change.
    if ( mFormat == null ) {
      Locale loc = null;
      if ( mDel instanceof Component ) {
        loc = ((Component)mDel).getLocale();
      }
      else {
        loc = Locale.getDefault();
      }
      mFormat = new PInfranetMessageFormat(mFieldForm, loc);
    }
    return mFormat;
  }

  /**
   * Helper which formats a Vector, an array or a single object with the
   * formatter of this component.
   *
   * @param field the object to format
   * @return the String of the formatted object
   * @throws IllegalComponentStateException
   */
  public String formatData(Object field)
    throws IllegalComponentStateException
  {
    PInfranetMessageFormat pmf = null;
    String ret = null;

    pmf = getFormatter();

    // A Vector or an Object[] is used as the full argument list; anything else, null included,
    // becomes the single argument.
    if ( field instanceof Vector ) {
      ret = pmf.format((Vector)field);
    }
    else if ( field instanceof Object[] ) {
      ret = pmf.format((Object [])field);
    }
    else {
      Object [] o = { field };
      ret = pmf.format(o);
    }
    return ret;
  }

  public PFieldComponentRenderer getRenderer()
    throws IllegalComponentStateException 
  {
    // Each call makes a new renderer, but all share the cached formatter.
    return new PFieldComponentRenderer(getFormatter());
  }

}
