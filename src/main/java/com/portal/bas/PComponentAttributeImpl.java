package com.portal.bas;

import java.awt.Color;
import java.awt.Component;
import java.io.Serializable;
import java.rmi.RemoteException;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * This class is available to components to perform higher level control
 * functions on a swing component, in a generic manner. To access this
 * feature, each component needs to make itself known as a 
 * <code>PComponent</code>.
 * <p>
 * To add this functionality to your component, or a subclass of, implement 
 * the PComponent interface.
 */
public class PComponentAttributeImpl implements Serializable {
    /** Controls the type of state the field is associated with */
    private static final int CLEAN = 1;  // set the attribute to be a clean field
    private static final int DIRTY = 2;  // marks the field in a dirty state
    private static final int REQUIRED = 4;// flag marking this field as required
    private static final int ERROR = 8;   // flag marking this field as having an error

    /** 
     * Our reference to the <code>Component</code> object we're attaching 
     * tools to work with.
     */
    private Component mDel;

    /**
     * The reference to the default color this field started out with.
     */
    private Color mBackgroundColor;

    /**
     * The field status of this remote component
     */
    private int mFieldState;

    /** 
     * Number of times a component has toggled its value. This value always
     * starts at zilch (0).
     */
    private int mDefaultCount = 0;

    /** the default value of the component */
    private Object mDefaultVal;

    /** Hold the tracking status of this flag. By default tracking is turned off. */
    private boolean mTrackInput = false;

    /** Used in displaying currency */
    private boolean mCurrency = false;

    /**
     * Attaches the attribute tool to a component.
     * 
     * @param del The component to attach the tool to. Can't be null.
     * @throws RemoteException if error while instantiating the object.
     */
    public PComponentAttributeImpl( Component del) 
    throws RemoteException {
        mDel = del;
        if (mDel == null) {
            throw new IllegalArgumentException();
        }

        // Initially the component is clean (e.g.removeall, load, init, etc).
        // Just set the clean bit attribute.
        mFieldState = CLEAN;

        // try to find the default background for the component.
        // assume that we're dealing with a swing component here.
        if (mDel instanceof JComponent) {
            String cname = ((JComponent)mDel).getUIClassID();
            if (cname != null) {
               // Swing UI class ids end in "UI". For example, "TextFieldUI" becomes "TextField",
               // which gives the UIManager key "TextField.background". Non-Swing components leave
               // mBackgroundColor null.
               cname = cname.substring( 0, cname.length() - 2); // - "UI"
               mBackgroundColor = UIManager.getColor( cname + ".background"); // $NON-NLS-0$
            }    
        }
    }

    /**
     * Marks this component as being clean.
     */
    public void resetToDefault() {
        setClean();
    }

    /**
     * Marks the component as being clean.
     */
    public void clear() {
        setClean();
    }

    /**
     * Sets the color to the current clean scheme. The required flag is kept;
     * the dirty and error flags are cleared.
     * 
     * @return the actual color that the component is set into.
     */
    public Color setClean() {
        if ((mFieldState & REQUIRED) != 0) {
            // The required flag survives cleaning; the dirty and error flags are dropped.
            mFieldState = CLEAN | REQUIRED;
        }
        else {
            mFieldState = CLEAN;
        }

        return mark();
    }

    /**
     * Is this component required to be set.
     * 
     * @return true if the component is required, the associated field must
     *         contain some value for the operation to complete.
     */
    public boolean isRequired() {
        return ((mFieldState & REQUIRED) != 0);
    }

    /**
     * Marks this field as a required field. It changes the color based on the
     * setting of the required color.
     * 
     * @param isReq turns the required flag on or off (remove).
     * @return the actual color that the component is set into.
     */
    public Color setRequired(boolean isReq) {
        if (isReq) {
            mFieldState |= REQUIRED;
        }
        else {
            if (isRequired()) {
                // The XOR only runs when the bit is set, so it always clears it.
                mFieldState ^= REQUIRED;
            }
        }

        return mark();
    }

    /**
     * Marks any changes as dirty. A dirty component gets its background set to
     * something that is different.
     * 
     * @return the actual color that the component is set into.
     */
    public Color setDirty() {
        // CLEAN stays set, so mark() paints the base color before the dirty color.
        mFieldState |= DIRTY;

        return mark();
    }

    /**
     * Determines if the current component is in a dirty state.
     * 
     * @return true if the dirty flag is set, else false.
     */
    public boolean isDirty() {
        return (((mFieldState & DIRTY) != 0));
    }

    /**
     * Marks this field as an error field. It changes the color based on the
     * setting of the error color.
     * 
     * @param isErr turns the error flag on or off (remove).
     * @return the actual color that the component is set into.
     */
    public Color setError(boolean isErr) {
        if (isErr) {
            mFieldState |= ERROR;
        }
        else {
            if (isError()) {
                mFieldState ^= ERROR;
            }
        }

        return mark();
    }

