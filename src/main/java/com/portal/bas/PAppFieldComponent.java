package com.portal.bas;

import java.rmi.RemoteException;

/**
 * Field component with a remote counterpart. The display-format accessors declare RemoteException,
 * which callers must handle; the help ID accessors do not.
 */
public interface PAppFieldComponent
        extends PAppComponent, PFieldBean
{
    /**
     * Sets the display format for this field.  This is formatting code which
     * is specific to this field.
     *
     * @param displayFormat the display format for this field
     */
    void setDisplayFieldFormat( String displayFormat ) throws RemoteException;

    /**
     * Gets the display format for this field.  This is formatting code which
     * is specific to this field.
     *
     * @return the display format for this field
     */
    String getDisplayFieldFormat() throws RemoteException;

    /**
     * Sets the resource bundle help ID for this PField
     *
     * @param helpID the resource bundle help ID for this PField
     */
    void setHelpID( String helpID );

    /**
     * Gets the resource bundle help ID for this PField
     *
     * @return the resource bundle help ID for this PField
     */
    String getHelpID();
}
