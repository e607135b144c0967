package com.portal.bas.comp;

import com.portal.bas.PAppFieldComponent;
import com.portal.bas.PClientContext;
import com.portal.bas.PCollectDataEvent;
import com.portal.bas.PCollectDataListener;
import com.portal.bas.PComponentAttribute;
import com.portal.bas.PComponentAttributeImpl;
import com.portal.bas.PFieldBean;
import com.portal.bas.PFieldControllerBean;
import com.portal.bas.PFieldDelegate;
import com.portal.bas.PLightComponent;
import com.portal.bas.PModelHandle;
import com.portal.bas.PViewDataChangeEvent;

import java.awt.IllegalComponentStateException;
import java.beans.Beans;
import java.beans.PropertyVetoException;
import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Displays a <i>ModelField</i> that is an INT with values drawn from a set of strings.
 * For example, <i>PIN_FLD_STATUS</i> with values <i>SUSPENDED</i>, <i>ACTIVE</i>, etc.
 * In this example, the normal display for <i>PIN_FLD_STATUS</i> would be a numeric entry box.
 */

public class PIAEnumField extends JComboBox
    implements PAppFieldComponent, PLightComponent, PComponentAttribute, PCollectDataListener, Serializable
{
    /*
     * Construct a new component.
     */
    public PIAEnumField() 
    {
        // Any RemoteException from creating the delegates or registering is printed, and the
        // component is still constructed. Later calls dereference mImpl and mAttribImpl without
        // checking them.
        super();

        try {
            mImpl = new PFieldDelegate( this );
            mAttribImpl = new PComponentAttributeImpl( this );
            mImpl.register(); 
        } catch (RemoteException x) {
            x.printStackTrace();
        }
    }

    public void unregister() throws RemoteException
    {
        if ( mImpl != null ) {
            if ( mImpl.getController() != null ) {
                ((PFieldControllerBean)mImpl.getController()).releaseSpecifications(); 
            }
        }
        // mAttribImpl is set to null after this, so attribute, dirty and default calls need a new
        // component.
        mImpl.unregister();
        mAttribImpl = null;
    }
    
    /**
     * Specify the model handle 
     */
    public void setModelHandle(PModelHandle modHandle) throws RemoteException
    {
        // Light components skip the veto check, the property events and the controller update.
        if ( isLight() ) return;

        try {
            // A veto skips both the controller update and the change event.
            fireVetoableChange( "modelHandle", null, modHandle );
            mImpl.getController().setModel(modHandle);
            firePropertyChange( "modelHandle", null, modHandle );
        } catch (PropertyVetoException x) {
            // nothing happens
        }

        viewDataChange(null);
    }

    /**
     * Gets the Model Handle.
     */
    public PModelHandle getModelHandle() throws RemoteException
    {
        if ( isLight() ) return null;
        else return mImpl.getController().getModel();
    }

    /**
     * Returns true if the component is light.
     */
    public boolean isLight()throws RemoteException
    {
        return mImpl.isLight();
    }

    /*
     * Returns the class name of the controller that is associated with this component
     * in the bean builder.
     */
    public String getControllerClassName() throws RemoteException
    {
        // The bean builder pairs this component with PIAFieldBean as its controller.
        return "com.portal.bas.comp.PIAFieldBean";
    }

    public Vector getTools() 
    { 
        return mImpl.getTools();
    }

    public void setResourceName(String resourceName) 
    { 
        mImpl.setResourceName( resourceName );
    }

    public String getResourceName() 
    { 
        return mImpl.getResourceName();
    }

    /*
     * Return remote or local component depending on the environment
     */
    public Remote getRemoteComponent() 
    {
        return mImpl.getRemoteComponent();
    }


    /**
     * Specifies Pushed and Pulled Property Name shared with the recieving component.
     */
    public void setModelFieldDescription (String modFD)
    	throws RemoteException
    {
        // The old value is passed as null, so a listener always gets the event, even when the
        // description is unchanged.
        firePropertyChange( "modelFieldDescription", null, modFD );
        
        // At design time the description is kept in a local field and the controller is not used.
        if (Beans.isDesignTime()) {
      	    this.modFD = modFD;
        } else {
        	((PFieldBean)mImpl.getController()).setModelFieldDescription(modFD);
        }
    }
    
    /**
     * Specifies Pushed and Pulled Property Name shared with the recieving component.
     */
    public String getModelFieldDescription ()
    	throws RemoteException
    {
    	if (Beans.isDesignTime()) {
    		return modFD;
    	} else {
    		return ((PFieldBean)mImpl.getController()).getModelFieldDescription();	
    	}
    }
    
    /**
     * Specifies Pushed and Pulled Property Name shared with the recieving component.
     */
    public void setDisplayFieldDescription (String dispFD)
    	throws RemoteException
    {
        firePropertyChange( "displayFieldDescription", null, dispFD );
 
    	if (Beans.isDesignTime()) {
    	    this.dispFD = dispFD;
    	} else {
    		((PFieldBean)mImpl.getController()).setDisplayFieldDescription(dispFD);
    	}
    }
    
    /**
     * Specifies Pushed and Pulled Property Name shared with the recieving component.
     */
    public String getDisplayFieldDescription ()
    	throws RemoteException
    {
    	if (Beans.isDesignTime()) {
    		return dispFD;
    	} else {
    		return ((PFieldBean)mImpl.getController()).getDisplayFieldDescription();	
    	}
    }
    
    /**
     * The format drives the list of choices, so changing it rebuilds the model below.
     */
    public void setDisplayFieldFormat(String s) throws RemoteException
    {
        if (Beans.isDesignTime()) {
            formatVal = s;
        } else {
            mImpl.setDisplayFieldFormat(s);
        }
       
    	buildModel();
    }
    
    public String getDisplayFieldFormat() throws RemoteException
    {
        if (Beans.isDesignTime()) {
            return formatVal;
        } else {
            return mImpl.getDisplayFieldFormat();
        }
    }
    
    /**
     * Specifies the associated BAS bean.
     */    
    public void setAssociatedClass(String className)
        throws RemoteException
    {
        firePropertyChange( "associatedClass", null, className );
        ((PFieldBean)mImpl.getController()).setAssociatedClass(className);
    }

    /**
     * Gets the associated BAS bean class name.
     */
    public String getAssociatedClass()
        throws RemoteException
    {
        return ((PFieldBean)mImpl.getController()).getAssociatedClass();
    }

    /**
     *  Sets the data of this object.
     */
    public void setField(Object data)
      throws RemoteException
    {
        setLightData( data );
    }

    /**
     * Gets data of this object
     */
    public Object getField()
      throws RemoteException
    {		 
        return getLightData();
    }

    public void setLightData(Object value) 
    {
        // The value goes through the same formatData call that buildModel uses for the display
        // strings, so it can match an entry in the MapModel.
        setSelectedItem( mImpl.formatData(value) );
        // Loaded data becomes the new default and is marked clean, so it does not count as user
        // input.
        setDefault();
        setClean();
        repaint();
    }

    public Object getLightData()
    {
        // The result is the map key of the selection, or -1 when nothing is selected.
        return new Integer(getSelectedValue());
    }

    public String getDataDescriptor()
    {
        try {
            return getDisplayFieldDescription();
        } catch (RemoteException x) {
            return null;
        }
    }

    /**
     * Specifies helpID of this object.
     */
    public void setHelpID(String helpID)
    {
        mImpl.setHelpID( helpID );
    }

    /**
     * Gets the helpID of this object.
     */
    public String getHelpID()
    {
        return mImpl.getHelpID();
    }

    /**
     * Resets the component to its default selection.
     */
    public void resetToDefault()
    {
        Object o = mAttribImpl.getDefault();
        if ( o != null ) {
           // A null default leaves the current selection as it is.
           setSelectedItem( o );
        }
        mAttribImpl.resetToDefault();
    }

    /**
     * Clears the component as if no data was ever entered.
     */
    public void clear() 
    {
        // An empty model has no index 0, so nothing is selected.
        if ( getItemCount() > 0 )
            setSelectedIndex(0);
        mAttribImpl.clear();
    }

    /**
     * Returns true if the component has required input.
     */
    public boolean isRequired() 
    {
        return mAttribImpl.isRequired();
    }

    /**
     * Sets the required state of the field
     */
    public void setRequired( boolean required ) 
    {
        mAttribImpl.setRequired( required );
    }

    /**
     * Returns true if the component is in an error state.
     */
    public boolean isError() 
    {
        return mAttribImpl.isError();
    }

    /**
     * Sets the component into error state.
     * When not in input tracking mode, the dirty listener follows the error state.
     */
    public void setError( boolean error ) 
    {
        mAttribImpl.setError( error );
        // Outside input tracking, the error state alone decides whether selection changes are
        // tracked as dirty. The listener is created once and reused.
        if ( !isInputTracking() ) {
            if ( error ) {
                if ( dirtyListener == null ) {
                    dirtyListener = new PDirtyHandlerComboBox( this, mAttribImpl );
                }
                removeItemListener( dirtyListener );
                addItemListener( dirtyListener );
            } else {
                if ( dirtyListener != null )
                    removeItemListener( dirtyListener );
            }
        }
    }

    /**
     * Turns on/off input tracking mode.
     */
    public void setInputTracking( boolean tracking )
    {
        // The old tracking state is read before mAttribImpl is updated. Only a change from off to
        // on attaches the listener and records the current selection as the baseline.
        if ( !isInputTracking() && tracking) {
            if ( dirtyListener == null ) {
                dirtyListener = new PDirtyHandlerComboBox( this, mAttribImpl );
            }
            removeItemListener( dirtyListener );
            addItemListener( dirtyListener );
            setDefault();
        } else if ( !tracking && dirtyListener != null ) {
            removeItemListener( dirtyListener );
        }
        mAttribImpl.setInputTracking( tracking );
    }

    /**
     * Returns true if the component is in input tracking mode.
     */
    public boolean isInputTracking()
    {
        return mAttribImpl.isInputTracking();
    }

    public void setClean()
    {
        mAttribImpl.setClean();
    }
    
    /*
     * Returns true if the component is dirty.
     */
    public boolean isDirty()
    {
        return mAttribImpl.isDirty();
    }
    
    /*
     * Sets the current state of the component as default.
     */
    public void setDefault()
    {
        Object o = getSelectedItem();
        mAttribImpl.setDefault( o );
        // The item count is stored with the default selection.
        mAttribImpl.setDefaultCount( getItemCount() );
    }

    /**
     * Returns false because this input component is not a currency input field.
     */
    public boolean isCurrencyDisplay()
    {
        return false;
    }

    /**
     * Turn on/off currency display mode.
     */
    public void setCurrencyDisplay( boolean disp )
    {
    }

    /**
     * Do nothing and return null because this Component does not handle
     * currency input
     */
    public Object togglePrimaryToSecondary( int primary, int secondary ) throws RemoteException
    {
        return null;
    }

    /**
     * Do nothing.
     */
    public void revertToPrimary( int  primary ) throws RemoteException
    {
    }

    /**
     * Returns the value corresponding to the selection.
     */
    public int getSelectedValue()
    {
        Object choice = getSelectedItem();
        if ( choice == null ) {
            // -1 means no selection. It is not a key taken from the choice format.
            return -1;
        } else {
            // The model must be a MapModel and the selected item one of its display strings. The
            // display string is mapped back to its integer key.
            return ((MapModel)getModel()).getValue( choice ).intValue();
        }
    }

    /**
     * Overrides parent to build the model after addNotify() if it is not
     * yet a MapModel.
     */
    public void addNotify()
    {
        super.addNotify();
        ComboBoxModel model = getModel();
        // A plain JComboBox starts with a DefaultComboBoxModel, so the choices are built when the
        // component is first shown. If the format yields no choices the model stays non-Map, and
        // this is tried again on every addNotify.
        if ( model == null || !(model instanceof MapModel) ) {
            try {
                buildModel();
                if ( isInputTracking() ) {
                   // Under input tracking, the freshly built selection becomes the baseline for
                   // dirty checks.
                   setDefault();
                }
            } catch (RemoteException x) {
                x.printStackTrace();
            }
        }
    }

    /*
     * On data change, set data on component
     */
    public void viewDataChange(PViewDataChangeEvent event ) throws RemoteException 
    {
        try {
    	    // Only "field" events carry component data. Any failure is reported as an
    	    // "error.display" message and is not rethrown.
    	    if ( event != null && event.getDataName().equals("field") ) {
                setLightData( event.getData() );
            }
        } catch (Exception X) {
	    PClientContext.getServices().errorMsg(this, "error.display", true);
        }
    }

    /**
     * Collects data into the ModelHandle in the CollectDataEvent.
     */
    public void collectData( PCollectDataEvent event ) 
    {
        try {
            // Without a model field description there is no target, so nothing is collected.
            if ( getModelFieldDescription() == null ) {
                return;
            }

            PModelHandle model = event.getModel();

            Integer value = new Integer( getSelectedValue() );
            
            /*
             * Set the field if one of the following is true:
             * 1. forceResponse is true and component is visible and enabled
             * 2. is visible and enabled and either not in TRACKING mode or components data is dirty
             */
            if ( event.forceResponse() && isVisible() && isEnabled() ) {
                PClientContext.getServices().setModelField( model, getModelFieldDescription(), value );
                return;
            }
            if ( isVisible() && isEnabled() ) {
                // Under input tracking, a clean field is left out, so unchanged values are not
                // written back.
                if (isInputTracking() && !isDirty()) {
                    return;
                }
                if (value != null) {
                    PClientContext.getServices().setModelField( model, getModelFieldDescription(), value );
                }
            }

        } catch (RemoteException x) {
            x.printStackTrace();
            event.setInvalidComponent( this );
        }
    }

    /* ========================================================================= */

    void buildModel() throws RemoteException
    {
        try {
            String format = getDisplayFieldFormat();
            // With no format the existing model is kept.
            if (format == null)
                return;
            Hashtable map = new Hashtable();
            // The keys come from the choice subformat. With the default "{0}" there is no choice,
            // so null is returned and the model stays as it is.
            Integer[] keys = findChoices(format);
            if (keys != null) {
                for (int i = 0; i < keys.length; i++) {
                    // The display text for each key comes from the delegate's formatter, not from
                    // the text in the choice format.
                    String val = mImpl.formatData( keys[i]);
                    map.put(keys[i], val);
                }
                setModel( new MapModel( this, map ) );
            }
        } catch (ParseException x) {
            // A malformed format is reported to callers as a RemoteException.
            throw new RemoteException("Bad Format", x);
        } catch (IllegalComponentStateException x) {
        }
    }

    /*
     * Formats a value through the field delegate.
     */
    protected String formatData( Object obj )
    {
        return mImpl.formatData(obj);
    }

    Integer[] findChoices(String theFormat) throws ParseException
    {
        int start = 0;
        int fmtStart = -1;
        boolean found = false;
        // This loop finds the level 1 {} that holds a choice format
        while (! found) {
           // Each pass looks at the next top-level '{'. With no '{' left, the result is null,
           // meaning no choice subformat.
           fmtStart = scanFor(theFormat, '{', start);
           if (fmtStart == -1) return null;
           int level = 0;
           int subEnd = -1;
           int i = fmtStart;
           // Nested braces are counted until the '}' that closes fmtStart is found at level 0.
           // That position is subEnd. An unmatched '{' throws ParseException.
           while (level > 0 || subEnd == -1) {
               int end = scanFor(theFormat, '}', i);
               if (end == -1) throw new ParseException(theFormat, i);
               int sub = scanFor(theFormat, '{', i+1);
               if (sub == -1 || sub > end) {
                  if (level > 0) level--;
                  else subEnd = end;
               } else if (sub != -1 && sub < end) {
                  level++;
                  i = sub;
               }
           }
           // With no comma the subformat has no type, so the search moves on past subEnd.
           int comma = scanFor(theFormat, ',', fmtStart);
           if (comma == -1) 
           {
              start = subEnd;
              continue;
           }
           // Whitespace after the comma is skipped, so "{0, choice,...}" is accepted. The type
           // name is compared without regard to case.
           do {
               comma++;
           } while (Character.isWhitespace(theFormat.charAt(comma)));
           if (theFormat.substring(comma).toLowerCase().startsWith("choice")) {
              found = true;
           }
           else {
              start = subEnd; // try again
           }
       }

       // Example: "{0,choice,0#Active|1#Suspended}" yields the keys 0 and 1.
       Vector keys = new Vector();
       // This loop finds the choice keys in front of each '#'
       do {
           // With skip set, '#' characters inside nested {} are ignored.
           fmtStart = scanFor(theFormat, '#', fmtStart+1, true);
           if (fmtStart == -1) break;
           // First, skip whitespace before the '#'
           int keyStart = fmtStart;
           // Whitespace between the number and '#' is allowed, as in "1 #x".
           while (Character.isWhitespace(theFormat.charAt(keyStart-1)))
                keyStart--;
           
           // Now scan backwards to find the beginning of the choice number
           while (Character.isDigit(theFormat.charAt(keyStart-1)))
              keyStart--;
           // A '#' with no digits in front of it is a parse error at that position.
           if (keyStart == fmtStart)
              throw new ParseException(theFormat, keyStart);
           if (theFormat.charAt(keyStart-1) == '-')
              keyStart--;
           Integer key = new Integer(theFormat.substring(keyStart, fmtStart));
           keys.addElement(key);
           // the next search starts two characters past this '#'
           fmtStart++;
       } while (true);

       // The keys keep the order in which they appear in the format.
       Integer[] ret = new Integer[keys.size()];
       keys.copyInto(ret);
       return ret;
    }

    int scanFor(String s, char ch, int start)
    {
        return scanFor(s, ch, start, false);
    }

   // skips quoted sections and subformats (between matched {})
    int scanFor(String s, char ch, int start, boolean skip)
    {
        // Quote state is tracked separately for single and double quotes. A separator inside
        // either kind of quote never matches.
        boolean inSingleQuote = false;
        boolean inDoubleQuote = false;
        int level = 0;

        for (int i = start; i < s.length(); i++) {
            char ch2 = s.charAt(i);

            // A backslash is itself never matched or counted. The character after it is still
            // examined.
            if (ch2 == '\\') continue;
            if (ch2 == '\"') inDoubleQuote = !inDoubleQuote;
            if (ch2 == '\'') inSingleQuote = !inSingleQuote;
            // When skip is set, braces only change the nesting level and are never returned as
            // matches.
            if (skip && !inSingleQuote && !inDoubleQuote && ch2 == '{')
                ++level;
            else if (skip && !inSingleQuote && !inDoubleQuote && ch2 == '}')
                --level;
            else if (!inSingleQuote && !inDoubleQuote && ch2 == ch) {
                // Matches count only at level 0 or below relative to start.
                if (!skip || level <= 0)
                    return i;
            }
        }
        // -1 means the character was not found outside quotes.
        return -1;
    }

    /* ========================================================================= */

    static class MapModel extends DefaultComboBoxModel
    	implements Serializable
    {
    	/**
    	 * The map goes from an Integer key to its display string. Only the map is read, not the
    	 * list inherited from DefaultComboBoxModel.
    	 */
    	Dictionary mMap;
        private final PIAEnumField owner;

    	MapModel( PIAEnumField owner, Dictionary map )
    	{
            this.owner = owner;
    	    mMap = map;
    	}

    	/**
    	 * Items are listed in Hashtable enumeration order, not key order. Each call walks from the
    	 * start, and at least one entry must exist.
    	 */
    	public Object getElementAt( int i )
    	{
    	    Enumeration eNum = mMap.elements();
    	    Object obj = eNum.nextElement();
    	    while (eNum.hasMoreElements() && i-- != 0) {
    		obj = eNum.nextElement();
    	    }
    	    return obj;
    	}
    
    	public int getSize()
    	{
    	    return mMap.size();
    	}
    
    	/**
    	 * This scans every key. If two keys share a display string, the first one enumerated wins.
    	 * null means the item is not in the map.
    	 */
    	Integer getValue(Object obj)
    	{
    	    Enumeration keys = mMap.keys();
    	    while (keys.hasMoreElements()) {
    		Integer e = (Integer)keys.nextElement();
    		if (obj.equals(mMap.get(e))) {
    		   return e;
    		}
    	    }
    	    return null;
    	}
    }

    private String formatVal = PIAEnumField.DEFAULT_FORMAT;
    private static final String DEFAULT_FORMAT = "{0}";
    
    private String modFD = ""; 
    private String dispFD = "";

    private Dictionary enumValues;

    /**
     * These helpers are transient, so they are null after deserialization.
     */
    private transient PFieldDelegate mImpl;
    private transient PComponentAttributeImpl mAttribImpl;
    private transient PDirtyHandlerComboBox dirtyListener; /* used to track dirty state */
}
