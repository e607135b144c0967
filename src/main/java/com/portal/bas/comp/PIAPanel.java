package com.portal.bas.comp;

import com.portal.bas.PAppComponent;
import com.portal.bas.PClientComponent;
import com.portal.bas.PClientContext;
import com.portal.bas.PCollectDataEvent;
import com.portal.bas.PCollectDataListener;
import com.portal.bas.PCollectingModelHandle;
import com.portal.bas.PComponent;
import com.portal.bas.PComponentAttribute;
import com.portal.bas.PComponentImpl;
import com.portal.bas.PFieldBean;
import com.portal.bas.PFieldComponent;
import com.portal.bas.PLightComponent;
import com.portal.bas.PModelHandle;
import com.portal.bas.PRemoteComponent;
import com.portal.bas.PViewComponent;
import com.portal.bas.PViewDataChangeEvent;
import com.portal.ctrl.ImagePanel;

import java.awt.Component;
import java.awt.MediaTracker;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.Beans;
import java.beans.PropertyVetoException;
import java.io.Serializable;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Panel that holds client components and passes model and attribute
 * changes on to them.
 */
public class PIAPanel extends ImagePanel
	implements PViewComponent, PComponentAttribute, PCollectDataListener,
		ContainerListener, Serializable
{

	/**
	 * Creates an instance of IAPanel without a background image.
	 */
	public PIAPanel()
	{
		this(null, 0);
	}

	/**
	 * Creates an instance of IAPanel.
	 */
	public PIAPanel(ImageIcon image, int backgroundImageMode)
	{
		super(image, backgroundImageMode);

		try
		{
			// A RemoteException here is printed and not rethrown. If it comes from the
			// PComponentImpl constructor, mImpl stays null, which componentRemoved checks for.
			mImpl = new PComponentImpl(this);

			// Register the remote component with RMI
			mImpl.register();
		} catch (RemoteException e)
		{
			e.printStackTrace();
		}

		// The panel listens to its own container, so every PClientComponent added or removed is
		// mirrored in mIAList and reported to the controller.
		addContainerListener(this);
	}

	public void unregister()
		throws RemoteException
	{
		mImpl.unregister();
	}

	public void setModelHandle(PModelHandle h)
		throws RemoteException
	{
		mImpl.setModelHandle(h);

		// Set model handle in all children components
		Iterator anIter = mIAList.iterator();

		// Light children are skipped here. They get their data through the "updateLight" path in
		// viewDataChange instead of a model handle.
		while (anIter.hasNext())
		{
			PComponent aComp = (PClientComponent) anIter.next();
			if (!aComp.isLight()) {
				aComp.setModelHandle(h);
			}
		}
	}

	public PModelHandle getModelHandle()
		throws RemoteException
	{
		return mImpl.getModelHandle();
	}

	/**
	 * The IA panel is acting like a heavy restriction, so we will always return false,
	 * independent of its children
	 */
	public boolean isLight() throws RemoteException {
		return false;
	}

	public String getControllerClassName()
		throws RemoteException
	{
		return mImpl.getControllerClassName();
	}

	public Vector getTools()
	{
		return mImpl.getTools();
	}

	/**
	 * Sets the resource name of the panel. This is used to internationlize the panel
	 */
	public void setResourceName(String theResource)
	{
		mImpl.setResourceName(theResource);
	}

	/**
	 * Returns the resource name of the panel. This is used to internationlize the panel
	 */
	public String getResourceName()
	{
		return mImpl.getResourceName();
	}

	public void firePropertyChange(String aPropertyName, Object aOldVal, Object aNewVal)
	{
		super.firePropertyChange(aPropertyName, aOldVal, aNewVal);
	}

	public void fireVetoableChange(String aPropertyName, Object aOldVal, Object aNewVal)
		throws PropertyVetoException
	{
		super.fireVetoableChange(aPropertyName, aOldVal, aNewVal);
	}

	/**
	 * Convenience method to get the Remote Component for this class.
	 */
	public PRemoteComponent getRemoteComponent()
	{
		return mImpl;
	}

	public Object togglePrimaryToSecondary(int theSerialNumber, int theRight)
		throws RemoteException
	{
		return null;
	}

	public void revertToPrimary(int theSerialNumber)
		throws RemoteException
	{
	}

	/*****************************************************************************/
	/*** Methods from PViewComponent. The default implementations are provided. ***/
	/*****************************************************************************/

	/**
	 * Receives data update notifications from remote controllers.
	 */
	public void viewDataChange(PViewDataChangeEvent aEvent)
		throws RemoteException
	{
		try
		{
			// Only "updateLight" is handled, and any other data name is ignored. The data is the
			// PCollectingModelHandle that PIAPanelController.update sends.
			if (aEvent.getDataName().equals("updateLight")) {
				PCollectingModelHandle aHandle = (PCollectingModelHandle) aEvent
						.getData();

				// Update each light component
				for (PClientComponent aComp : (LinkedList<PClientComponent>) mIAList) {
					// If light, pass it down
					if (aComp.isLight()) {
						// By default a child receives the panel's own event. A field component
						// whose value is in the handle gets a "field" event carrying that value
						// instead.
						PViewDataChangeEvent anEvent = aEvent;
						// If the component is a field component, must send the new value to the
						// field components
						if (aComp instanceof PFieldComponent) {
							String aDesc = ((PFieldComponent) aComp).getDisplayFieldDescription();
							// The display description wins, and the model description is the
							// fallback when it is null or empty.
							if (aDesc == null || aDesc.length() == 0) {
								aDesc = ((PFieldComponent) aComp).getModelFieldDescription();
							}
							if (aHandle.hasField(aDesc)) {
								Object aVal = aHandle.getValue(aDesc);
								anEvent = new PViewDataChangeEvent(this, "field", aVal);
							}
						}
						// If a light component, then see if descriptor is set
						else if (aComp instanceof PLightComponent) {
							String aDesc = ((PLightComponent) aComp)
									.getDataDescriptor();
							// The model-description fallback applies only to light components that
							// are also PFieldBeans. Otherwise aDesc is passed to hasField as it
							// is.
							if ((aDesc == null || aDesc.length() == 0)
									&& aComp instanceof PFieldBean) {
								aDesc = ((PFieldBean) aComp)
										.getModelFieldDescription();
							}
							if (aHandle.hasField(aDesc)) {
								Object aVal = aHandle.getValue(aDesc);
								((PLightComponent) aComp).setLightData(aVal);
							}
						}
						// Every light child receives an event, even when the handle has no value
						// for its field.
						aComp.viewDataChange(anEvent);
					}
				}
			}
		} catch (Exception e)
		{
			// One failing child stops the loop, so the remaining children get no event, and a
			// single "error.display" message is shown.
			e.printStackTrace();
			PClientContext.getServices().errorMsg(this, "error.display", true);
		}
	}

	/**
	 * Set the source for the background image displayed in the panel
	 * @param image - the source for the background image
	 */
	public void setBackgroundImageSource(String image) {
		String old = mImageSrc;
		mImageSrc = image;
		// The property event fires before the image is fetched. getImage then blocks until loading
		// ends, and a failed load sets a null icon.
		firePropertyChange("backgroundImageSource", old, mImageSrc);
		setBackgroundImageIcon(getImage(image));
	}

	/**
	 * Get the source for the background image displayed in the panel
	 * @return String - the source for the background image
	 */
	public String getBackgroundImageSource() {
		return mImageSrc;
	}

	/**
	 * Set the mode to use for displaying the background image
	 * @param mode
	 *            The image display mode
	 */
	public void setBackgroundImageMode(final int mode) {
		// The old value is read through super so the event reports what ImagePanel held before the
		// change.
		int old = super.getBackgroundImageMode();
		super.setBackgroundImageMode(mode);
		firePropertyChange("backgroundImageMode", old, mode);
	}

	public void componentAdded(ContainerEvent e)
	{
		Component aComp = e.getChild();

		// Children that are not PClientComponents are neither tracked nor reported.
		if (aComp instanceof PClientComponent)
		{
			mIAList.add(aComp);

			try
			{
				if (aComp instanceof PViewComponent)
				{
					// PIAPanelController.actionPerformed adds a child controller for "add" (view
					// components) and "add2" (app components). A component that is both is sent as
					// "add".
					mImpl.sendDataActionEvent("add",
						   ((PViewComponent) aComp).getRemoteComponent());
				}
				else if (aComp instanceof PAppComponent)
				{
					mImpl.sendDataActionEvent("add2",
									 ((PAppComponent) aComp).getRemoteComponent());
				}
			}
			catch (RemoteException ex) {
				ex.printStackTrace();
			}

			// The new child takes over the panel's current model handle.
			try {
				((PClientComponent) aComp).setModelHandle(getModelHandle());

				// Tracking is pushed only when it is on, so a child added while it is off keeps
				// its own setting.
				if (isInputTracking() && aComp instanceof PComponentAttribute)
				{
					((PComponentAttribute) aComp).setInputTracking(isTracking);
				}
			}
			catch (RemoteException ex) {
				ex.printStackTrace();
			}
		}
	}

	public void componentRemoved(ContainerEvent e)
	{
		Component aComp = e.getChild();

		if (aComp instanceof PClientComponent)
		{
			try
			{
				// mImpl can be null if construction failed, and then the controller is not told.
				if (aComp instanceof PViewComponent && mImpl != null)
				{
					mImpl.sendDataActionEvent("remove", ((PViewComponent) aComp).getRemoteComponent());
				}
				else if (aComp instanceof PAppComponent && mImpl != null)
				{
					mImpl.sendDataActionEvent("remove2", ((PAppComponent) aComp).getRemoteComponent());
				}
			}
			catch (RemoteException ex) {
				ex.printStackTrace();
			}

			// The child leaves the list even if the remove notification failed.
			mIAList.remove(aComp);
		}
	}

	/*****************************************************************/
	/******* Methods from PComponentAttribute & Implementation *******/
	/*****************************************************************/
	/**
	 * Set the required property of  all editable components on the panel.
	 *
	 * @param theRequired - whether this field is required or not.
	 */
	public void setRequired(boolean theRequired)
	{
		Object anObj;

		Iterator anIter = mIAList.iterator();

		while (anIter.hasNext())	{
			anObj = anIter.next();
			if (anObj instanceof PComponentAttribute) {
				((PComponentAttribute) anObj).setRequired(theRequired);
			}
		}
	}

	/**
	 * Returns whether this field is required or not.
	 *
	 * @return <code>true</code> if field is required,
	 * <code>false</code> otherwise.
	 */
	 public boolean isRequired()
	 {
		Object anObj;

		// Any required child makes the panel required, and an empty panel is not required.
		// isError, isDirty and isCurrencyDisplay follow the same any-child rule.
		Iterator anIter = mIAList.iterator();
		while (anIter.hasNext())
		{
			anObj = anIter.next();
			if (anObj instanceof PComponentAttribute && ((PComponentAttribute) anObj).isRequired()) {
				return true;
			}
		}

		return false;
	 }

	/**
	 * Set the error property of all editable components on a panel.
	 * @param theError true if the field is in error, false otherwise.
	 */
	public void setError(boolean theError)
	{
		Object anObj;

		Iterator anIter = mIAList.iterator();
		while (anIter.hasNext())
		{
			anObj = anIter.next();
			if (anObj instanceof PComponentAttribute) {
				((PComponentAttribute) anObj).setError(theError);
			}
		}
	}


	public boolean isError()
	{
		Object anObj;

		Iterator anIter = mIAList.iterator();
		while (anIter.hasNext())
		{
			anObj = anIter.next();
			if (anObj instanceof PComponentAttribute && ((PComponentAttribute) anObj).isError()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns whether any editable component on the panel is dirty.
	 */
	public boolean isDirty()
	{
		Object anObj;
		Iterator anIter = mIAList.iterator();

		
		while (anIter.hasNext())
		{
			anObj = anIter.next();
			if (anObj instanceof PComponentAttribute && ((PComponentAttribute) anObj).isDirty()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Set the components on the panel for default display.
	 */
	public void setDefault()
	{
		Object anObj;

		Iterator anIter = mIAList.iterator();
		while (anIter.hasNext())
		{
			anObj = anIter.next();
			if (anObj instanceof PComponentAttribute) {
				((PComponentAttribute) anObj).setDefault();
			}
		}
	}
	
	/**
	 * The panel is clean only if no attribute child is dirty or in error, so an empty panel counts
	 * as clean.
	 */
	public boolean isClean() {
		for (PClientComponent aClientComp : (LinkedList<PClientComponent>) mIAList) {
			if (aClientComp instanceof PComponentAttribute) {
				PComponentAttribute aCompAttr = (PComponentAttribute) aClientComp;
				if (aCompAttr.isDirty() || aCompAttr.isError()) 
				{
					return false;
				}
			}
		}
		return true;
	}

	public void setClean() {
		Object anObj;

		Iterator anIter = mIAList.iterator();
		while (anIter.hasNext())
		{
			anObj = anIter.next();
			if (anObj instanceof PComponentAttribute) {
				((PComponentAttribute) anObj).setClean();
			}
		}
	}

	public void setInputTracking(boolean theTrack)
	{
		// The flag is stored first so componentAdded can pass it on to children added later.
		isTracking = theTrack;

		Object anObj;

		Iterator anIter = mIAList.iterator();
		while (anIter.hasNext())
		{
			anObj = anIter.next();
			if (anObj instanceof PComponentAttribute) {
				((PComponentAttribute) anObj).setInputTracking(isTracking);
			}
		}
	}

	public boolean isInputTracking()
	{
		return isTracking;
	}

	/**
	 * Clears all specific components on a panel
	 */
	public void clear()
	{
		Object anObj;

		Iterator anIter = mIAList.iterator();
		while (anIter.hasNext())
		{
			anObj = anIter.next();
			if (anObj instanceof PComponentAttribute) {
				((PComponentAttribute) anObj).clear();
			}
		}
	}

	/**
	 * Sets the display of all the specific components on a panel
	 * back to default
	 */
	public void resetToDefault()
	{
		Object anObj;

		Iterator anIter = mIAList.iterator();
		while (anIter.hasNext())
		{
			anObj = anIter.next();
			if (anObj instanceof PComponentAttribute) {
				((PComponentAttribute) anObj).resetToDefault();
			}
		}
	}

	/**
	 * Returns whether this component or any component within it
	 * displays currency-sensitive data (Amount, CurrencyNumeberField...etc.).
	 */
	public boolean isCurrencyDisplay()
	{
		Object anObj;

		Iterator anIter = mIAList.iterator();
		while (anIter.hasNext())
		{
			anObj = anIter.next();
			if (anObj instanceof PComponentAttribute && ((PComponentAttribute) anObj).isCurrencyDisplay()) {
				return true;
			}
		}

		return false;
	}


	/**
	 * Sets this component on a panel to display Currency-sensitive data
	 */
	public void setCurrencyDisplay(boolean theDisplay)
	{
		Object anObj;

		Iterator anIter = mIAList.iterator();

		while (anIter.hasNext())
		{
			anObj = anIter.next();
			if (anObj instanceof PComponentAttribute) {
				((PComponentAttribute) anObj).setCurrencyDisplay(theDisplay);
			}
		}
	}

	public boolean containsError(Object o)
	{
		return false;
	}

	/******************************/
	/****  Misc. Helper Methods ***/
	/******************************/

	/**
	 * Collects data from the fields on a panel, stopping at the first
	 * invalid component.
	 */
	public void collectData(PCollectDataEvent aEvent)
	{
		// A disabled panel never collects. An invisible one collects only when
		// collectDataFromInvisiblePanels is set.
		if ((collectDataFromInvisiblePanels && isEnabled()) ||
		    (isVisible() && isEnabled()))
		{
			Object aComp;
			// Call each component for data.
			Iterator anIter = mIAList.iterator();
			while (anIter.hasNext())
			{
				aComp = anIter.next();

				if (aComp instanceof PCollectDataListener)
				{
					((PCollectDataListener) aComp).collectData(aEvent);
					// Collection stops at the first child that marks the event invalid, so later
					// children are not asked.
					if (aEvent.getInvalidComponent() != null)
						break;
				}
			}
		}
	}

	public static ResourceBundle getBundle(String aName)
	{
		// At design time the named bundle is loaded directly. At run time aName is ignored and the
		// client services' resources are returned.
		if (Beans.isDesignTime())
		{
			return ResourceBundle.getBundle(aName);
		}
		else
		{
			return PClientContext.getServices().getResources();
		}
	}

	protected Object processError(PModelHandle aHandle)
	{
		return null;
	}

    // Loads the image from the URL and waits until loading has finished
    private ImageIcon getImage(String imageSrc) {
        // Any exception, such as a malformed URL, gives null. The stack trace is printed only
        // outside design time.
        try {
            URL url = new URL(imageSrc);
            ImageIcon ii = new ImageIcon(url);
            boolean loading = true;
            int counter = 0;
            // The load status is polled until it leaves LOADING. ABORTED and ERRORED give null,
            // and COMPLETE gives the icon.
            while(loading) {
                switch (ii.getImageLoadStatus()){
                    case MediaTracker.ABORTED:
                        return null;
                    case MediaTracker.ERRORED:
                            return null;
                    case MediaTracker.LOADING:
                        break;
                    case MediaTracker.COMPLETE:
                            return ii;
                }
            }
            return null;
        } catch (Exception e) {
            if (!Beans.isDesignTime())
                e.printStackTrace();
            return null;
        }
    }

	/**
	 * The list holds only PClientComponent children, in the order they were added. It and mImpl
	 * are transient and are not serialized with the panel.
	 */
	protected transient LinkedList mIAList = new LinkedList();
	protected transient PComponentImpl mImpl;
	protected boolean isTracking;
	protected boolean collectDataFromInvisiblePanels = false;
    private String mImageSrc = null;
}
