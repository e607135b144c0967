package com.portal.bas;

import java.rmi.RemoteException;

/**
 * This class allows a client to manipulate how the component appears to the
 * user based on error, color, input tracking, and field state.
 */
public interface PComponentAttribute {
    /**
     * Marks a component as required field. It changes the color based on the
     * setting of the required color. By default, the color is white or it
     * reverts back to the original component color.
     * 
     * @param isRequired sets true if this component can't be left blank, false otherwise.
     */
    void setRequired(boolean isRequired);

    /**
     * Check the status of the field
     * 
     * @return true if the component is marked as a required field.
     */
    boolean isRequired();

    /**
     * Turns off and on the error flag.
     * 
     * @see #setRequired(boolean)
     * @param isError change the field to error color if true.
     */
    void setError(boolean isError);

    /**
     * Check the status of the field.
     * 
     * @return true if the component was marked as an error field
     */
    boolean isError();

    /**
     * Sets a flag indicating whether to watch the associated text component for
     * any changes. This method is used in conjuction with Swing objects.
     * 
     * @see javax.swing.text.JTextComponent
     * @param track the flag used to trip this tracking on or off for the
     *        attached component.
     */
    void setInputTracking(boolean track);

    /**
     * Check the status of this object, whether or not it is supposed to be
     * tracked for changes
     * 
     * @return true if the component is tracking its changes.
     */
    boolean isInputTracking();

    /**
     * Determine if the component has changed.
     * 
     * @return true if the component has changed since is created/cleaned
     *         recently.
     */
    boolean isDirty();

    /**
     * Marks the component's current value as its default.
     */
    void setDefault();

    /**
     * Marks the component as being clean or basely set.
     */
    void setClean();
    
    /**
     * Mark this field as its original value with this component as clean.
     */
    void resetToDefault();

    /**
     * Clears out any data value.
     */
    void clear();
    
    /**
     * Use currency formatting when displaying information in this field.
     * @param isCurrency toggle the state of this component to display data in
     *  currency format.
     */
    void setCurrencyDisplay(boolean isCurrency);

    /**
     * Check the display state of this component.
     * @return true if the values is displayed in currency format false for market 
     *  data or anything else.
     */
    boolean isCurrencyDisplay();

    /**
     * Updates the low order item and the amount of monies stored to reflect
     * the current account to work with. This is used for exchange or currency
     * purposes only.
     * @param pitem The primary item to exchange for.
     * @param sitem The secondary item that will be exchanged to the primary item.
     * @return the amount into the primary item after exchanging sitem for the
     *         pitem.
     * @throws RemoteException When could not make the exchange to the primary item.
     */
    Object togglePrimaryToSecondary(int pitem, int sitem) throws RemoteException;

    /**
     * Reverts the item value of this money handle back to its primary state
     * from a secondary or lower item state. No change is made when this handle
     * is already set to the primary value.
     * @param pitem the handle representing the new item we'll be holding.
     * @throws RemoteException when an error converting the items.
     */
    void revertToPrimary(int pitem) throws RemoteException;

}
