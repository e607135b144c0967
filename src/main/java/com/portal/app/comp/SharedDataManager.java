package com.portal.app.comp;

import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

/**
 * Listeners are registered per field name, so a listener only hears the attribute it was added
 * for. The vetoable notification announces a change before it is made and reports a rejection by
 * throwing PropertyVetoException. The changed notification reports a change already made.
 * hasVetoListeners and hasListeners let a caller skip building old and new values when no listener
 * is registered for that field.
 */
public interface SharedDataManager
{

    /**
     * Returns an instance of SharedData associated with this SharedDataManager.
     *
     * @return a SharedData instance
     */
    SharedData getSharedData();

    /**
     * Adds a VetoableChangeListener to the specified named shared-data attribute.
     *
     * @param fieldName the field name of the shared-data attribute to listen for
     * @param listener a VetoableChangeListener implementation
     */
    void addSharedDataVetoableListener(String fieldName, VetoableChangeListener listener);

    /**
     * Removes a VetoableChangeListener from a shared-data attribute by named with a field name.
     *
     * @param fieldName the field name of the shared-data attribute which holds the listener
     * @param listener the VetoableChangeListener implementation
     */
    void removeSharedDataVetoableListener(String fieldName, VetoableChangeListener listener);

    /**
     * Fires or declares an event that the specified named shared-data attribute is changing
     * to a new value, allowing all listeners to veto the change.
     *
     * @param fieldName the field name of the changing shared-data attribute
     * @param oldValue the old value (may be null)
     * @param newValue the new intended value (may not be null)
     */
    void fireSharedDataVetoableNotification(String fieldName, Object oldValue, Object newValue)
            throws PropertyVetoException;

    /**
     * Queries for registed listeners on a specified named shared-data attribute.
     *
     * @param fieldName the field name of the shared-data attribute to query for listeners
     * @return true if at least one veto listener exists, false otherwise
     */
    boolean hasVetoListeners(String fieldName);

    /**
     * Adds a PropertyChangeListener to the specified and named shared-data attribute.
     *
     * @param fieldName the field name of the shared-data attribute to listen for
     * @param listener the PropertyChangeListener implementation
     */
    void addSharedDataListener(String fieldName, PropertyChangeListener listener);

    /**
     * Removes a PropertyChangeListener to the specified and named shared-data attribute.
     *
     * @param fieldName the field name of the shared-data attribute holding the listener
     * @param listener the PropertyChangeListener implementation
     */
    void removeSharedDataListener(String fieldName, PropertyChangeListener listener);

    /**
     * Queries for registed listeners on a specified and named shared-data attribute.
     *
     * @param fieldName the field name of shared-data attribute to query for listeners
     * @return true if at least one listener exists, false otherwise
     */
    boolean hasListeners(String fieldName);

    /**
     * Fires or declares an event that the specified named shared-data attribute is changed
     * to a new value.
     *
     * @param fieldName the field name of the changing shared-data attribute
     * @param oldValue the old value (may be null)
     * @param newValue the new intended value (may not be null)
     */
    void fireSharedDataChangedNotification(String fieldName, Object oldValue, Object newValue);
}
