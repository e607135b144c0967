package com.portal.bas.comp;

import com.portal.bas.PAppComponent;
import com.portal.bas.PClientComponent;
import com.portal.bas.PClientContext;
import com.portal.bas.PClientServices;
import com.portal.bas.PCollectDataEvent;
import com.portal.bas.PCollectDataListener;
import com.portal.bas.PCollectingModelHandle;
import com.portal.bas.PComponentAttribute;
import com.portal.bas.PControllerBean;
import com.portal.bas.PControllerImpl;
import com.portal.bas.PFieldBean;
import com.portal.bas.PLightComponent;
import com.portal.bas.PLightComponentHelper;
import com.portal.bas.PModelHandle;
import com.portal.bas.PViewComponent;
import com.portal.bas.PViewDataChangeEvent;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 *
 * This Class is the VC side of the CollectingComponent interface.
 * It holds a model handle that can be passed around within the vc
 * to collect information about all the components within the VC.
 *
 * A Client server side interface is passed to this to collect the data
 *
 * Preserves the order in which the Components are added
 *
 */
 
public class PIAComponentCollection implements PAppComponent, PCollectDataListener, Serializable
{
	// the remote interface
	transient protected PIACollectionBean mColl;

	/**
	 * Creates the collection without a controller
	 */
	public PIAComponentCollection() {
		super();
	} 

	transient protected PCollectingModelHandle mData;
	/**
	 * These transient fields are not restored on deserialization, so after it they are null rather
	 * than empty.
	 */
	transient protected LinkedList mHeavyList = new LinkedList();
	transient protected LinkedList mLightList = new LinkedList();
	transient protected Map mComponents = new Hashtable();

	transient protected PClientServices mServices = null;

	/**
	 * unregisters the controller
	 */
	public void unregister() throws RemoteException {
		((PControllerImpl)mColl).unreferenced();
		mColl = null;
	}

	public void setServices(PClientServices aServices) {
		mServices = aServices;
	}
	
	public PIAComponentCollection(String aControllerClass) {
		// The controller is created immediately; if no services are available, mColl stays null.
		createController(aControllerClass);
	}

	public void createController(String aMurl)
	{
		try {

			if (aMurl == null)
			{
				// With no class given, PIAComponentCollectionBean is used.
				aMurl = getControllerClassName();

			}
			PClientServices svc = getServices();
			if (svc != null)
			{
				mColl = (PIACollectionBean)svc.createController(aMurl);
			}
		}
		catch (RemoteException re)
		{
			// A failed creation is only printed, leaving mColl as it was.
			re.printStackTrace();
		}
	}
		
	/**
	 * Order matters: the controller gets the model first, then heavy children get the handle
	 * itself, then light children get single values from the controller's collected data.
	 */
	public void setModelHandle(PModelHandle aModel) throws RemoteException
	{
		mColl.setModel(aModel);
		Iterator enue;
		Object ref;
		PLightComponent lref;
		Object obj;

		// First send a set model message to everyone else
		enue = mHeavyList.iterator();
		while (enue.hasNext())
		{
			ref = enue.next();
			if (ref instanceof PClientComponent)
			{
				((PClientComponent)ref).setModelHandle(aModel);
			}
			else
				((PControllerBean)ref).setModel(aModel);
		 }

		// Then collect the data and send it to each individual component
		mData = mColl.getCollectedData();
		// With no collected data, light children keep their previous values.
		if (mData == null) return;
		enue = mLightList.iterator();
		while (enue.hasNext())
		{
			lref = (PLightComponent) enue.next();
			String temp = lref.getDataDescriptor();
			// A data descriptor takes precedence; the model field description is used only when
			// the descriptor is empty and the child is a PFieldBean.
			if (temp == null || temp.length() == 0)
			{
				// check if it has a model field name we allow componets
				// to get their model data from there field name or from
				// their data descriptor
				if (lref instanceof PFieldBean)
				{
					temp = ((PFieldBean)lref).getModelFieldDescription();
				}
			}
			// A child whose key is absent from the collected data is skipped and keeps its current
			// value.
			if (mData.hasField(temp))
			{
				obj = mData.getValue(temp);
				lref.setLightData(obj);
			}
		}
	}

	/**
	 * gets the model
	 */
	public PModelHandle getModelHandle() throws RemoteException {
		return mColl.getModel();
	}

	/**
	 * This is a heavy comp
	 */
	public boolean isLight() throws RemoteException {
		return false;
	}

	public String getControllerClassName() throws RemoteException {
		return("com.portal.bas.comp.PIAComponentCollectionBean");
	}

	public PClientServices getServices() throws RemoteException {
		if (mServices != null)
			return mServices;

		return(PClientContext.getServices());
	}

	public Vector getTools() {
		return(new Vector());
	}
	public void setResourceName(String aName) {
	}
	public String getResourceName() {
		return(null);
	}
	public Remote getRemoteComponent() {
		return(mColl);
	}
	public void viewDataChange(PViewDataChangeEvent anEvent) {
	}

