package com.portal.bas;

import java.awt.Component;
import java.beans.PropertyVetoException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A component's interface to the client side PViewComponent.
 *
 * @see PViewComponent
 */
public class PComponentImpl implements com.portal.bas.PRemoteComponent,
   Serializable
{
   // instance members
   private String mResName = "";
   /**
    * Transient, so null after deserialization until set again. unregister() also clears mDel,
    * after which isLight() and other calls through mDel throw NullPointerException.
    */
   protected transient PViewComponent mDel;
   protected transient PComponentController mComponentController;

   /**
    * Creates the implementation for the given view component.
    */
   public PComponentImpl(PViewComponent del) throws RemoteException
   {
      super();
      mDel = del;
   }



   /**
    * Associates the model handle with the component.
    *
    * <p>Model handles are used primarily with bean models.
    * They preserve some of the information about the context
    * of a given instance of a component, namely the context
    * that has been filled into it.
    *
    * @param model the model
    */
   public void setModelHandle(PModelHandle model)
      throws RemoteException
   {
      // Light components keep no model: this call is ignored and getModelHandle() returns null.
      if (isLight())
         return;
      try
      {
         // The vetoable event fires before the controller is changed, so a veto leaves the model
         // and listeners untouched. The veto is swallowed and the caller is not told. The old
         // value is always given as null.
         mDel.fireVetoableChange("modelHandle", null, model);
         if (mComponentController != null)
         {
            mComponentController.setModel(model);
         }
         // Sent even when no controller is set.
         mDel.firePropertyChange("modelHandle", null, model);
      }
      catch (PropertyVetoException e)
      {
         // reject setting value
      }
   }




   /**
    * Returns the model being shown to the component.
    * @see #setModelHandle
    */
   public PModelHandle getModelHandle()
      throws RemoteException
   {
      if (isLight())
         return null;
      if (mComponentController != null)
         return mComponentController.getModel();
      return null;
   }

   /**
    * Returns true if the component is a light weight
    * component.
    * @see PLightComponent
    */
   public boolean isLight()
      throws RemoteException
   {
      return mDel.isLight();
   }


   /**
    * Returns the controller's class name.
    */
   public String getControllerClassName() throws RemoteException
   {
      // Example: a.b.PField gives "a.b.PFieldController"; PComponentDelegate uses the "Bean"
      // suffix instead.
      String delClassName = mDel.getClass().getName();
      // we name the controller bean based upon the original
      // component name
      return delClassName + "Controller";
   }

   /**
    * Handles event messages from the server side objects.
    * Non-error events are passed to <i>mDel</i> for processing.
    * <p>
    * If the event is an error event, and the <i>mDel</i> is
    * a java.awt.Component, then an error notification dialog
    * is shown through the client services.
    * @param event event information
    * @see PViewComponent#viewDataChange()
    */
   public void viewDataChange(PViewDataChangeEvent event)
         throws RemoteException
   {
      // Error events go only to the error dialog and never reach mDel.
      if (event.getDataName().equals("error"))
      {
         PClientServices services = PClientContext.getServices();
         // Used when the data is neither a Throwable nor a String, or when its message is null.
         String key = "error.server.unknown";
         boolean exists = true;
         Object data = event.getData();
         if (data instanceof Throwable)
         {
            Throwable err = (Throwable) data;

            // If the remote exception has a detail exception with a
            // message, report the detail exception instead.
            if (data instanceof RemoteException )
            {
               // The detail replaces the RemoteException only when it has a message of its own.
               RemoteException re = (RemoteException) data;
                  if ( re.detail != null &&
                       re.detail.getMessage() != null )
                     err = re.detail;

            }

            err.printStackTrace(); // provide some context to the developer.

            // check if the "message" begins with a known key.
            String msg = err.getMessage();
            if (msg != null)
            {
               // Text starting with "error." is passed as a resource key with exists true. Any
               // other text is passed as is with exists false. Example: "error.infranet" is a key,
               // "Timeout" is literal.
               if (msg.startsWith("error."))
                  key = msg;
               else
               {
                  exists = false;
                  key = msg;
               }
            }
         }
         else if (data instanceof String)
         {
            String msg = (String) data;
            if (msg != null)
            {
               if (msg.startsWith("error."))
                  key = msg;
               else
               {
                  exists = false;
                  key = msg;
               }
            }
         }
         // If mDel is not an AWT Component the error is not shown.
         if (mDel instanceof Component)
         {
            services.errorMsg((Component)mDel, key, exists);
         }
      }
      else
      {
         mDel.viewDataChange(event);
      }
   }

   /**
    * Sets the ComponentController object.
    */
   public void setComponentController(PComponentController comp)
      throws RemoteException
   {
      mComponentController = comp;
   }
   /**
    * Returns the PComponentController object.
    * @see #setComponentController
    */
   public PComponentController getComponentController()
      throws RemoteException
   {
      return mComponentController;
   }


   /**
    * Sets the resource bundle name for this component.
    *
    * @param resource the resource.
    */
   public void setResourceName(String resource)
   {
      mResName = resource;
   }

   /**
    * Gets the resource bundle name for this component.
    * @see #setResourceName
    */
   public String getResourceName()
   {
      String retVal = mResName;
      // hunt down the container for the handle, if needed
      if (mResName == null && mDel instanceof Component)
      {
         Component comp = (Component) mDel;
         java.awt.Container parent = comp.getParent();
         while (parent != null)
         {
            if (parent instanceof PViewComponent)
            {
               PViewComponent appComp = (PViewComponent)parent;
               retVal = appComp.getResourceName();
               break;
            }
            parent = parent.getParent();
         }
      }
      return retVal;
   }

   /**
    * Returns a vector of PTools objects which are used to
    * populate the menu for this component.  An empty vector
    * is returned since no special tools are provided.
    */
   public Vector getTools()
   {
      Vector tools = new Vector();
      return tools;
   }

   /**
    * Returns a localized resource string from the client services.
    */
   public String getResource(String key) throws RemoteException
   {
      PClientServices services = PClientContext.getServices();
      return services.getResource(getResourceName(), key);
   }

   /**
    * Registers the component with the client services.
    */
   public void register() throws RemoteException
   {
      String controllerClassName = mDel.getControllerClassName();
      PClientServices services = PClientContext.getServices();
      if (services != null)
         services.registerComponent(this,controllerClassName);
   }

   /**
    * Unregisters the component.
    */
   public void unregister() throws RemoteException
   {
      // A second call returns here, so unregister() may be repeated.
      if (mDel == null)
         return;
      mDel.getControllerClassName();
      PClientServices services = PClientContext.getServices();
      if (services != null)
         services.unregisterComponent(this);
      // Cleared after unregisterComponent, so mDel is still set during that call. It is cleared
      // even without client services.
      mDel = null;
   }

   /**
    * Sends an action event to the server.  The component's
    * controller is the target for the event.
    */
   public Object sendDataActionEvent(String action, Object data)
      throws RemoteException
   {
      // This and the following forwarding methods do nothing, or return null, until a controller
      // is set.
      if (mComponentController != null)
         return mComponentController.actionPerformed(
            new PIADataActionEvent(this, action, data));
      return null;
   }

   /**
    * Sets a property towards the component.
    */
   public void setProperty(String name, Object prop)
      throws RemoteException
   {
      if (mComponentController != null)
         mComponentController.setProperty(name, prop);
   }

   /**
    * Gets a property towards the component.
    */
   public Object getProperty(String name) throws RemoteException
   {
      if (mComponentController != null)
         return mComponentController.getProperty(name);
      return null;
   }

   /**
    * Returns the listener handle given the logical listener name.
    */
   public Object getRemoteListenerHandle(String listenerName)
      throws RemoteException
   {
      if (mComponentController != null)
         return mComponentController.getRemoteListenerHandle(listenerName);
      return null;
   }

   /**
    * Registers a remote data listener.
    * @see #releaseRemoteListener
    * @see #getRemoteListenerHandle
    */
   public void addRemoteListener(Object listenerName)
      throws RemoteException
   {
      if (mComponentController != null)
         mComponentController.addRemoteListener(listenerName);
   }

   /**
    * Removes a remote data listener.
    * @see #releaseRemoteListener
    * @see #addRemoteListener
    */
   public void removeRemoteListener(Object listener)
      throws RemoteException
   {
      if (mComponentController != null)
         mComponentController.removeRemoteListener(listener);
   }

   /**
    * Destroys the remote data listener.
    */
   public void releaseRemoteListener(Object listener)
      throws RemoteException
   {
      if (mComponentController != null)
         mComponentController.releaseRemoteListener(listener);
   }


   /**
    * Get array range for the model given a spec.
    *
    * @see PComponentController#getArrayRange
    */
   public int[] getArraySpecRange(PModelHandle model, String spec)
      throws RemoteException
   {
      // A null range returned here makes getArraySpecEnum fail with NullPointerException in
      // SpecEnum.
      if (mComponentController != null)
         return mComponentController.getArrayRange(model, spec);

      return null;
   }

   /**
    * Creates an enumeration generation for array field specs
    */
   public Enumeration getArraySpecEnum(String spec, int[] range)
   {
      return new SpecEnum(spec, range);
   }

   /**
    * Given a array field spec, and an element number, calculate
    * the corresponding field spec for each element, using the
    * ALL spec as a template.
    *
    * @exception IllegalArgumentException if spec contains neither
    *  "all" nor "ALL"
    * @see PDataFieldSpecification#getSpecForElement
    */
   public String getElementOfSpec(String spec, int elem)
   {
      // Lowercase "all" is tried first and only its first occurrence is replaced. Example:
      // "items.ALL.name" with 3 gives "items.3.name".
      int pos = spec.indexOf("all");
      if (pos == -1)
         pos = spec.indexOf("ALL");
      if (pos == -1)
         throw new IllegalArgumentException();
      String st = spec.substring(0, pos);
      String end = spec.substring(pos+3);
      StringBuffer buf = new StringBuffer(st);
      buf.append(elem);
      buf.append(end);
      return buf.toString();
   }


   /**
    * @exclude
    * Used to enumerate field specs for array ranges.
    */
   class SpecEnum implements Enumeration
   {
      /**
       * Range mode, for a two-entry array, yields elem[0] through elem[0]+elem[1]. Example: spec
       * "a.all.b" with {5, 2} gives "a.5.b", "a.6.b", "a.7.b". List mode, for any other length,
       * skips the first two entries and yields the rest, so {0, 0, 4, 9} gives "a.4.b", "a.9.b".
       * Arrays of length 0 or 1 yield nothing.
       */
      String mSt;
      String mEnd;
      int[] mElem;
      int mPos;
      boolean mSeq;
      SpecEnum(String spec, int[] elem)
      {
         // spec must contain "all" or "ALL"; otherwise substring throws
         // StringIndexOutOfBoundsException.
         int pos = spec.indexOf("all");
         if (pos == -1)
            pos = spec.indexOf("ALL");
         mSt = spec.substring(0, pos);
         mEnd = spec.substring(pos+3);
         mElem = elem;
         if (elem.length == 2)
         {
            mPos = 0;
            mSeq = true;
         }
         else
         {
            mPos = 2;
            mSeq = false;
         }
      }

      public boolean hasMoreElements()
      {
         // In range mode elem[1] is the last offset, inclusive, so elem[1]+1 specs are produced.
         return (mSeq ? mPos <= mElem[1] : mPos < mElem.length);
      }

      public Object nextElement()
      {
         StringBuffer buf = new StringBuffer(mSt);
         if (mSeq)
            buf.append(mPos+mElem[0]);
         else
            buf.append(mElem[mPos]);
         buf.append(mEnd);
         ++mPos;
         return buf.toString();
      }
   }

}
