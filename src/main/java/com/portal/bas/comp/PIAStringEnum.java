package com.portal.bas.comp;

import com.portal.bas.PAppFieldComponent;
import com.portal.bas.PClientContext;
import com.portal.bas.PCollectDataEvent;
import com.portal.bas.PCollectDataListener;
import com.portal.bas.PComponentAttribute;
import com.portal.bas.PComponentAttributeImpl;
import com.portal.bas.PFieldBean;
import com.portal.bas.PFieldDelegate;
import com.portal.bas.PLightComponent;
import com.portal.bas.PModelHandle;
import com.portal.bas.PViewDataChangeEvent;

import java.beans.Beans;
import java.beans.PropertyVetoException;
import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
   A light component that serves as an enumerated string value.
 */
public class PIAStringEnum extends JComboBox implements PAppFieldComponent, PLightComponent, PComponentAttribute, 
                                                        PCollectDataListener, Serializable
{
    public PIAStringEnum()
    {
        super();

        try 
        {
            // A RemoteException here is printed and the component is still constructed.
            mImpl = new PFieldDelegate(this);
            mAttribImpl = new PComponentAttributeImpl(this);
            mImpl.register();
        } 
        catch (RemoteException ignored) { ignored.printStackTrace(); }
    }

    /**
       Must be called by an editor to unregister from naming service.
     */
    public void unregister() throws RemoteException
    {
        mImpl.unregister();
        // After this, the attribute methods must not be called, since they all dereference
        // mAttribImpl.
        mAttribImpl = null;
    }

    //-- PAppFieldComponent implementation --//
    /** Set model handle, registering with Agent as necessary */
    public void setModelHandle(PModelHandle modHandle) throws RemoteException
    {
        // Light components hold data directly, which is why getModelHandle returns null for them.
        if (isLight())
        {
            // in light mode we do not deal with models
            return;
        }

        try
        {
            // A veto skips both the controller update and the property change, but the view is
            // still refreshed below.
            fireVetoableChange("modelHandle", null, modHandle);
            mImpl.getController().setModel(modHandle);
            firePropertyChange("modelHandle", null, modHandle);
        } 
        catch (PropertyVetoException ignored) {}

        // get the current value from the model
        viewDataChange(null);
    }

    /** Get the model handle */
    public PModelHandle getModelHandle() throws RemoteException
    {
        return isLight() ? null : mImpl.getController().getModel();
    }

    /** Is this a light component? */
    public boolean isLight() throws RemoteException
    {
        return mImpl.isLight();
    }

    /** Specify the controller class */
    public String getControllerClassName() throws RemoteException
    {
        return "com.portal.bas.comp.PIAFieldBean";
    }

    /** Get the tools from the delegate */
    public Vector getTools()
    {
        return mImpl.getTools();
    }

    /** Set the resource name */
    public void setResourceName(String resource)
    {
        mImpl.setResourceName(resource);
    }

    /** Get the resource name */
    public String getResourceName()
    {
        return mImpl.getResourceName();
    }

    public Remote getRemoteComponent()
    {
        return mImpl.getRemoteComponent();
    }

    /** Set the model field description attribute */
    public void setModelFieldDescription(String s) throws RemoteException
    {
        // The old value is passed as null, so listeners are notified on every call.
        firePropertyChange("modelFieldDescription", null, s);

        // at design time the value is kept locally
        if (Beans.isDesignTime()) 
        {
            modFD = s;
        }
        else
        {
            ((PFieldBean) mImpl.getController()).setModelFieldDescription(s);
        }
    }

    /** Get the model field description attribute */
    public String getModelFieldDescription() throws RemoteException
    {
        if (Beans.isDesignTime()) 
            return modFD;
        else
            return ((PFieldBean) mImpl.getController()).getModelFieldDescription();

    }

    /** Set the display field description attribute */
    public void setDisplayFieldDescription(String displayFieldDescription) throws RemoteException
    {
        firePropertyChange("displayFieldDescription", null, displayFieldDescription);

        // at design time the value is kept locally
        if (Beans.isDesignTime()) 
        {
            dispFD = displayFieldDescription;
        }
        else
        {
            ((PFieldBean) mImpl.getController()).setDisplayFieldDescription(displayFieldDescription);
        }
    }

    /** Get the display field description attribute */
    public String getDisplayFieldDescription() throws RemoteException
    {
        if (Beans.isDesignTime()) 
            return dispFD;
        else
            return ((PFieldBean) mImpl.getController()).getDisplayFieldDescription();
    }

    /** Set the format mask for the field */
    public void setDisplayFieldFormat(String format) throws RemoteException
    {
        // Unlike the description setters, this fires no property change.
        if (Beans.isDesignTime()) 
        {
            formatVal = format;
        }
        else
        {
            mImpl.setDisplayFieldFormat(format);
        }
    }

    /** Get the format mask for the field */
    public String getDisplayFieldFormat() throws RemoteException
    {
        if (Beans.isDesignTime()) 
            return formatVal;
        else
            return mImpl.getDisplayFieldFormat();
    }

    /** Set the associated class for the field */
    public void setAssociatedClass(String className) throws RemoteException
    {
        // There is no design-time branch here; the value always goes to the controller.
        firePropertyChange("associatedClass", null, className);
        ((PFieldBean) mImpl.getController()).setAssociatedClass(className);
    }

    /** Get the associated class for the field */
    public String getAssociatedClass() throws RemoteException
    {
        return ((PFieldBean) mImpl.getController()).getAssociatedClass();
    }

    //-- aliases for the light data accessors
    public void setField(Object field) throws RemoteException
    {
        setLightData(field);
    }

    public Object getField() throws RemoteException
    {
        return getLightData();
    }

    /** Return the display field description */
    public String getDataDescriptor()
    {
        try
        {
            return getDisplayFieldDescription();
        }
        catch (RemoteException ignored)
        {
            return null;
        }
    }

    /** Handle data change in light mode */
    public void setLightData(Object obj)
    {
        // Order matters: the new selection is stored as the default first and then marked clean,
        // so data loaded here never counts as a user edit.
        setSelectedItem(obj);
        setDefault();
        setClean();
        repaint();
    }

    /** Get the light data */
    public Object getLightData()
    {
        return getSelectedItem();
    }

    //-- PComponent --//
    /** Set the help ID */
    public void setHelpID(String helpID)
    {
        mImpl.setHelpID(helpID);
    }

    /** Get the help ID */
    public String getHelpID()
    {
        return mImpl.getHelpID();
    }

    //-- PComponentAttribute --//
    public void resetToDefault()
    {
        // A null default leaves the current selection as it is, but the attribute state is still
        // reset.
        Object obj = mAttribImpl.getDefault();
        if (obj != null)
            setSelectedItem(obj);

        mAttribImpl.resetToDefault();
    }

    /** Clean it */
    public void clear()
    {
        // Selects the first choice; an empty list selects nothing.
        if (getItemCount() > 0)
            setSelectedIndex(0);
        mAttribImpl.clear();
    }

    /** Is it required */
    public boolean isRequired()
    {
        return mAttribImpl.isRequired();
    }

    /** Set to required */
    public void setRequired(boolean req)
    {
        mAttribImpl.setRequired(req);
    }

    /** Is it in an error state */
    public boolean isError()
    {
        return mAttribImpl.isError();
    }

    /** Set to an error state */
    public void setError(boolean err)
    {
        mAttribImpl.setError(err);

        // While input tracking is on, the dirty listener was already attached by setInputTracking,
        // so the error state leaves it alone; without tracking it is attached only while in error.
        if (!isInputTracking())
        {
            if (err)
            {
                // no need to instantiate these untill you need them
                if (dirtyListener == null)
                {
                    dirtyListener = new PDirtyHandlerComboBox(this, mAttribImpl);
                }

                removeItemListener(dirtyListener);
                addItemListener(dirtyListener);
            }
            else if (dirtyListener != null)
            {
                removeItemListener(dirtyListener);
            }
        }
    }

    /** Set input tracking */
    public void setInputTracking(boolean track)
    {
        // install the appropriate input listener on the combo box 
        // to enable/disable error handling
        if (!isInputTracking() && track)
        {
            // no need to instantiate these untill you need them          
            if (dirtyListener == null)
            {
                dirtyListener = new PDirtyHandlerComboBox(this, mAttribImpl);
            }

            removeItemListener(dirtyListener);
            addItemListener(dirtyListener);
            // Records the current selection as the baseline against which later edits are judged
            // dirty.
            setDefault();
        }
        else if (!track && dirtyListener != null)
        {
            removeItemListener(dirtyListener);
        }

        // The attribute state is updated last so that isInputTracking() above still reports the
        // previous setting and the listener is attached only on an off-to-on change.
        mAttribImpl.setInputTracking(track);
    }

    /** Is it being tracked */
    public boolean isInputTracking()
    {
        return mAttribImpl.isInputTracking();
    }

    /** Set the component to be cleaned */
    public void setClean()
    {
        mAttribImpl.setClean();
    }

    /** Is the component dirty */
    public boolean isDirty()
    {
        return mAttribImpl.isDirty();
    }

    /** Set the component to be default */
    public void setDefault()
    {
        Object obj = getSelectedItem();
        mAttribImpl.setDefault(obj);
    }

    /** Not used */
    public boolean isCurrencyDisplay()
    {
        return false;
    }

    /** Not used */
    public void setCurrencyDisplay(boolean flag) {}

    /** Not used */
    public Object togglePrimaryToSecondary(int primary, int secondary) throws RemoteException
    {
        return null;
    }

    /** Not used */
    public void revertToPrimary(int primary) throws RemoteException {}

    /** Set the available string choices
        @param choices A list of strings
    */
    public void setChoices(String[] choices)
    {
        removeAllItems();
        // A DefaultComboBoxModel starts with its first choice selected, or with no selection if
        // choices is empty.
        setModel(new DefaultComboBoxModel(choices));
        repaint();
    }

    /** Set the available string choices
        @param vector A list of strings
    */
    public void setChoices(Vector vector)
    {
        removeAllItems();
        setModel(new DefaultComboBoxModel(vector));
        repaint();
    }

    //-- PComponentListener --//
    public void viewDataChange(PViewDataChangeEvent event) throws RemoteException
    {
        if (event == null)
        {
            return;
        }

        try 
        {
            // A "field" event carries a String that becomes both the selection and the clean
            // default; "choices" carries a String[]; other names are ignored. Any exception,
            // including a ClassCastException from the wrong data type, is reported as
            // "error.display".
            if (event.getDataName().equals("field"))
            {
                String value = (String) event.getData();
                setSelectedItem(value);
                mAttribImpl.setDefault(value);
                mAttribImpl.setClean();
                repaint();
            }
            else if (event.getDataName().equals("choices"))
            {
                String[] choices = (String[]) event.getData();
                removeAllItems();
                setModel(new DefaultComboBoxModel(choices));
                repaint();
            }
        }
        catch (Exception e)
        {
            PClientContext.getServices().errorMsg(this, "error.display", true);
        }
    }

    //-- PCollectDataListener --//
    public void collectData(PCollectDataEvent event)
    {
        try 
        {
            // Without a model field description there is nothing to write into.
            if (getModelFieldDescription() == null)
            {
                return;
            }

            // A forced response writes even a null selection and ignores dirtiness, but still only
            // for a visible, enabled component.
            if (event.forceResponse())
            {
                if (isVisible() && isEnabled())
                {
                    // The cast requires every choice to be a String.
                    String value = (String) getSelectedItem();
                    PClientContext.getServices().
                        setModelField(event.getModel(), getModelFieldDescription(), value);
                }
            }
            else if (isVisible() && isEnabled())
            {
                // Unforced collection skips untouched values when tracking and never writes a null
                // selection.
                if (isInputTracking() && !isDirty())
                {
                    return; //-- don't waste time
                }

                String value = (String) getSelectedItem();
                if (value != null)
                {
                    PClientContext.getServices().
                        setModelField(event.getModel(), getModelFieldDescription(), value);
                }
            } 
        }
        catch (RemoteException re)
        {
            // The value is then not collected; the event names this component as invalid.
            re.printStackTrace();
            event.setInvalidComponent(this);
        }
    }

    //-- Private data and methods --//
    /** format of the field */
    private String formatVal = PIAStringEnum.DEFAULT_FORMAT;

    /** The default format */
    private static final String DEFAULT_FORMAT = "{0}";

    /** model field description */
    private String modFD = "";

    /** the display field description */
    private String dispFD = "";

    /** A component delegate */
    private transient PFieldDelegate mImpl;

    /** The component attribute implementation */
    private transient PComponentAttributeImpl mAttribImpl;

    /** Our input handler */
    private transient PDirtyHandlerComboBox dirtyListener;
}
