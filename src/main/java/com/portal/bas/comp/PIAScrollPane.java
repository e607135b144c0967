package com.portal.bas.comp;

import com.portal.bas.PAppComponent;
import com.portal.bas.PClientComponent;
import com.portal.bas.PClientContext;
import com.portal.bas.PCollectDataEvent;
import com.portal.bas.PCollectDataListener;
import com.portal.bas.PCollectingModelHandle;
import com.portal.bas.PComponentAttribute;
import com.portal.bas.PComponentDelegate;
import com.portal.bas.PFieldComponent;
import com.portal.bas.PLightComponent;
import com.portal.bas.PModelHandle;
import com.portal.bas.PViewComponent;
import com.portal.bas.PViewDataChangeEvent;
import com.portal.bas.PViewDataChangeListener;

import java.awt.Component;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JScrollPane;

/**
 * This class implements a scroll pane; it coordinates data between
 * "enclosed" Portal-enabled components and the PCM database.
 *
 * This scroll pane extends the Swing JScrollPane.  In addition to
 * scrolling functionality, it passes model handles, attribute calls,
 * view data changes and collect data events on to the component it
 * encloses.
 */
public class PIAScrollPane extends JScrollPane
        implements PAppComponent, PComponentAttribute, PCollectDataListener, Serializable
{
    ////////////////////////////////////////////////////////////////////////
    // Instance variables.
    ////////////////////////////////////////////////////////////////////////

    private Remote                mChild;
    /**
     * Set by initialize(), which both constructors call. Being transient, it is not written
     * when the pane is serialized; readObject() creates and registers a new one.
     */
    protected transient PComponentDelegate    mImpl;
    /**
     * Kept here so that isInputTracking() can answer even when the view is not a
     * PComponentAttribute.
     */
    protected boolean             isTracking;


    ////////////////////////////////////////////////////////////////////////
    // Constructors.
    ////////////////////////////////////////////////////////////////////////

    public PIAScrollPane()
    {
        initialize();
    }


    public PIAScrollPane( Component view )
    {
        // The view is installed in the viewport before initialize() runs, so it is already in
        // place when the delegate registers.
        super( view );
        initialize();
    }


    ////////////////////////////////////////////////////////////////////////
    // Methods.
    ////////////////////////////////////////////////////////////////////////


    /**
     * Unregister the enclosed component (if it's an application component)
     * and ourselves in the remote environment.
     */
    public void unregister()
            throws RemoteException
    {
        // getView() is null when the pane has no view. The instanceof test is false for null, so
        // nothing is forwarded.
        Component view = getViewport().getView();  // Assume Swing
        if( view != null && view instanceof PAppComponent ) {
            ((PAppComponent)view).unregister();
        }
        // The enclosed component is unregistered before this pane's own delegate.
        mImpl.unregister();
    }


    /**
     * We must pass the model handle down to the enclosed component and to
     * the enclosed component's controller.  The controller is told about
     * the server side reference of the enclosed component so that
     * everybody stays in sync.
     */
    public void setModelHandle( PModelHandle model )
            throws RemoteException
    {
        // See if we're hiding a PClientComponent.  If we are, let
        // the controller track the entire hierarchy in case it
        // uses PIADataActionEvents.
        Component view = getViewport().getView();  // Assume Swing
        // mChild holds the remote reference this pane last added to the controller's collection.
        Remote    theRef = null;
        boolean   isComponent = false;
        if( view instanceof PClientComponent ) {
            isComponent = true;
            // Make sure this child is in the collections.
            if( view instanceof PViewComponent ) {
                theRef = ((PViewComponent)view).getRemoteComponent();
            }
            else {
                theRef = ((PAppComponent)view).getRemoteComponent();
            }
            // When the view's reference changes, the old one is removed before the new one is
            // added, so this pane keeps one entry in the collection. An unchanged reference is not
            // added twice.
            if( theRef != mChild ) {
                if( mChild != null ) {
                    ((PIACollectionBean)mImpl.getController()).removeChild( mChild );
                }
                ((PIACollectionBean)mImpl.getController()).addChild( theRef );
            }
            mChild = theRef;
        }

        // Either way pass the model into the collection-maintaining controller.
        mImpl.getController().setModel( model );

        // Finally, if hiding the component directly, pass the model
        // handle as well.
        if( view instanceof PLightComponent ) {
            // In this case we have to extract the correct data from
            // the collected data.
            PLightComponent  light = (PLightComponent)view;
            // A light view takes its value from the collected data, keyed by its data descriptor.
            // If that field is absent, the view is left unchanged.
            PCollectingModelHandle  handed = ((PIACollectionBean)mImpl.getController()).getCollectedData();
            String           descr = light.getDataDescriptor();
            if(  handed != null && ((PCollectingModelHandle)handed).hasField( descr )) {
                light.setLightData( handed.getValue( descr ));
            }
        }
        else if( isComponent ) {
            // Make it take the handle.
            ((PClientComponent)view).setModelHandle( model );
        }
    }


    /**
     * Simple getter.
     */
    public PModelHandle getModelHandle()
            throws RemoteException
    {
        // A light pane reports no model handle, even though its controller holds one.
        if( isLight() ) {
            return null;
        }
        return mImpl.getController().getModel();
    }


    /**
     * Simple getter.
     */
    public boolean isLight()
            throws RemoteException
    {
        return mImpl.isLight();
    }


    /**
     * Since we're aggregating child components, we must override this method
     * and instantiate an operational controller for the handling of all of
     * their actions.  We do that by returning the name of that controller
     * class here.
     */
    public String getControllerClassName()
            throws RemoteException
    {
        // The controller is created from this name. setModelHandle casts that controller to
        // PIACollectionBean, so the named class must implement it or those casts throw
        // ClassCastException.
        return "com.portal.bas.comp.PIAComponentCollectionBean";
    }


    /**
     * Get the current set of CEnablerTools or none if we don't know them.
     * We need to get this from any enclosed component.
     */
    public Vector getTools()
    {
        Component view = getViewport().getView();  // Assume Swing
        // An enclosed client component's tools take precedence over the delegate's.
        if( view instanceof PClientComponent ) {
            return ((PClientComponent)view).getTools();
        }
        return mImpl.getTools();
    }


    /**
     * Set the name of a resource bundle to use when converting (some
     * of) the internalized text used to represent commands in a
     * client component.
     */
    public void setResourceName( String name )
    {
        mImpl.setResourceName( name );
    }


    /**
     * Simple getter.
     */
    public String getResourceName()
    {
        return mImpl.getResourceName();
    }


    /**
     * Get a server side reference of use when interacting with the component
     * remotely.
     */
    public Remote getRemoteComponent()
    {
        return mImpl.getRemoteComponent();
    }

    ////////////////////////////////////////////////////////////////////////
    // PComponentAttribute interface.
    ////////////////////////////////////////////////////////////////////////

    /**
     * This method finds the enclosed component and pass off the message
     * immediately (if it's a client side component that has this attribute
     * & behavior).  The enclosed component's result is not returned.
     */
    public Object togglePrimaryToSecondary( int secondaryType, int dataType )
            throws RemoteException
    {
        Component view = getViewport().getView();  // Assume Swing
        if( view instanceof PComponentAttribute ) {
            ((PComponentAttribute)view).togglePrimaryToSecondary(
                    secondaryType, dataType );
        }
        // Always null, whatever the view returns.
        return null;
    }


    /**
     * This method finds the enclosed component and pass off the message
     * immediately (if it's a client side component that has this attribute
     * & behavior).
     */
    public void revertToPrimary( int dataType )
            throws RemoteException
    {
        Component view = getViewport().getView();  // Assume Swing
        if( view instanceof PComponentAttribute ) {
            ((PComponentAttribute)view).revertToPrimary( dataType );
        }
    }


    /**
     * This method finds the enclosed component and pass off the message
     * immediately (if it's a light client side component).
     */
    public void viewDataChange( PViewDataChangeEvent event )
            throws RemoteException
    {
        try { // Remote
            // Only "updateLight" events are handled; all others are ignored.
            if( event.getDataName().equals( "updateLight" )) {
                PCollectingModelHandle   data = (PCollectingModelHandle)event.getData();
                Component view = getViewport().getView();  // Assume Swing
                if( view instanceof PClientComponent &&
                        ((PClientComponent)view).isLight() ) {

                    PViewDataChangeListener  listener = (PClientComponent)view;
                    // A field component gets a new "field" event carrying only the value of its
                    // own display field. Any other light view gets the original event unchanged.
                    if( view instanceof PFieldComponent ) {
                        listener = (PViewDataChangeListener)view;
                        String  descr = ((PFieldComponent)listener).getDisplayFieldDescription();
                        // If the collected data lacks that field, no event is sent.
                        if( data.hasField( descr )) {
                            Object  value = data.getValue( descr );
                            PViewDataChangeEvent  ev =
                                    new PViewDataChangeEvent( this, "field", value );
                            listener.viewDataChange( ev );
                        }
                    }
                    else {
                        listener.viewDataChange( event );
                    }
                }

            }
        }
        catch( Exception e ) {
            // Any failure, including a ClassCastException from the cast of the event data, is
            // shown as "error.display" and not rethrown.
            PClientContext.getServices().errorMsg(
                    this, "error.display", true );
        }
    }


    /**
     * This method of PComponentAttribute manages settings specific to the
     * required nature of the control.
     */
    public void setRequired( boolean required ) {
        Component view = getViewport().getView();  // Assume Swing
        if( view instanceof PComponentAttribute ) {
            ((PComponentAttribute)view).setRequired( required );
        }
    }


    /**
     * This method of PComponentAttribute returns the required state.
     */
    public boolean isRequired() {
        Component view = getViewport().getView();  // Assume Swing
        // With no attribute view this returns false.
        if( view instanceof PComponentAttribute &&
                ((PComponentAttribute)view).isRequired() ) {
            return true;
        }
        return false;
    }


    /**
     * This method of PComponentAttribute manages settings specific to the
     * error nature of the control.
     */
    public void setError( boolean error ) {
        Component view = getViewport().getView();  // Assume Swing
        if( view instanceof PComponentAttribute ) {
            ((PComponentAttribute)view).setError( error );
        }
    }


    /**
     * This method of PComponentAttribute returns the error state.
     */
    public boolean isError() {
        Component view = getViewport().getView();  // Assume Swing
        if( view instanceof PComponentAttribute &&
                ((PComponentAttribute)view).isError() ) {
            return true;
        }
        return false;
    }


    /**
     * This method tells whether or not the fields have been modified.
     */
    public boolean isDirty() {
        Component view = getViewport().getView();  // Assume Swing
        if( view instanceof PComponentAttribute &&
                ((PComponentAttribute)view).isDirty() ) {
            return true;
        }
        return false;
    }


    /**
     * This method defaults the field's values.
     */
    public void setDefault() {
        Component view = getViewport().getView();  // Assume Swing
        if( view instanceof PComponentAttribute ) {
            ((PComponentAttribute)view).setDefault();
        }
    }


    /**
     * This method tells us whether or not the field has unacknowledged
     * modifications or errors.
     */
    public boolean isClean() {
        Component view = getViewport().getView();  // Assume Swing
        if( view instanceof PComponentAttribute ) {
            PComponentAttribute  cl = (PComponentAttribute)view;
            if( ! cl.isDirty() && ! cl.isError() ) {
                return true;
            }
            return false;
        }
        // A view that is not a PComponentAttribute always counts as clean.
        return true;  // nothing to be dirty!
    }


    /**
     * This method acknowledges modifications or errors.
     */
    public void setClean() {
        Component view = getViewport().getView();  // Assume Swing
        if( view instanceof PComponentAttribute ) {
            ((PComponentAttribute)view).setClean();
        }
    }


    /**
     * This method toggles tracking mode where changes to the field are
     * noted even though "focus" may not have left the field yet.
     */
    public void setInputTracking( boolean track ) {
        // The flag is stored before forwarding, so the setting is kept even when there is no
        // attribute view.
        isTracking = track;

        Component view = getViewport().getView();  // Assume Swing
        if( view instanceof PComponentAttribute ) {
            ((PComponentAttribute)view).setInputTracking( isTracking );
        }
    }


    /**
     * This method returns the input tracking state.
     */
    public boolean isInputTracking() {
        return( isTracking );
    }


    /**
     * Force display of the component assuming it's a currency field to
     * render the value in a localized fashion.  Does nothing if the
     * component is not a PComponentAttribute.
     */
    public void setCurrencyDisplay( boolean use ) {
        Component view = getViewport().getView();  // Assume Swing
        if( view instanceof PComponentAttribute ) {
            ((PComponentAttribute)view).setCurrencyDisplay( use );
        }
    }


    /**
     * This method returns the currency display state.
     */
    public boolean isCurrencyDisplay()
    {
        Component view = getViewport().getView();  // Assume Swing
        if( view instanceof PComponentAttribute ) {
            return( ((PComponentAttribute)view).isCurrencyDisplay() );
        }
        return false;
    }


    /**
     * This method clears itself.
     */
    public void clear()
    {
        Component view = getViewport().getView();  // Assume Swing
        if( view instanceof PComponentAttribute ) {
            ((PComponentAttribute)view).clear();
        }
    }


    /**
     * This method resets itself to its default.
     */
    public void resetToDefault()
    {
        Component view = getViewport().getView();  // Assume Swing
        if( view instanceof PComponentAttribute ) {
            ((PComponentAttribute)view).resetToDefault();
        }
    }

    ////////////////////////////////////////////////////////////////////////
    // PCollectDataListener interface.
    ////////////////////////////////////////////////////////////////////////

    /**
     * The semantics of this event is that in the scope of the ancestors
     * of the component it should collect its data and populate the
     * provided model.  The event is only passed on to the enclosed
     * component while the scroll pane is enabled.
     */
    public void collectData( PCollectDataEvent event )
    {
        // A disabled pane adds nothing to the collected data.
        if( isEnabled() ) {
            Component view = getViewport().getView();  // Assume Swing
            if( view instanceof PCollectDataListener ) {
                ((PCollectDataListener)view).collectData( event );
            }
        }
    }


    private void readObject( ObjectInputStream in )
            throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        mImpl = new PComponentDelegate( this );
        mImpl.register();
    }


    ////////////////////////////////////////////////////////////////////////
    // Protected Methods.
    ////////////////////////////////////////////////////////////////////////

    /**
     * All this class really needs is a valid component implementation;
     * the trick of course is to be very careful with it so that we
     * interact with other objects in the correct fashion.
     */
    protected void initialize()
    {
        // A RemoteException from registration is printed. mImpl keeps the delegate created on the
        // line before, provided its constructor returned.
        try {  // Remote
            mImpl = new PComponentDelegate( this );
            mImpl.register();
        }
        catch( RemoteException e ) {
            e.printStackTrace();
        }

        // Setup the scroll pane - just sets some initial defaults.
        getVerticalScrollBar().setUnitIncrement( 15 );
        // Scrolling by one unit moves 15 pixels vertically and 5 pixels horizontally.
        getHorizontalScrollBar().setUnitIncrement( 5 );
    }
}
