package com.portal.bas;

import com.portal.pcm.DefaultLog;

import java.awt.event.ActionEvent;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * This class represents the logical component controller state used for all swing
 * derived components downloaded from a server.
 */
public abstract class PComponentControllerImpl extends PControllerImpl 
implements PComponentController, Serializable {

    /** The view object this controller controls */
    private PViewDataChangeListener mDataView;
    
    /**
     * Creates the controller, logging its creation when debug logging is on.
     * 
     * @throws RemoteException if error creating the controller.
     */
    public PComponentControllerImpl() 
    throws RemoteException
    {
        // The message is built only when that log level is enabled.
        if(DefaultLog.doLog(8)) {
            DefaultLog.log(8, "Creating Controller Implementation:"+getClass().getName()); // $NON-NLS-0$
        }
    }

    /**
     * Updates passively the controller to all associated views.
     */
    public void update() 
    throws RemoteException
    {
        update( 3, null);
    }

    /**
     * Sets the new view object for this controller.
     * 
     * @throws RemoteException if problem setting the view.
     */
    public void setDisplayComponent(PViewDataChangeListener view) 
    throws RemoteException
    {
        // Replaces any earlier view. Null stops events from being delivered.
        mDataView = view;
    }

    /**
     * Processor for suggesting what happen to this model.
     * 
     * @param evt the action to parse.
     * @return Object data evt knows how to parse and return.
     */
    public abstract Object actionPerformed(ActionEvent evt) 
    throws RemoteException;
    
    /**
     * Sets a client specific property to be used when performing actions with
     * other components. Null values are ignored.
     * 
     * @param key The name to associate with this value for all controllers from
     *        this client application.
     * @param val the new default value ( as an object ) to assign to this
     *        controller.
     * @throws RemoteException If an error occurred while setting this value
     *         onto the store.
     * @see #getProperty(String)
     */
    public void setProperty(String key, Object val) 
    throws RemoteException
    {
        // A null value is ignored rather than stored, so a property can't be removed through this
        // method. Hashtable rejects a null key with a NullPointerException.
        if(val == null) {
            return;
        }

        // Created on the first set; getProperty returns null until then.
        if(mCompProps == null) {
            mCompProps = new Hashtable();
        }
        
        // The value is stored before the view is updated, so the update sees it.
        mCompProps.put(key, val);
        
        // update the viewable object connected to his controller.
        update( 1, key);
    }

    /**
     * Retreives this component's specific property back from the server. This
     * property is saved between the client applet and the server upon setting
     * the property.
     * 
     * @param key The name of the desired property to retrieve.
     * @return the named property. If a property can't be found, then null is
     *         returned.
     */
    public Object getProperty(String key) 
    throws RemoteException
    {
        if (mCompProps == null) {
            return null;
        }

        return (mCompProps.get(key));
    }
    
    /**
     * Sets the connection property onto this server session.
     * @param conn This component control class needs to have an active infranet
     *  connection established prior to operating.
     * @see #getConnection()
     */
    void setConnection(PInfranetConnectionImpl conn) {
        // The connection is held as the app controller, and getConnection() casts it back. Only a
        // PInfranetConnectionImpl should be stored there.
        setAppController(conn);
    }
    
    /**
     * Provides access to the connection implementation object associated
     * with this controller session.
     * @return the connection associated with this controller. Used for notifying
     *   the connect manager of data updates.
     * @see #getView() - The parallel class.
     */
    protected PInfranetConnectionImpl getConnection() {
        return ((PInfranetConnectionImpl) getAppController());
    }
    
    /**
     * Provides fast access to the view object currently holding this controller
     * class. This method is used for updating components based on user input and
     * the component's mutation while data is processed.
     * <pre>
     * public void update() {
     *    Object value = mModel.getField("There you are");
     *    ((PDivisionBean)getView()).setNumberOfRecords(value);
     * }
     * </pre>
     * @see #fireDataChangeEvent(PViewDataChangeEvent) - firing off an event from within a controller.
     * @return the viewable object so the configured controller class can have
     *  controller to view class inter-process communications.
     */
    protected PViewDataChangeListener getView() {
        return mDataView;
    }
    
    /**
     * Used in firing off a data change event for the connected view object.
     * @param field The field name of this data change event.
     * @param value the value to notify the view has changed.
     * @throws RemoteException if error notifying the view of this connection of
     *   an update to the data model.
     */
    protected void fireDataChangeEvent( String field, Object value) 
    throws RemoteException
    {
        fireDataChangeEvent( new PViewDataChangeEvent(this, field, value));
    }

    /**
     * Used in firing off a data change event for the connected view object.
     * @param field The field name of this data change event.
     * @param code The value representing the change in data. The model can be 
     *  queried prior to the update for specific datavalues.
     * @param value the value to notify the view has changed.
     * @throws RemoteException if error notifying the view of this connection of
     *   an update to the data model.
     */
    protected void fireDataChangeEvent( String field, int code, Object value) 
    throws RemoteException
    {
        fireDataChangeEvent( new PViewDataChangeEvent(this, field, code, value));
    }

    /**
     * Used in firing off a data change event for the connected view object.
     * @param field The field name of this data change event.
     * @param code The value representing the change in data. The model can be 
     *  queried prior to the update for specific datavalues.
     * @param subcode sub code for this change event
     * @param value the value to notify the view has changed.
     * @throws RemoteException if error notifying the view of this connection of
     *   an update to the data model.
     */
    protected void fireDataChangeEvent( String field, 
    int code, int subcode, Object value) throws RemoteException
    {
        fireDataChangeEvent( new PViewDataChangeEvent( this, field, code,
                                 subcode, value));
    }
    
    /**
     * Posts a data update event for the client of this controller.
     * @param evt the event notifying the client of this controller of updated
     *  data or changed values.
     * @throws RemoteException when error notifying client of update event has
     *   occurred
     * @see PViewDataChangeEvent
     */
    protected void fireDataChangeEvent( PViewDataChangeEvent evt) 
    throws RemoteException 
    {
        // Without a view set, the event is dropped silently.
        if (mDataView != null) {
            mDataView.viewDataChange( evt);
        }
    }

    /** is this the first component in the stack */
    private boolean mFirstLight = true;
    
    /** the component's set of properties */
    private Hashtable mCompProps;

}
