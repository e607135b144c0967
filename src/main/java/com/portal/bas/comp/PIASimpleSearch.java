package com.portal.bas.comp;

import com.portal.bas.PClientContext;
import com.portal.bas.PCollectDataEvent;
import com.portal.bas.PCollectDataListener;
import com.portal.bas.PComponentImpl;
import com.portal.bas.PModelHandle;
import com.portal.bas.PRemoteComponent;
import com.portal.bas.PViewComponent;
import com.portal.bas.PViewDataChangeEvent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JButton;

/**
 * This button launches a search in a storable class.  When pressed,
 * it collects the search arguments from its collect data listeners and
 * sends them to its controller as a "search" data action event.
 *
 * This class is implemented using a PComponentImpl to isolate all of
 * the details of writing a standard Portal-enabled component.  See
 * PComponentImpl for fuller explanation of how it works.
 */
public class PIASimpleSearch
        extends    JButton
        implements PViewComponent, ActionListener, Serializable
{
    /////////////////////////////////////////////////////////////////////
    // Instance and class variables.
    /////////////////////////////////////////////////////////////////////
    private String                  mClass;
    /**
     * Transient, and created in both constructors.
     */
    private transient PComponentImpl        mImpl;


    /////////////////////////////////////////////////////////////////////
    // Public methods.
    /////////////////////////////////////////////////////////////////////
    public PIASimpleSearch()
    {
        super();

        // A failure to register is ignored; the button still listens for its own clicks.
        try { // Remote.
            mImpl = new PComponentImpl( this );
            mImpl.register();
        }
        catch( RemoteException e ) {}

        // The button listens to itself, so a press reaches actionPerformed and starts a search.
        addActionListener( this );
    }

    public PIASimpleSearch( String label )
    {
        super( label );

        try { // Remote.
            mImpl = new PComponentImpl( this );
            mImpl.register();
        }
        catch( RemoteException e ) {}

        addActionListener( this );
    }

    public void unregister()
            throws RemoteException
    {
        mImpl.unregister();
    }

    public void setModelHandle( PModelHandle model )
            throws RemoteException
    {
        mImpl.setModelHandle( model );
    }

    public PModelHandle getModelHandle()
            throws RemoteException
    {
        return mImpl.getModelHandle();
    }

    public boolean isLight()
            throws RemoteException
    {
        return false;
    }


    public String getControllerClassName()
            throws RemoteException
    {
        return mImpl.getControllerClassName();
    }


    public Vector getTools()
    {
        return( mImpl.getTools() );
    }


    public void setResourceName( String resourceName )
    {
        mImpl.setResourceName( resourceName );
    }


    public String getResourceName()
    {
        return( mImpl.getResourceName() );
    }


    /**
     * These methods are overridden in order to expose their behavior
     * to entities that aren't in this classes package.
     */
    public void firePropertyChange(
            String propertyName,
            Object oldValue,
            Object newValue
    ) {
        super.firePropertyChange( propertyName, oldValue, newValue );
    }

    public void fireVetoableChange(
            String propertyName,
            Object oldValue,
            Object newValue
    ) throws PropertyVetoException
    {
        super.fireVetoableChange( propertyName, oldValue, newValue );
    }

    public PRemoteComponent getRemoteComponent()
    {
        return( mImpl );
    }


    public void viewDataChange( PViewDataChangeEvent event )
            throws RemoteException
    {
        return; // Nothing to do here.
    }


    public void addCollectDataListener( PCollectDataListener listener )
    {
        // Swing's listenerList holds listeners of several types, keyed by class. collectData()
        // picks out only PCollectDataListener entries.
        listenerList.add( PCollectDataListener.class, listener );
    }

    public void removeCollectDataListener( PCollectDataListener listener )
    {
        listenerList.remove( PCollectDataListener.class, listener );
    }

    public void setStorableClass( String name )
            throws RemoteException
    {
        String oldSearch = mClass;
        mClass = name;
        // Swing sends no event when the old and new values are equal and non-null.
        firePropertyChange( "storableClass", oldSearch, mClass );
    }


    public String getStorableClass()
            throws RemoteException
    {
        return( mClass );
    }


    /////////////////////////////////////////////////////////////////////
    // ActionListener interface methods.
    /////////////////////////////////////////////////////////////////////
    public void actionPerformed( ActionEvent event )
    {
        // Collect the search arguments and hand them to the controller;
        // a returned model handle becomes our model.
        if( event.getSource() == this ) {
            try { // Remote
                Vector  args = collectData();
                Object  obj = mImpl.sendDataActionEvent(
                        "search " + mClass, args );
                // Only a returned model handle replaces the model. A null result leaves the model
                // as it was.
                if( obj != null && obj instanceof PModelHandle ) {
                    setModelHandle( (PModelHandle)obj );
                }
            }
            catch( RemoteException e ) {
                e.printStackTrace();
                PClientContext.getServices().errorMsg(
                        this, e.getMessage(), true );
            }
        }
    }


    /**
     * Create a new model for each collect data listener, let the listener
     * stuff its data inside and return all of the models.
     */
    protected Vector collectData()
            throws RemoteException
    {
        Object[]  listeners = listenerList.getListenerList();
        Vector    result = new Vector();

        // Process the listeners last to first, notifying those
        // that are interested in this event.
        for( int i = listeners.length - 2; i >= 0; i-=2 ) {
            if( listeners[i] == PCollectDataListener.class ) {
                // Each listener gets its own fresh model at "/". If createNewModel returns null,
                // that listener is skipped and nothing is added for it.
                PModelHandle  handle = PClientContext.getServices().createNewModel( "/" );
                if( handle != null ) {
                    result.addElement( handle );

                    // The handle is already in the result before the listener fills it.
                    PCollectDataEvent  ev = new PCollectDataEvent( this,
                            1, handle );
                    ((PCollectDataListener)listeners[i+1]).collectData( ev );
                }
            }
        }

        return( result );
    }
}
