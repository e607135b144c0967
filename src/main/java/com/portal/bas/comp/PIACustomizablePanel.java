package com.portal.bas.comp;

import com.portal.bas.PAppComponent;
import com.portal.bas.PClientComponent;
import com.portal.bas.PClientContext;
import com.portal.bas.PCollectDataEvent;
import com.portal.bas.PCollectDataListener;
import com.portal.bas.PComponentAttribute;
import com.portal.bas.PModelHandle;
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
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * An image panel that tracks its client component children and forwards
 * attribute, currency and data-collection calls to them.
 */
public class PIACustomizablePanel extends ImagePanel
	implements PAppComponent, PComponentAttribute, PCollectDataListener, ContainerListener, Serializable {
	public PIACustomizablePanel() { this(null, 0); }
	
	public PIACustomizablePanel(ImageIcon image, int alignment) {
		super(image, alignment);
		// The controller class name is null here. If construction fails, mImpl stays null.
		try { mImpl = new PIAComponentCollection(getControllerClassName()); }
		catch(RemoteException re) { }
		// Children added later are tracked through componentAdded.
		addContainerListener(this);
	}

	public void unregister() throws RemoteException {
		// Both current and removed children are unregistered before the lists are cleared.
		// Afterwards getRemoteComponent returns null.
		unreg(mIAList.iterator());
		unreg(unregList.iterator());
		
		if(mImpl != null) mImpl.unregister();
		mImpl = null;
		unregList.clear();
		mIAList.clear();
		return;
	}
	
	private void unreg(Iterator iter) {
		while(iter.hasNext()) {
			PClientComponent p = (PClientComponent)iter.next();
			try {
				if(p instanceof PAppComponent)
					((PAppComponent)p).unregister();
			} catch(Exception e) { e.printStackTrace(); }
		}
		
	}
	
	public void setModelHandle(PModelHandle model) throws RemoteException {
		try {
			fireVetoableChange("modelHandle", null, model);
			mImpl.setModelHandle(model);
			firePropertyChange("modelHandle", null, model);
			
			// After the model changes, the collected data is pushed as an "all" event.
			// viewDataChange ignores it here. A vetoed change skips this push and the repaint.
			viewDataChange( new PViewDataChangeEvent( this,
				"all",
				mImpl.getCollectedData()) );
			
			repaint();
		}
		catch (PropertyVetoException pve) {}
	}

	public PModelHandle getModelHandle() throws RemoteException {
		return mImpl.getModelHandle();
	}

	public boolean isLight() throws RemoteException { return false; }

	public String getControllerClassName() throws RemoteException { return null; }

	public Vector getTools() { return new Vector(); }

	public void setResourceName(String res) { mRes = res; }

	public String getResourceName() { return mRes; }

	public Remote getRemoteComponent() { 
		return mImpl == null ? null: mImpl.getController();
	}

    public void viewDataChange(com.portal.bas.PViewDataChangeEvent pE) 
    	throws RemoteException { }

    // End Client Stuff

    // Property methods next

    public void setBackgroundImageSource( String iconFile ) { 
		String oldValue = mImageSrc;
		mImageSrc = iconFile; 
        // The change event fires before the image is loaded. A source that cannot be loaded leaves
        // a null icon.
        firePropertyChange("backgroundImageSource", oldValue, mImageSrc);
        
        setBackgroundImageIcon(getImage(iconFile));
    }
    public String getBackgroundImageSource() {
    	return mImageSrc;
    }
    
	public void setBackgroundImageMode(int mode) {
		
		int oldMode = super.getBackgroundImageMode();
		super.setBackgroundImageMode(mode);
        firePropertyChange("backgroundImageMode", oldMode, mode);
	}

	// AWT Container Methods
	public void componentAdded(ContainerEvent event) {
		Component c = event.getChild();
		if(c instanceof PClientComponent) {
			mIAList.add(c);
			// The new child joins the collection and receives the panel's model handle. It
			// inherits input tracking only when tracking is on. If a remote call fails, the child
			// still stays in mIAList.
			try {
				mImpl.addChild((PClientComponent)c);
				if(!isLight()) {
					((PClientComponent)c).setModelHandle(getModelHandle());
				}
				if(isInputTracking() && c instanceof PComponentAttribute) {
					((PComponentAttribute)c).setInputTracking(isTracking);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void componentRemoved(ContainerEvent event) {
		Component c = event.getChild();
		if(c instanceof PClientComponent) {
			// Keep removed components so they can still be unregistered later.
			try {
				if(mImpl != null) mImpl.removeChild((PClientComponent)c);
			} catch (RemoteException e) {
			}
			mIAList.remove(c);
			// Removed children are kept so that unregister still reaches them.
			unregList.add(c);
		}
	}

	// End AWT Container Methods

    /**
     * Sets the required state of every attribute child.
     * @param req true if the children must have a value.
     */
	public void setRequired(boolean req) {
		Iterator iter = mIAList.iterator();
		while(iter.hasNext()) {
			Object o = iter.next();
			if(o instanceof PComponentAttribute) ((PComponentAttribute)o).setRequired(req);
		}
	}

    /**
     * Indicates whether any attribute child is required.
     * @return true if at least one child is required.
     */
	public boolean isRequired() {
		// True if any child is required. An empty panel returns false. isError and isDirty follow
		// the same rule.
		Iterator iter = mIAList.iterator();
		while(iter.hasNext()) {
			PClientComponent p = (PClientComponent)iter.next();
			if(p instanceof PComponentAttribute && ((PComponentAttribute)p).isRequired()) return true;
		}
		return false;
	}

    /**
     * Sets the error state of every attribute child.
     * @param err true to set the error state on, false to set it off.
     */
	public void setError(boolean err) {
		Iterator iter = mIAList.iterator();
		while(iter.hasNext()) {
			Object o = iter.next();
			if(o instanceof PComponentAttribute) ((PComponentAttribute)o).setError(err);
		}
	}

    /**
     * Indicates whether any attribute child is in error state.
     * @return true if at least one child is in error state.
     */
	public boolean isError() {
		Iterator iter = mIAList.iterator();
		while(iter.hasNext()) {
			PClientComponent p = (PClientComponent)iter.next();
			if(p instanceof PComponentAttribute && ((PComponentAttribute)p).isError()) return true;
		}
		return false;
	}

	public boolean isDirty() {
		Iterator iter = mIAList.iterator();
		while(iter.hasNext()) {
			PClientComponent p = (PClientComponent)iter.next();
			if(p instanceof PComponentAttribute && ((PComponentAttribute)p).isDirty()) return true;
		}
		return false;
	}	

	public void setDefault() {
		Iterator iter = mIAList.iterator();
		while(iter.hasNext()) {
			Object o = iter.next();
			if(o instanceof PComponentAttribute) ((PComponentAttribute)o).setDefault();	
		}
	}

    /**
     * Indicates whether any attribute child displays currency.
     * @return true if at least one child is a currency display.
     */
    public boolean isCurrencyDisplay() {
        Iterator iter = mIAList.iterator();
        while(iter.hasNext()) {
        	Object o = iter.next();
        	if(o instanceof PComponentAttribute && ((PComponentAttribute)o).isCurrencyDisplay()) return true;
        }
        return false;
    }

	public void setCurrencyDisplay(boolean isCurrencyDisplay) {
		Iterator iter = mIAList.iterator();
		while(iter.hasNext()) {
			Object o = iter.next();
			if(o instanceof PComponentAttribute)
				((PComponentAttribute)o).setCurrencyDisplay(isCurrencyDisplay);
		}
	}
	
    /**
     * Switches the children to the secondary currency if any child displays currency.
     * @param primaryCur the primary currency.
     * @param secondaryCur the secondary currency to display.
     * @return always null.
     */
	public Object togglePrimaryToSecondary(int primaryCur, int secondaryCur) throws RemoteException {
		// Nothing is switched unless at least one child displays currency. The result is always
		// null.
		if(isCurrencyDisplay()) { 
			mImpl.togglePrimaryToSecondary(primaryCur, secondaryCur);
		}
		return null;
	}
	
    /**
     * Switches the children back to the primary currency if any child displays currency.
     * @param prevCurrency the primary currency.
     */
	public void revertToPrimary(int prevCurrency) throws RemoteException {
		if(isCurrencyDisplay()) {
			mImpl.revertToPrimary(prevCurrency);
		}
	}

	/**
	 * An empty panel counts as clean. Any dirty or erroring child makes the panel unclean.
	 */
	public boolean isClean() {
		Iterator iter = mIAList.iterator();
		while(iter.hasNext()) {
			PClientComponent p = (PClientComponent)iter.next();
			if(p instanceof PComponentAttribute) {
				PComponentAttribute pa = (PComponentAttribute)p;
				if(pa.isDirty()||pa.isError()) return false;
			}
		}
		return true;
	}
	
	public void setClean() { 
		Iterator iter = mIAList.iterator();
		while(iter.hasNext()) {
			Object o = iter.next();
			if(o instanceof PComponentAttribute) ((PComponentAttribute)o).setClean();
		}
	}

    public void setInputTracking(boolean tracking) {
        // Stored on the panel so that children added later inherit it.
        isTracking = tracking;
        Iterator iter = mIAList.iterator();
		while(iter.hasNext()) {
			Object o = iter.next();
			if(o instanceof PComponentAttribute) ((PComponentAttribute)o).setInputTracking(isTracking);
		}
    }

	public boolean isInputTracking() { return isTracking; }

    public void clear() {
    	Iterator iter = mIAList.iterator();
    	while(iter.hasNext()) {
    		Object o = iter.next();
    		if(o instanceof PComponentAttribute) ((PComponentAttribute)o).clear();
    	}
    }

    public void resetToDefault() { 
    	Iterator iter = mIAList.iterator();
    	while(iter.hasNext()) {
    		Object o = iter.next();
    		if(o instanceof PComponentAttribute) ((PComponentAttribute)o).resetToDefault();
    	}
    }

	public void collectData(PCollectDataEvent pE) {
		mImpl.collectData(pE);
	}

    public boolean containsError(Object data) {
    	return false;
    }
    
    /**
     * Loads the named bundle at design time; otherwise returns the client services' resources.
     */
    public static ResourceBundle getBundle(String key) {
        // At design time the bundle is loaded by name. At run time the key is ignored and the
        // client services' resources are returned.
        if (Beans.isDesignTime()) {
            return ResourceBundle.getBundle(key);
        } else {
            return PClientContext.getServices().getResources();
        }
    }
    
    protected Object processError(PModelHandle model) {
    	return null;
    }    

    private ImageIcon getImage(String source) {

		try {
			URL u = new URL(source); 
			ImageIcon icon = new ImageIcon(u);
			int imageLoadStatus;
            // The loop exits only when loading is complete. An aborted or errored load returns
            // null. A bad URL also returns null, and the stack trace is printed only outside
            // design time.
            do {
				imageLoadStatus = icon.getImageLoadStatus();
				if (imageLoadStatus == MediaTracker.ABORTED) {
                    return null;
				} else if (imageLoadStatus == MediaTracker.ERRORED) {
                    return null;
				}
            } while (imageLoadStatus != MediaTracker.COMPLETE);
            return icon;
		} catch (Exception e) {
            if(!Beans.isDesignTime()) e.printStackTrace();
        }
        
        return null;
	}

	protected transient PIAComponentCollection mImpl;
	/**
	 * mIAList holds the current client children, and unregList holds removed ones until
	 * unregister.
	 */
	protected transient LinkedList mIAList = new LinkedList(), unregList = new LinkedList();
	protected boolean isTracking;
	private String mImageSrc = null;
	private String mRes = null;
}