    /**
     * Supplement to addChild to use a key for the remote component.
     */
    public void addChild(Object aKey, PLightComponentHelper helper) throws RemoteException
    {
        // Reusing a key replaces the map entry, but the helper is still appended to a list, so
        // both helpers stay children.
        mComponents.put(aKey, helper);
        addChild(helper);
    }

    public PLightComponentHelper getChild(Object aKey)
    {
        return (PLightComponentHelper)mComponents.get(aKey);
    }

    public void addChild(PLightComponentHelper aChild) throws RemoteException
	{
        // Only light children are registered with the remote controller; heavy ones are kept only
        // locally.
        if (aChild.isLight()) {
            mLightList.add(aChild);
            mColl.addChild(aChild.getRemoteComponent());
        }
        else {
            mHeavyList.add(aChild);
        }
	}

    public void removeChild(PLightComponentHelper aChild) throws RemoteException
	{   
        // values().remove drops only the first entry mapped to this helper.
        if (mComponents.containsValue(aChild))
            mComponents.values().remove(aChild);
        if (aChild.isLight()) {
            mLightList.remove(aChild);
            mColl.removeChild(aChild.getRemoteComponent());
        }
        else {
            mHeavyList.remove(aChild);
        }
	}

    public void addChild(PClientComponent aChild) throws RemoteException
	{
		if (aChild instanceof PViewComponent)
			addChildInt((PViewComponent)aChild);
		else
			addChildInt((PAppComponent)aChild);
	}

    public void removeChild(PClientComponent aChild) throws RemoteException
	{
		if (aChild instanceof PViewComponent)
			removeChildInt((PViewComponent)aChild);
		else
			removeChildInt((PAppComponent)aChild);
	}

	protected void addChildInt(PViewComponent aChild) throws RemoteException
	{
		if (aChild.isLight()) {
			mLightList.add(aChild);
			mColl.addChild(aChild.getRemoteComponent());
		}
		else {
			mHeavyList.add(aChild);
		}
	}

	protected void addChildInt(PAppComponent aChild) throws RemoteException
	{
		if (aChild.isLight()) {
			mLightList.add(aChild);
			mColl.addChild(aChild.getRemoteComponent());
		}
		else {
			mHeavyList.add(aChild);
		}
	}

	protected void removeChildInt(PViewComponent aChild) throws RemoteException
	{
		if (aChild.isLight()) {
			mLightList.remove(aChild);
			mColl.removeChild(aChild.getRemoteComponent());
		}
		else {
			mHeavyList.remove(aChild);
		}
	}

	protected void removeChildInt(PAppComponent aChild) throws RemoteException
	{
		if (aChild.isLight()) {
			mLightList.remove(aChild);
			mColl.removeChild(aChild.getRemoteComponent());
		}
		else {
			mHeavyList.remove(aChild);
		}
	}

	public PCollectingModelHandle getCollectedData()
	{
		return mData;
	}


	public PControllerBean getController()
	{
		return(mColl);
	}
	
	public PModelHandle startSingleModelDataCollection(int aType, PModelHandle aHandle) throws RemoteException
	{
		// A null handle is replaced with a new model rooted at "/"; every listening child writes
		// into this one handle, heavy children before light.
		if (aHandle == null)
			aHandle = getServices().createNewModel("/"); 

		PCollectDataEvent event = new PCollectDataEvent(this, aType, aHandle);
		Object child;
		Iterator iter;

		iter = mHeavyList.iterator();
		while (iter.hasNext())
		{
			child = iter.next();
			if (child instanceof PCollectDataListener) {
				((PCollectDataListener)child).collectData(event);
			}
		}

		iter = mLightList.iterator();

		while (iter.hasNext())
		{
			child = iter.next();
			if (child instanceof PCollectDataListener) {
				((PCollectDataListener)child).collectData(event);
			}
		}

		return(aHandle);
	}

	/**
	 * Each listening child gets its own new model. Example: two heavy listeners and one light
	 * listener give an array of three handles in that order. Every child must be a
	 * PClientComponent or the cast throws ClassCastException.
	 */
	public PModelHandle[] startMultipleModelDataCollection(int aType) throws RemoteException
	{
		// Returns an array of the PModelHandles that were collected from the components 
		Vector ret = new Vector();
		PClientComponent child;
		Iterator iter;
		PModelHandle handle;

		iter = mHeavyList.iterator();
		while (iter.hasNext())
		{
			child = (PClientComponent) iter.next();
			if (child instanceof PCollectDataListener) {
				handle = getServices().createNewModel("/"); 
				PCollectDataEvent event = new PCollectDataEvent(this, aType, handle);
				((PCollectDataListener)child).collectData(event);
				ret.addElement(event.getModel());
			}
		}

		iter = mLightList.iterator();
		while (iter.hasNext())
		{
			child = (PClientComponent) iter.next();
			if (child instanceof PCollectDataListener) {
				handle = getServices().createNewModel("/"); 
				PCollectDataEvent event = new PCollectDataEvent(this, aType, handle);
				((PCollectDataListener)child).collectData(event);
				ret.addElement(event.getModel());
			}
		}
		
		PModelHandle[] arr = new PModelHandle[ret.size()];
		ret.copyInto(arr);
		return (arr);
	}