    /**
     * Check the status of the field.
     * 
     * @return true if the component was marked as an error field
     */
    public boolean isError() {
        return (((mFieldState & ERROR) != 0));
    }
    
    /**
     * Sets the number of times this component has updated its data and marks
     * the component as clean.
     * @param val The count value of the number of times this component has
     *   toggled its value so far.
     * @see #getDefaultCount()
     */
    public void setDefaultCount(int val) {
        mDefaultCount = val;
        setClean();
    }
    
    /**
     * Retreives the count of times the component has had its value toggled. By
     * default this value is set do zero (0).
     * @return the count value of the number of times this component has toggled
     *   its value so far.
     * @see #setDefaultCount(int)
     */
    public int getDefaultCount() {
        return mDefaultCount;
    }
    
    /**
     * Sets the default object for this component and marks the component as
     * clean.
     * @param val The default value of this component.
     * @see #getDefault()
     */
    public void setDefault(Object val) {
        mDefaultVal = val;
        setClean();
    }

    /**
     * Retrieves the default value this component has.
     * @return the default value, or null if none has been set.
     * @see #setDefault(Object)
     */
    public Object getDefault() {
        return mDefaultVal;
    }

    /**
     * Marks this component for tracking changes in dirty state. When turned
     * off the component is reset to clean and no dirty coloring is done. By
     * default tracking is turned off.
     * 
     * @param track true to indicate that this component has input tracking
     *        enabled, false otherwise.
     */
    public void setInputTracking(boolean track) {
        if (!track) {
            // Turning tracking off calls setClean() before the flag changes, which also clears the
            // error flag.
            setClean();
        }

        mTrackInput = track;
    }

    /**
     * Check the status of this object, whether or not it is supposed to be
     * tracked for changes
     * 
     * @return true if the component is tracking its changes.
     */
    public boolean isInputTracking() {
        return mTrackInput;
    }

    /**
     * Sets this component to display values in currency fashion.
     * 
     * @param val display the the component in currency.
     */
    public void setCurrencyDisplay(boolean val) {
        mCurrency = val;
    }
    
    /**
     * Check the display state of this component.
     * @return true if the values is displayed in currency format false for market 
     *  data or anything else.
     */
    public boolean isCurrencyDisplay() {
        return mCurrency;
    }
    
    /**
     * Colors the background of the swing component with the specific colors
     * when required, changed and/or error fields are set.
     */
    private Color mark() {
        // CLEAN is set by every assignment in this class and never removed, so this always starts
        // from the base color. The checks then run in a fixed order, each overwriting the previous
        // color: error wins over dirty, dirty over required, and required over the base.
        Color c = null; // color value we're returning

        if ((mFieldState & CLEAN) != 0) { // is it clean ?
            // Without a UI default the base color is white.
            if (mBackgroundColor == null) {
                mDel.setBackground(Color.white);
            }
            else {
                mDel.setBackground(mBackgroundColor);
            }

            c = mDel.getBackground();
        }

        if ((mFieldState & REQUIRED) != 0) { // is it a required field ? yes, recolor it
            if (mBackgroundColor == null) {
                // The restore color is taken from the component only when the UI gave none. Here
                // that is the color just painted above.
                mBackgroundColor = mDel.getBackground();
            }
            
            mDel.setBackground( PClientContext.getRequiredColor());
            
            c = mDel.getBackground();
        }
       
        if ((mFieldState & DIRTY) != 0) { // is it dirty ?
            // dirty coloring only applies when input is tracked
            if (mTrackInput) {  
                // Dirty coloring needs tracking on. Otherwise the dirty bit is kept but shows no
                // color.
                if (mBackgroundColor == null) {
                    mBackgroundColor = mDel.getBackground();
                }
            
                String prop = PPropUtilities.getStringProp("bas.dirtyFields.colorize");// $NON-NLS-0$
   	            boolean colorize = true; // default
                // A missing property means colorize. Any value other than "true", ignoring case,
                // turns it off.
                if(prop != null) {
      	            colorize = Boolean.valueOf(prop).booleanValue();
                }
	            if (colorize) {
                    mDel.setBackground(PClientContext.getChangedColor());
                    c = mDel.getBackground();
                }
            }
        }

        if ((mFieldState & ERROR) != 0) { // is it an error field ? yes, recolor it
            if (mBackgroundColor == null) {
                mBackgroundColor = mDel.getBackground();
            }

            mDel.setBackground(PClientContext.getErrorColor()); // default
            c = mDel.getBackground();
        }

        // Returns the last color painted.
        return c; // will be set or background color
    }
}
