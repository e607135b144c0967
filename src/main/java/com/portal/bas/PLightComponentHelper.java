/*
 * Adapts a controller bean into a light component: controller calls such as model, selection and
 * listener access are forwarded to the wrapped bean, while the light data value is held here. When
 * a collect-data event arrives, that value is written into the event's model through client
 * services under the model field description. Input and output descriptions are fetched from the
 * bean once and then reused, and their setters also push new values to the bean when it is a field
 * bean.
 */
package com.portal.bas;

import java.rmi.Remote;
import java.rmi.RemoteException;

public class PLightComponentHelper
  implements PLightComponent, PControllerBean, PCollectDataListener
{
  private PControllerBean mBean;
  private PClientServices mServices;
  private Object mField;
  private String mInputDesc;
  private String mOutputDesc;

  /**
   * Without services given here, collectData fetches them from the client context on first use.
   */
  PLightComponentHelper(PControllerBean bean)
  {
    this.mBean = bean;
  }

  PLightComponentHelper(PControllerBean bean, PClientServices services)
  {
    this.mBean = bean;
    this.mServices = services;
  }

  /**
   * The wrapped bean must be a PControllerImpl; after this call the forwarding methods have no
   * bean to reach, so it belongs last.
   */
  public void unregister()
    throws RemoteException
  {
    ((PControllerImpl)this.mBean).unreferenced();

    this.mBean = null;
  }

  /**
   * Shares mOutputDesc with the display field description, so a value set or read there is what
   * this returns; the bean is asked only while the field is null.
   */
  public String getDataDescriptor()
  {
    if (this.mOutputDesc == null) {
      this.mOutputDesc = ((PLightComponent)this.mBean).getDataDescriptor();
    }

    return this.mOutputDesc;
  }

  public Object getLightData() {
    return this.mField;
  }

  public void setLightData(Object field) {
    this.mField = field;
  }

  /**
   * A null light data value is skipped unless the event forces a response, so an unset component
   * leaves the model field alone. Remote failures are printed, not rethrown.
   */
  public void collectData(PCollectDataEvent event)
  {
    try
    {
      PModelHandle handle = event.getModel();
      Object lightData = getLightData();

      if (this.mServices == null)
        this.mServices = PClientContext.getServices();

      if ((event.forceResponse()) || (lightData != null))
        this.mServices.setModelField(handle, getModelFieldDescription(), lightData);
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
  }

  public void setModel(PModelHandle handle)
    throws RemoteException
  {
    this.mBean.setModel(handle);
  }

  public PModelHandle getModel()
    throws RemoteException
  {
    return this.mBean.getModel(); }

  public boolean isLight() throws RemoteException {
    return true;
  }

  public Object getSelectionDataFor(String name, int index) throws RemoteException
  {
    return this.mBean.getSelectionDataFor(name, index);
  }

  public int[] getArrayRange(PModelHandle handle, String name) throws RemoteException {
    return this.mBean.getArrayRange(handle, name);
  }

  public Object getRemoteListenerHandle(String name) throws RemoteException {
    return this.mBean.getRemoteListenerHandle(name);
  }

  public void releaseRemoteListener(Object listener) throws RemoteException {
    this.mBean.releaseRemoteListener(listener);
  }

  public void addRemoteListener(Object listener) throws RemoteException {
    this.mBean.addRemoteListener(listener);
  }

  public void removeRemoteListener(Object listener) throws RemoteException {
    this.mBean.removeRemoteListener(listener);
  }

  public void register(PControllerBean bean) throws RemoteException {
    this.mBean.register(bean);
  }

  public Remote getRemoteComponent()
  {
    return this.mBean;
  }

  /**
   * The description is kept even when the bean is not a field bean, so later
   * getModelFieldDescription calls return it without asking the bean.
   */
  public void setModelFieldDescription(String description)
    throws RemoteException
  {
    this.mInputDesc = description;
    if ((this.mBean instanceof PFieldBean))
      ((PFieldBean)this.mBean).setModelFieldDescription(this.mInputDesc);
  }

  /**
   * A field bean supplies its own description; any other bean must be a light component, and its
   * data descriptor is used instead.
   */
  public String getModelFieldDescription()
    throws RemoteException
  {
    if (this.mInputDesc == null) {
      if ((this.mBean instanceof PFieldBean)) {
        this.mInputDesc = ((PFieldBean)this.mBean).getModelFieldDescription();
      } else {
        this.mInputDesc = ((PLightComponent)this.mBean).getDataDescriptor();
      }
    }
    return this.mInputDesc;
  }

  public void setDisplayFieldDescription(String description) throws RemoteException {
    this.mOutputDesc = description;
    if ((this.mBean instanceof PFieldBean))
      ((PFieldBean)this.mBean).setDisplayFieldDescription(this.mOutputDesc);
  }

  public String getDisplayFieldDescription() throws RemoteException
  {
    if (this.mOutputDesc == null) {
      if ((this.mBean instanceof PFieldBean)) {
        this.mOutputDesc = ((PFieldBean)this.mBean).getDisplayFieldDescription();
      } else {
        this.mOutputDesc = ((PLightComponent)this.mBean).getDataDescriptor();
      }
    }
    return this.mOutputDesc;
  }
}
