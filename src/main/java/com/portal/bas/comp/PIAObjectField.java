/*
 * A combo box whose items are the display values of an array held in a separate choice model,
 * bound to one model field through a PFieldDelegate. setChoiceModel and setChoiceSpec hand their
 * settings to the PIAObjectFieldBean controller, which rebuilds the choices, and the combo's list
 * model is then replaced with them. On collection, getLightData turns the selected index into an
 * element spec with getArrayRange and getElementOfSpec, reads that element's value from the choice
 * model, and writes it to the model field. Edit tracking uses an item listener, and the default
 * records both the selected item and the item count. The currency methods do nothing.
 */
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

import java.awt.IllegalComponentStateException;
import java.beans.PropertyVetoException;
import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * This component is a combo box with a data field mapping.
 * Configuration of the data field and display field description
 * work the same as the other field components.  The important difference
 * is that the choices of the combo box are taken from an array of fields
 * in a model: the ChoiceModel must be set to the handle of the model
 * holding the ChoiceSpec data specified by the user.
 **/
public class PIAObjectField extends JComboBox implements 
                               PAppFieldComponent, PLightComponent,
                               PComponentAttribute,
                               PCollectDataListener, Serializable
{
  /**
   * The handle of the model holding the choice array; while it is null, nothing is collected.
   */
  private transient PModelHandle           mChoices;
  /**
   * The raw spec string, sent to the controller and also used by getLightData to build per-element
   * specs.
   */
  private          String                  mChoiceSpec;

  private transient PFieldDelegate          mImpl;
  private transient PComponentAttributeImpl mAttribImpl;
  /**
   * An item listener shared by setError and setInputTracking and created on first use.
   */
  private transient PDirtyHandlerComboBox   dirtyListener;

  public PIAObjectField()
  {
    try
    {
      mImpl     = new PFieldDelegate(this);
      mAttribImpl = new PComponentAttributeImpl(this);
      mImpl.register();
    }
    catch (RemoteException e)
    {
      // Really bad
      e.printStackTrace();
    }
  }

  public void unregister() throws RemoteException
  {
    mImpl.unregister();
    mAttribImpl = null;
  }

  /**
   * The delegate's renderer is installed once the component is attached to a native peer;
   * setDisplayFieldFormat also tries to install it earlier.
   */
  public void addNotify()
  {
    super.addNotify();
    setRenderer(mImpl.getRenderer());
  }

  /*----- class PAppComponent --------*/
  public void setModelHandle(PModelHandle model) throws RemoteException
  {
    if (isLight()) return;

    try
    {
      fireVetoableChange("modelHandle", null, model);
      mImpl.getController().setModel(model);
      firePropertyChange("modelHandle", null, model);
    }
    catch (PropertyVetoException e)
    {
    }

    // With a null event viewDataChange does nothing here, because this class's viewDataChange is
    // empty.
    viewDataChange(null);
  }

  public PModelHandle getModelHandle() throws RemoteException
  {
    if (isLight()) return null;
    return mImpl.getController().getModel();
  }

  public boolean isLight() throws RemoteException
  {
    return mImpl.isLight();
  }

  public String getControllerClassName() throws RemoteException
  {
    // The controller this names implements PIAObjectFieldBean, which setChoiceModel and
    // setChoiceSpec cast to.
    return "com.portal.bas.comp.PIAObjectFieldBeanImpl";
  }

  public Vector getTools()
  {
    return mImpl.getTools();
  }

  public void setResourceName(String name)
  {
    mImpl.setResourceName(name);
  }

  public String getResourceName()
  {
    return mImpl.getResourceName();
  }

  public Remote getRemoteComponent()
  {
    return mImpl.getRemoteComponent();
  }

  /*----- class PAppFieldComponent --------*/
  public void setModelFieldDescription(String modFD)
    throws RemoteException
  {
    firePropertyChange("modelFieldDescription", null, modFD);
    ((PFieldBean)mImpl.getController()).setModelFieldDescription(modFD);
  }

  public String getModelFieldDescription()
    throws RemoteException
  {
    return ((PFieldBean)mImpl.getController()).getModelFieldDescription();
  }

  public void setDisplayFieldDescription(String dispFD)
    throws RemoteException
  {
    firePropertyChange("displayFieldDescription", null, dispFD);
    ((PFieldBean)mImpl.getController()).setDisplayFieldDescription(dispFD);
  }

  public String getDisplayFieldDescription()
    throws RemoteException
  {
    return ((PFieldBean)mImpl.getController()).getDisplayFieldDescription();
  }


  public void setDisplayFieldFormat(String fmt)
    throws RemoteException
  {
    mImpl.setDisplayFieldFormat(fmt);
    try
    {
      // If installing the renderer throws IllegalComponentStateException, the exception is
      // ignored, and addNotify installs the renderer later.
      setRenderer(mImpl.getRenderer());
    }
    catch (IllegalComponentStateException e)
    {
    }
  }

  public String getDisplayFieldFormat() 
    throws RemoteException
  {
    return mImpl.getDisplayFieldFormat();
  }

  public void setAssociatedClass(String assoc) throws RemoteException
  {
    firePropertyChange("associatedClass", null, assoc);
    ((PFieldBean)mImpl.getController()).setAssociatedClass(assoc);
  }

  public String getAssociatedClass() throws RemoteException
  {
    return ((PFieldBean)mImpl.getController()).getAssociatedClass();
  }

  public void setField(Object data) throws RemoteException
  {
    setLightData(data);
  }

  public Object getField() throws RemoteException
  {
    return getLightData();
  }

  public String getDataDescriptor()
  {
    try
    {
      return getDisplayFieldDescription();
    }
    catch (RemoteException e)
    {
      return null;
    }
  }

  /*---------- class PLightComponent ----------*/
  public void setLightData(Object data)
  {
    // The item is selected only if it is in the list or the combo is editable; the value given is
    // recorded as the default either way.
    setSelectedItem(data);
    mAttribImpl.setDefault(data);
    // The item count is stored with the default value, so the default describes the list as it was
    // when loaded.
    mAttribImpl.setDefaultCount(getItemCount());
    mAttribImpl.setClean();
  }

  public Object getLightData()
  {
    try
    {
      Object ret = null;
      int index = getSelectedIndex();
      // How the selected index maps to an array element depends on the length of the range. With
      // one entry, that element is always used. With two entries, the first is a base, so [3,7]
      // with index 2 gives element 5. With more entries, the selection indexes the list from its
      // third entry, so [a,b,10,12,15] with index 1 gives element 12.
      int[] indices = mImpl.getController().getArrayRange(mChoices, mChoiceSpec);
      String itemSpec;
      if (indices.length == 1)
        itemSpec = mImpl.getElementOfSpec(mChoiceSpec, indices[0]);
      else if (indices.length == 2)
        itemSpec = mImpl.getElementOfSpec(mChoiceSpec, indices[0] + index);
      else
        itemSpec = mImpl.getElementOfSpec(mChoiceSpec, indices[index + 2]);

      ret = PClientContext.getServices().getModelField(mChoices, itemSpec);
      return ret;
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
      // A remote failure returns null, which reallyCollectData treats as an invalid component.
      return null;
    }
  }

  public void setHelpID(String id)
  {
    mImpl.setHelpID(id);
  }

  public String getHelpID()
  {
    return mImpl.getHelpID();
  }

  /*---------- class PComponentAttribute ----------*/
  public void resetToDefault()
  {
    Object defaultValue = mAttribImpl.getDefault();
    // A null default leaves the selection unchanged.
    if (defaultValue != null)
    {
      setSelectedItem(defaultValue);
    }
    mAttribImpl.resetToDefault();
  }

  public void clear()
  {
    // Clearing selects the first item if there is one; an empty list is left as it is.
    if (getItemCount() > 0)
      setSelectedIndex(0);
    mAttribImpl.clear();
  }

  public boolean isRequired()
  {
    return mAttribImpl.isRequired();
  }

  public void setRequired(boolean state)
  {
    mAttribImpl.setRequired(state);
  }

  public boolean isError()
  {
    return mAttribImpl.isError();
  }

  public void setError(boolean state)
  {
    mAttribImpl.setError(state);
    // When input tracking is on, its listener is already attached, so error state changes only the
    // flag.
    if (!isInputTracking())
    {
      if (state)
      {
        if (dirtyListener == null)
          dirtyListener = new PDirtyHandlerComboBox(this, mAttribImpl);

        removeItemListener(dirtyListener);
        addItemListener(dirtyListener);
      }
      else if (dirtyListener != null)
      {
        removeItemListener(dirtyListener);
      }
    }
  }

  public void setInputTracking(boolean state)
  {
    // The listener is attached and the current selection and count are taken as the default only
    // when tracking goes from off to on; the flag is updated last because this condition reads its
    // old value.
    if (!isInputTracking() && state)
    {
      if (dirtyListener == null)
        dirtyListener = new PDirtyHandlerComboBox(this, mAttribImpl);

      removeItemListener(dirtyListener);
      addItemListener(dirtyListener);
      setDefault();
    }
    else if (!state && dirtyListener != null)
    {
      removeItemListener(dirtyListener);
    }
    mAttribImpl.setInputTracking(state);
  }

  public boolean isInputTracking()
  {
    return mAttribImpl.isInputTracking();
  }

  public void setClean()
  {
    mAttribImpl.setClean();
  }

  public boolean isDirty()
  {
    return mAttribImpl.isDirty();
  }

  public void setDefault()
  {
    mAttribImpl.setDefault(getSelectedItem());
    mAttribImpl.setDefaultCount(getItemCount());
  }

  /**
   * Currency display is not supported: toggling returns null, and view-data events are ignored, so
   * the display changes only through setLightData or the choice setters.
   */
  public boolean isCurrencyDisplay() { return false; }
  public void setCurrencyDisplay(boolean state) {}
  public Object togglePrimaryToSecondary(int primary, int secondary)
    throws RemoteException { return null; }
  public void revertToPrimary(int currency)
    throws RemoteException {}
  public void viewDataChange(PViewDataChangeEvent evt)
    throws RemoteException {}

  /*---------- class PCollectDataListener ----------*/
  public void collectData(PCollectDataEvent evt)
  {
    // Only collect if visible and enabled
    if (!isVisible() || !isEnabled()) return;

    // Either require a force response, not input tracking, or the 
    // component is dirty!
    if (!isInputTracking() || isDirty() || evt.forceResponse())
    {
      // Unlike the number field, editability is not checked, and forceResponse bypasses only the
      // dirty check, not the visibility or enabled check.
      reallyCollectData(evt);
    }
  }

  public void setChoiceModel(PModelHandle model) throws RemoteException
  {
    PModelHandle prev = mChoices;
    mChoices = model;
    // The event carries the previous handle as its old value.
    firePropertyChange("choiceModel", prev, mChoices);
    ((PIAObjectFieldBean)mImpl.getController()).setChoiceModel(mChoices);
    // If the controller returns no choices or an empty array, the existing items stay in the
    // combo.
    Object[] choices = ((PIAObjectFieldBean)mImpl.getController()).getChoices();

    if (choices != null && choices.length > 0)
    {
      setModel(new DefaultComboBoxModel(choices));
    }
  }

 public void setChoiceSpec(String spec) throws RemoteException
 {
    String prev = mChoiceSpec;
    mChoiceSpec = spec;
    // The spec string is kept here before the controller parses it, so getChoiceSpec returns it
    // even when the controller rejects it with error.baddesc.
    firePropertyChange("choiceSpec", prev, mChoiceSpec);
    ((PIAObjectFieldBean)mImpl.getController()).setChoiceSpec(mChoiceSpec);
    Object[] choices = ((PIAObjectFieldBean)mImpl.getController()).getChoices();

    if (choices != null && choices.length > 0)
    {
      setModel(new DefaultComboBoxModel(choices));
    }
  }

  public String getChoiceSpec() throws RemoteException
  {
    return mChoiceSpec;
  }

  private void reallyCollectData(PCollectDataEvent evt)
  {
    try
    {
      // If there is no model field description, then there is no
      // reason to collect data
      if (getModelFieldDescription() == null) return;
      // Without a choice model there is nothing to look up.
      if (mChoices == null) return;

      PModelHandle modelHandle = evt.getModel();
      // A failed lookup yields null; the model field is then left as it is, and the component is
      // reported invalid.
      Object data = getLightData();
      // If the lookup gives no value, the component is reported invalid, and the model field keeps
      // its old value.
      if (data == null)
      {
        evt.setInvalidComponent(this);
        return;
      }

      PClientContext.getServices().setModelField(modelHandle,
                                                 getModelFieldDescription(),
                                                 data);
    }
    catch (RemoteException re)
    {
      re.printStackTrace();
      evt.setInvalidComponent(this);
    }
  }
}
