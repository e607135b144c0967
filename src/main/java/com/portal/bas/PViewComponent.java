package com.portal.bas;

import java.beans.PropertyVetoException;

/** Implements a local JavaBeans-style view.
*
This interface defines an extension to the
* {@link com.portal.bas.PClientComponent PclientComponent}, suitable for view
* type components. Broadly speaking, it allows the client component to conform to
* the JavaBeans component model by allowing properties be bound or "vetoed".
*/

public interface PViewComponent extends PClientComponent {

/**
 * Notifies the view that one or more of its properties has changed.
 * @param propName name of the changed property (ex. "Balance")
 * @param oldObj old value of the property
 * @param newObj New value of the property
 */

  public void firePropertyChange(String propName, Object oldObj, Object newObj);
/**
 * Notifies the view of a change to a property for which it has elected to be a {@link java.beans.VetoableChangeListener VetoableChangeListener}.
 * @param propName name of the changed property (ex. "Balance")
 */
  public void fireVetoableChange(String propName, Object o1, Object o2)
		throws PropertyVetoException;

  /**
   * Returns the server-side counterpart described by PRemoteComponent, which this view reaches
   * through its controller.
   */
  public PRemoteComponent getRemoteComponent();

}
