package com.portal.bas;

import java.awt.Component;
import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * PComponentDelegate provides utility methods for
 * handling the messages sent to a PAppComponent.  Unlike
 * PComponentImpl, the delegate does not implement the
 * remote interface.
 *
 * @see PComponentImpl
 */
public class PComponentDelegate implements Serializable
{
   // instance members
   private String mResName = "";
   /**
    * Both fields are transient, so they are null after deserialization until the constructor or
    * setController runs again; isLight() then returns false.
    */
   protected transient PAppComponent mDel;  // the original AWT component
   protected transient PControllerBean mComponentController; // the RMI client
   
   /**
    * Instantiates the delegate object
    *
    * @param del  the component that is being helped.
    * @throws RemoteException
    */
   public PComponentDelegate(PAppComponent del) throws RemoteException
   {
      super();
      mDel = del;
   }
   
   /**
    * Returns the remote component.  For a light weight
    * component this is the remote component held by its
    * PLightComponentHelper; otherwise the controller itself
    * is returned.
    */
   public Remote getRemoteComponent()
   {
      // For a light component the controller must be a PLightComponentHelper, or the cast throws
      // ClassCastException.
      if (isLight())
      {
         PLightComponentHelper light =
            (PLightComponentHelper)mComponentController;
         return light.getRemoteComponent();
      }
      return mComponentController;
   }
   
   /**
    * Sets the controller for this component.
    *
    * @param controller the RMI client
    */
   public void setController(PControllerBean controller)
   throws RemoteException
   {
      mComponentController = controller;
   }
   
   /**
    * Returns the controller for the component.
    */
   public PControllerBean getController() throws RemoteException
   {
      if (isLight())
      {
         PLightComponentHelper light =
            (PLightComponentHelper)mComponentController;
         // The helper's remote component must also implement PControllerBean for this cast to
         // succeed.
         return (PControllerBean)light.getRemoteComponent();
      }
      return mComponentController;
   }
   
   /**
    * Returns true if the component is a light weight component.
    */
   public boolean isLight()
   {
      return (mDel instanceof PLightComponent);
   }
   
   /**
    * Returns the controller's class name.
    */
   public String getControllerClassName() throws RemoteException
   {
      // Example: a component of class a.b.PField gives "a.b.PFieldBean".
      String delClassName = mDel.getClass().getName();
      // we name the controller bean based upon the original
      // component name
      return delClassName + "Bean";
   }
   
   /**
    * Sets the resource bundle name for this component.
    *
    * @param name the resource name.
    */
   public void setResourceName(String name)
   {
      mResName = name;
   }
   
   /**
    * Gets the resource bundle name for this component.
    * @see #setResourceName
    */
   public String getResourceName()
   {
      // The parent search runs only for a null name. The initial empty string is returned as is,
      // so the search only applies after setResourceName(null).
      String retVal = mResName;
      // hunt down the container for the handle, if needed
      if (mResName == null && mDel instanceof Component)
      {
         Component comp = (Component) mDel;
         java.awt.Container parent = comp.getParent();
         // The nearest PAppComponent ancestor wins; if none is found the result stays null.
         while (parent != null)
         {
            if (parent instanceof PAppComponent)
            {
               PAppComponent appComp = (PAppComponent)parent;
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
    * populate the menu for a given component.  An empty
    * vector is returned since no special tools are provided.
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
    * Creates the controller for the component through the client services.
    */
   public void register() throws RemoteException
   {
      // The name comes from mDel, not from getControllerClassName() in this class.
      String controllerClassName = mDel.getControllerClassName();
      PClientServices services = PClientContext.getServices();
      // Without client services the current controller is kept.
      if (services != null)
         setController(services.createController(controllerClassName));
   }
   
   /**
    * Unregisters the component.
    */
   public void unregister() throws RemoteException
   {
      // mDel is cleared first, so isLight() below always returns false and the branch depends only
      // on the controller's type.
      mDel = null;
      if (isLight() || mComponentController instanceof PLightComponentHelper)
      {
         PLightComponentHelper helper =
            (PLightComponentHelper)mComponentController;
         helper.unregister();
      }
      else if (mComponentController instanceof PControllerImpl)
      {
         ((PControllerImpl)mComponentController).unreferenced();
      }
      mComponentController = null;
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
      // Lowercase "all" is tried before "ALL", and only the first match is replaced. Example:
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
       * Same rules as PComponentImpl.SpecEnum: a two-entry array yields elements elem[0] to
       * elem[0]+elem[1], and longer arrays yield the entries from index 2 on.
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
