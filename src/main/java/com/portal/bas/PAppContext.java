package com.portal.bas;

import java.awt.Component;
import java.util.Vector;

/**
 * Application context that owns the overlay, the status text, the desktop menu actions and the
 * context-changed listeners for one application.
 */
public interface PAppContext
{
    // Resize codes
    int NORMALIZE = 0;
    /**
     * Resize codes are plain ints from 0 to 4; changeSize takes an int, so nothing restricts it to
     * these values.
     */
    int MAXIMIZE = 1;
    int MINIMIZE = 2;
    int MORESPACE = 3;
    int LESSSPACE = 4;

    /**
     * Changes the display component associated with this application context
     * to the specified component.
     *
     * @param overlay the component to set as the overlay for this context
     */
    void setOverlay( Component overlay );

    /**
     * Resizes a component contained within this application context.
     */
    void changeSize( Component target,
                     int dimension );

    /**
     * Sets the status fields associated with this application context.
     *
     * @param status the textual status of this application
     */
    void setStatus( String status );

    /**
     * Adds a vector of BasicAction objects to the desktop menu associated
     * with this component.
     */
    void addActions( Vector actions );

    /**
     * Removes a list of BasicAction objects from the desktop menu
     * associated with this component.
     */
    void removeActions( Vector actions );

    /**
     * Gets the app name.
     *
     * @return a String containing the application context
     */
    String getAppName();

    /**
     * Indicates a desire to focus on the specified component.
     */
    void focusOn( Component target );

    /**
     * Adds a PContextChangedListner
     *
     * @param listener a PContextChangedListener
     */
    void addContextChangedListener( PContextChangedListener listener );

    /**
     * Removes a PContextChangedListener
     *
     * @param listener a PContextChangedListener
     */
    void removeContextChangedListener( PContextChangedListener listener );

    /**
     * Fires a PContextChangedEvent
     *
     * @param event a PContextChangedEvent
     * @return a boolean value
     */
    boolean fireContextChangedEvent( PContextChangedEvent event );
}
