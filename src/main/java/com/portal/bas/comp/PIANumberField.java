/*
 * A decimal text field that shows one model field and writes the user's value back to it. A
 * PFieldDelegate supplies the controller, formatting, resource name and help ID, and a
 * PComponentAttributeImpl keeps the required, error, dirty and default state. Values come in
 * through setLightData, setField or viewDataChange; each is formatted, shown, and recorded as the
 * clean default. collectData parses the text and writes it to the model when the field is
 * editable, visible and enabled. Currency toggling keeps the primary value in mPrimaryData while a
 * converted secondary value is shown, and revertToPrimary puts the primary value back.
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
import com.portal.ctrl.DecimalTextField;

import java.beans.Beans;
import java.beans.PropertyVetoException;
import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

public class PIANumberField extends DecimalTextField implements 
                               PAppFieldComponent, PLightComponent,
                               PComponentAttribute,
                               PCollectDataListener, Serializable
{
  /**
   * Delegate created in the constructor; its controller is cast to PFieldBean wherever a field
   * description, associated class or currency conversion is needed.
   */
  protected transient PFieldDelegate          mImpl;
  /**
   * Set to null by unregister, so no attribute or data call may follow unregister.
   */
  protected transient PComponentAttributeImpl mAttribImpl;
                                            
  /**
   * Created lazily by setError or setInputTracking, and the same instance is shared by both; it is
   * never attached to the document twice.
   */
  private   transient PDirtyHandlerText       dirtyListener;

  /**
   * The value in the primary currency, kept while the secondary value is on screen so that
   * revertToPrimary can show it again.
   */
  protected Object                            mPrimaryData;
  /**
   * The currency pair last given to togglePrimaryToSecondary, remembered so that setLightData can
   * convert new data the same way.
   */
  protected int                               mPrimaryCur;
  protected int                               mSecondaryCur;
  /**
   * While true, setLightData treats incoming data as primary and displays its converted value
   * instead.
   */
  private   boolean                           displayingSecondaryCurrency;
  /**
   * When true, collectData sends null for blank text; when false, blank text leaves the model
   * untouched.
   */
  private   boolean                           allowNULLVals;

  public PIANumberField()
  {
    try
    {
      displayingSecondaryCurrency = false;
      mImpl     = new PFieldDelegate(this);
      mAttribImpl = new PComponentAttributeImpl(this);
      mImpl.register();
      // At design time this stores into formatVal and replaces DEFAULT_FORMAT; at run time the
      // delegate keeps the format.
      setDisplayFieldFormat("{0,number}");
    }
    catch (RemoteException e)
    {
      // Really bad
      e.printStackTrace();
    }
  }

  /**
   * Drops the delegate's registration and the attribute helper; attribute, data and collect calls
   * need mAttribImpl afterwards.
   */
  public void unregister() throws RemoteException
  {
    mImpl.unregister();
    mAttribImpl = null;
  }

  /*----- class PAppComponent --------*/
  public void setModelHandle(PModelHandle model) throws RemoteException
  {
    // A light component has no controller model, so the handle is ignored here and getModelHandle
    // returns null.
    if (isLight()) return;

    try
    {
      // A veto skips both the controller update and the notification; viewDataChange(null) still
      // runs, but with a null event it does nothing.
      fireVetoableChange("modelHandle", null, model);
      mImpl.getController().setModel(model);
      firePropertyChange("modelHandle", null, model);
    }
    catch (PropertyVetoException e)
    {
    }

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
    return "com.portal.bas.comp.PIAFieldBean";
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
    // The old value is passed as null, so listeners are notified even when the description has not
    // changed.
    firePropertyChange("modelFieldDescription", null, modFD);

    // Under a bean builder the value stays in modFD; at run time it lives only in the controller,
    // and the getter reads from the same place.
    if (Beans.isDesignTime()) 
    {
      this.modFD = modFD;
    }
    else 
    {
      ((PFieldBean)mImpl.getController()).setModelFieldDescription(modFD);
    }
  }

  public String getModelFieldDescription()
    throws RemoteException
  {
    if (Beans.isDesignTime()) 
    {
      return modFD;
    }
    else 
    {
      return ((PFieldBean)mImpl.getController()).getModelFieldDescription();
    }
  }

  public void setDisplayFieldDescription(String dispFD)
    throws RemoteException
  {
    firePropertyChange("displayFieldDescription", null, dispFD);
    if (Beans.isDesignTime()) 
    {
      this.dispFD = dispFD;
    }
    else 
    {
      ((PFieldBean)mImpl.getController()).setDisplayFieldDescription(dispFD);
    }
  }

  public String getDisplayFieldDescription()
    throws RemoteException
  {
    if (Beans.isDesignTime()) 
    {
      return dispFD;
    }
    else 
    {
      return ((PFieldBean)mImpl.getController()).getDisplayFieldDescription();
    }
  }


  /**
   * The constructor calls this, so at design time formatVal starts as "{0,number}".
   */
  public void setDisplayFieldFormat(String fmt)
    throws RemoteException
  {
    if (Beans.isDesignTime()) 
    {
      formatVal = fmt;
    }
    else 
    {
      mImpl.setDisplayFieldFormat(fmt);
    }
  }

  public String getDisplayFieldFormat() 
    throws RemoteException 
  {
    if (Beans.isDesignTime()) 
    {
      return formatVal;
    }
    else 
    {
      return mImpl.getDisplayFieldFormat();
    }
  }

  /**
   * This has no design-time branch, unlike the description setters, so it always goes to the
   * controller.
   */
  public void setAssociatedClass(String assoc) throws RemoteException
  {
    firePropertyChange("associatedClass", null, assoc);
    ((PFieldBean)mImpl.getController()).setAssociatedClass(assoc);
  }

  public String getAssociatedClass() throws RemoteException
  {
    return ((PFieldBean)mImpl.getController()).getAssociatedClass();
  }

  /**
   * Routed through setLightData, so currency conversion and the default and clean reset apply to
   * it as well.
   */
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
      // A failed remote lookup yields null instead of an exception.
      return null;
    }
  }

  /*---------- class PLightComponent ----------*/
  public void setLightData(Object data)
  {
    // The incoming value is stored and sent to the controller as primary, and the converted value
    // is displayed instead. If the conversion call fails, the unconverted value is shown,
    // secondary display ends and error.display is reported.
    if (displayingSecondaryCurrency)
    {
      // setField runs before the toggle call because that call takes only the currency codes, so
      // it converts whatever value the controller holds.
      mPrimaryData = data;
      try
      {
        ((PFieldBean)mImpl.getController()).setField(mPrimaryData);
        data = ((PFieldBean)mImpl.getController()).
                 togglePrimaryToSecondary(mPrimaryCur, mSecondaryCur);
      }
      catch(RemoteException e)
      {
        displayingSecondaryCurrency = false;
        PClientContext.getServices().errorMsg(this, "error.display", true);
      }
    }

    // Null data still gets formatted: the text is cleared, but the formatted string becomes the
    // default.
    String val = mImpl.formatData(data);
    if (data != null)
      setText(val);
    else
      setText("");
    // A value loaded by code becomes the clean default, so it is never counted as a user edit.
    mAttribImpl.setDefault(val);
    mAttribImpl.setClean();
    revalidate();
  }

  public Object getLightData()
  {
    // Parses the current text, so while the secondary currency is shown this returns the converted
    // amount, not mPrimaryData.
    return getValue();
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
    // A null default leaves the text as it is; only the attribute state is reset.
    if (defaultValue != null)
    {
      setText(mImpl.formatData(defaultValue));
    }
    mAttribImpl.resetToDefault();
  }

  public void clear()
  {
    // The text becomes "0", not blank, so a later collectData sends zero instead of taking the
    // blank-text path.
    setText("0");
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
          dirtyListener = new PDirtyHandlerText(this, mAttribImpl);

        // The listener is removed before it is added, so repeated calls leave exactly one
        // registration.
        getDocument().removeDocumentListener(dirtyListener);
        getDocument().addDocumentListener(dirtyListener);
      }
      else if (dirtyListener != null)
      {
        getDocument().removeDocumentListener(dirtyListener);
      }
    }
  }

  public void setInputTracking(boolean state)
  {
    // The listener is installed and the current text is taken as the default only when tracking
    // goes from off to on.
    if (!isInputTracking() && state)
    {
      if (dirtyListener == null)
        dirtyListener = new PDirtyHandlerText(this, mAttribImpl);

      getDocument().removeDocumentListener(dirtyListener);
      getDocument().addDocumentListener(dirtyListener);
      setDefault();
    }
    else if (!state && dirtyListener != null)
    {
      getDocument().removeDocumentListener(dirtyListener);
    }
    // The flag is updated last because the condition above has to read its old value.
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
    mAttribImpl.setDefault(getText());
  }

  public boolean isCurrencyDisplay()
  {
    return mAttribImpl.isCurrencyDisplay();
  }

  public void setCurrencyDisplay(boolean state)
  {
    mAttribImpl.setCurrencyDisplay(state);
  }

  public Object togglePrimaryToSecondary(int primary, int secondary)
    throws RemoteException
  {
    // Only the first toggle captures the value on screen as primary. For example, with 100 shown,
    // toggling to one currency and then to another still converts from 100, not from the first
    // converted amount.
    if (!displayingSecondaryCurrency)
      mPrimaryData = getLightData();
    mPrimaryCur = primary;
    mSecondaryCur = secondary;

    Object secondaryData = ((PFieldBean)mImpl.getController()).
                             togglePrimaryToSecondary(primary, secondary);
    // The flag is cleared so that setLightData shows the converted value as it is instead of
    // converting it again; it is set again right after.
    displayingSecondaryCurrency = false;
    setLightData(secondaryData);
    displayingSecondaryCurrency = true;
    return secondaryData;
  }
  
  public void revertToPrimary(int currency)
    throws RemoteException
  {
    // The flag is cleared first so that setLightData shows the stored primary value directly.
    displayingSecondaryCurrency = false;
    setLightData(mPrimaryData);
  }

  public void viewDataChange(PViewDataChangeEvent evt)
    throws RemoteException
  {
    try
    {
      // Only events named "field" change the display; a null event or any other name is ignored.
      // Any exception, including a null data name, is reported as error.display rather than
      // thrown.
      if (evt != null && evt.getDataName().equals("field")) 
      {
        Object field = evt.getData();
        String val = mImpl.formatData(field);
        setText(val);
        mAttribImpl.setDefault(val);
        mAttribImpl.setClean();
        revalidate();
      } 
    }
    catch (Exception e)
    {
      PClientContext.getServices().errorMsg(
        this, "error.display", true);
    }  
  }


  public void setNullValuesAllowed(boolean allowNULLS)
  {
    allowNULLVals = allowNULLS;
  }

  public boolean getNullValuesAllowed()
  {
    return allowNULLVals;
  }

  /*---------- class PCollectDataListener ----------*/
  public void collectData(PCollectDataEvent evt)
  {

    try
    {
      // If there is no model field description, then there is no
      // reason to collect data
      if (getModelFieldDescription() == null) return;

      PModelHandle modelHandle = evt.getModel();
      Object data = null;

      // Text made only of spaces counts as blank.
      if ((getText() == null) ||
          (getText().trim().length() == 0))
      {
          if (allowNULLVals)
            data = null;
          else 
            return;
      }
      else
      {
           data = getValue();
      }

      // With forceResponse the value, even null, is written whatever the dirty state; the block
      // below can then write the same value again. For example, forced and not tracking with text
      // "5" writes 5 twice.
      if (evt.forceResponse() && isEditable() && isVisible() && isEnabled())
      {
          PClientContext.getServices().setModelField(modelHandle,
                                                     getModelFieldDescription(),
                                                     data);
      }
      if (isEditable() && isVisible() && isEnabled())
      {
        // Without input tracking every collect writes the value; with tracking, only an edited
        // field does. A null value is never written here.
        if (!isInputTracking() || isDirty())
        {
          if (data != null) 
            PClientContext.getServices().
                          setModelField(modelHandle,
                                        getModelFieldDescription(),
                                        data);
        }
      }
    }
    catch (RemoteException re)
    {
      re.printStackTrace();
      // A remote failure marks this component invalid on the event instead of failing the whole
      // collection.
      evt.setInvalidComponent(this);
    }
  }

    /**
     * These three fields are used only at design time. Instance initializers run before the
     * constructor body, so the setDisplayFieldFormat call in the constructor overrides formatVal.
     */
    private String modFD = "";
    private String dispFD = "";
    private String formatVal = DEFAULT_FORMAT;
    private static final String DEFAULT_FORMAT     = "{0}";
}