	// implements CollectDataListener
	public void collectData(PCollectDataEvent aEvent)
	{
		Iterator iter;
		PClientComponent child;

		iter = mHeavyList.iterator();
		while (iter.hasNext())
		{
			child = (PClientComponent) iter.next();
			if (child instanceof PCollectDataListener) {
				((PCollectDataListener)child).collectData(aEvent);
				// Collection stops at the first child that marks an invalid component; later
				// children do not collect.
				if (aEvent.getInvalidComponent() != null) return;
			}
		}

		iter = mLightList.iterator();
		while (iter.hasNext())
		{
			child = (PClientComponent) iter.next();
			if (child instanceof PCollectDataListener) {
				((PCollectDataListener)child).collectData(aEvent);
				if (aEvent.getInvalidComponent() != null) return;
			}
		}
	}

	// toggles every currency display child
	public Object togglePrimaryToSecondary(int from, int to) throws RemoteException
	{
		PComponentAttribute comp;
		Object currObj;

		Iterator iter;
		iter = mHeavyList.iterator();
		while (iter.hasNext())
		{
			currObj = iter.next();
			if (currObj instanceof PComponentAttribute) {
				comp = (PComponentAttribute)currObj;
				// Only PComponentAttribute children reporting a currency display are toggled; the
				// method always returns null.
				if (comp.isCurrencyDisplay())
					comp.togglePrimaryToSecondary(from, to);
			}
		}

		iter = mLightList.iterator();
		while (iter.hasNext())
		{
			currObj = iter.next();
			if (currObj instanceof PComponentAttribute) {
				comp = (PComponentAttribute)currObj;
				if (comp.isCurrencyDisplay())
					comp.togglePrimaryToSecondary(from, to);
			}
		}

		return null;
	}

	// reverts every currency display child
	public void revertToPrimary(int to) throws RemoteException
	{
		PComponentAttribute comp;
		Object currObj;

		Iterator iter;
		iter = mHeavyList.iterator();
		while (iter.hasNext())
		{
			currObj = iter.next();
			if (currObj instanceof PComponentAttribute) {
				comp = (PComponentAttribute)currObj;
				if (comp.isCurrencyDisplay())
					comp.revertToPrimary(to);
			}
		}

		iter = mLightList.iterator();
		while (iter.hasNext())
		{
			currObj = iter.next();
			if (currObj instanceof PComponentAttribute) {
				comp = (PComponentAttribute)currObj;
				if (comp.isCurrencyDisplay())
					comp.revertToPrimary(to);
			}
		}
	}
   /**
   * Returns an Iterator whose elements are the client side keys of the stored Objects.
   * These keys are the same objects passed as the first argument to addChild(Object, PLightComponentHelper).
   * From this set one can pull out a PLightComponentHelper objects
   */
   public Iterator keyIterator() {
      // Only children added with a key appear here; children added otherwise are not listed.
      return mComponents.keySet().iterator();
   }
   /**
    * returns an iterator over the heavy and then the light children.
    */
	public Iterator iterator()
	{
		// create an interator that combines the two interators in a combined
		// fashion, ie list1.add(element); return list1.iterator();
		//		mLightList.iterator
		//		mHeavyList.iterator;
		// heavyList gets placed first.
		return(new CCIterator(mHeavyList.iterator(), mLightList.iterator()));
	}

	class CCIterator implements Iterator
	{
		Iterator mIter1, mIter2;
		/**
		 * Records which list produced the last element so remove() deletes from the right one.
		 */
		boolean mIsIter2;
		CCIterator(Iterator aIt1, Iterator aIt2)
		{
			mIter1 = aIt1;
			mIter2 = aIt2;
			mIsIter2 = false;
		}
		public boolean hasNext()
		{
			// Heavy elements are exhausted before any light element is returned.
			boolean ret = mIter1.hasNext();
			if (!ret)
				ret = mIter2.hasNext();
			return ret;
		}
		public Object next() throws NoSuchElementException
		{
			Object ret = null;
			if (mIter1.hasNext())
			{
				ret = mIter1.next();
				mIsIter2 = false;
			}
			else
			{
				if (mIter2.hasNext())
				{
					ret = mIter2.next();
					mIsIter2 = true;
				}
				else
				{
					throw new NoSuchElementException();
				}
			}
			return ret;
		}

		public void remove()
		{
			// Removal affects only the list, not the key map or the remote controller; calling it
			// before next() removes through the heavy iterator, which then throws
			// IllegalStateException.
			if (mIsIter2)
				mIter2.remove();
			else
				mIter1.remove();
		}
	}

}
