/*
 * An integer text field bound to a model field through a PFieldDelegate, with required, error,
 * dirty and default state kept in a PComponentAttributeImpl. Data arrives through setLightData,
 * setField or a "field" view data change. The delegate formats it for display, and the shown text
 * is recorded as the clean default. collectData writes the parsed value back to the model when the
 * field is editable, visible and enabled. A currency toggle can show a value converted by the
 * controller while the primary value is kept for revertToPrimary. At design time the description
 * and format properties are held in local fields instead of going to the controller.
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
import com.portal.ctrl.IntegerTextField;

import java.awt.Component;
import java.beans.Beans;
import java.beans.PropertyVetoException;
import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

public class PIAIntegerField extends IntegerTextField implements PAppFieldComponent, PLightComponent, PComponentAttribute, PCollectDataListener, Serializable {

	/**
	 * Transient, so the delegate and attribute helper are not serialized; the constructor creates
	 * them.
	 */
	private transient PFieldDelegate mImpl;
	private transient PComponentAttributeImpl mAttribImpl;
	/**
	 * Created on first need and reused, so the same listener can be removed before it is added
	 * again.
	 */
	private transient PDirtyHandlerText dirtyListener;
	
	// Currency fields
    protected Object mPrimaryData;
	/**
	 * Currency indexes last passed to togglePrimaryToSecondary, reused by setLightData to convert
	 * new data.
	 */
	protected int mPrimaryCur;
	protected int mSecondaryCur;
	// End of currency fields	

	private boolean displayingSecondaryCurrency;

	
	/**
	 * A RemoteException during registration is printed, so construction itself never fails on it.
	 */
	public PIAIntegerField() {
		try {
			displayingSecondaryCurrency = false;
			mImpl = new PFieldDelegate(this);
			mAttribImpl = new PComponentAttributeImpl(this);
			mImpl.register();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Call this last, because the attribute helper is dropped and most attribute methods use it.
	 */
	public void unregister() throws RemoteException {
		mImpl.unregister();
		mAttribImpl = null;
	}

	/**
	 * A light component has no model of its own, so the call does nothing. A veto skips both
	 * setting the controller's model and the property change.
	 */
	public void setModelHandle(PModelHandle model) throws RemoteException {
		if (isLight())
			return;
		try {
			fireVetoableChange("modelHandle", null, model);
			mImpl.getController().setModel(model);
			firePropertyChange("modelHandle", null, model);
		} catch (PropertyVetoException e) {
		}
		// Runs even when the change was vetoed; a null event carries no data and leaves the view
		// as is.
		viewDataChange(null);
	}
	public PModelHandle getModelHandle() throws RemoteException {
		if (isLight())
			return null;
		return mImpl.getController().getModel();
	}
	public boolean isLight() throws RemoteException {
		return mImpl.isLight();
	}
	public String getControllerClassName() throws RemoteException {
		return "com.portal.bas.comp.PIAFieldBean";
	}
	public Vector getTools() {
		return mImpl.getTools();
	}
	public void setResourceName(String rn) {
		mImpl.setResourceName(rn);
	}
	public String getResourceName() {
		return mImpl.getResourceName();
	}
	public Remote getRemoteComponent() {
		return mImpl.getRemoteComponent();
	}
	/**
	 * The change is announced before it is stored. At design time the value stays local in modFD;
	 * otherwise it goes to the controller.
	 */
	public void setModelFieldDescription(String fd) throws RemoteException {
		firePropertyChange("modelFieldDescription", null, fd);
		if (Beans.isDesignTime()) {
			modFD = fd;
		} else {
			((PFieldBean) mImpl.getController()).setModelFieldDescription(fd);
		}
	}

	public String getModelFieldDescription() throws RemoteException {
		if (Beans.isDesignTime()) {
			return modFD;
		} else {
			return ((PFieldBean) mImpl.getController()).getModelFieldDescription();
		}
	}
	public void setDisplayFieldDescription(String fd) throws RemoteException {
		firePropertyChange("displayFieldDescription", null, fd);
		if (Beans.isDesignTime()) {
			dispFD = fd;
		} else {
			((PFieldBean) mImpl.getController()).setDisplayFieldDescription(fd);
		}
	}
	public String getDisplayFieldDescription() throws RemoteException {
		if (Beans.isDesignTime()) {
			return dispFD;
		} else {
			return ((PFieldBean) mImpl.getController()).getDisplayFieldDescription();
		}
	}
	/**
	 * At design time the format stays in formatVal, which starts as DEFAULT_FORMAT; otherwise the
	 * delegate keeps it.
	 */
	public void setDisplayFieldFormat(String format) throws RemoteException {
		if (Beans.isDesignTime()) {
			formatVal = format;
		} else {
			mImpl.setDisplayFieldFormat(format);
		}
	}
	public String getDisplayFieldFormat() throws RemoteException {
		if (Beans.isDesignTime()) {
			return formatVal;
		} else {
			return mImpl.getDisplayFieldFormat();
		}
	}
	public void setAssociatedClass(String cl) throws RemoteException {
		firePropertyChange("associatedClass", null, cl);
		((PFieldBean) mImpl.getController()).setAssociatedClass(cl);
	}
	public String getAssociatedClass() throws RemoteException {
		return ((PFieldBean) mImpl.getController()).getAssociatedClass();
	}
	public void setField(Object dat) throws RemoteException {
		setLightData(dat);
	}
	public Object getField() throws RemoteException {
		return getLightData();
	}
	/**
	 * Returns null instead of throwing when the description can't be fetched.
	 */
	public String getDataDescriptor() {
		try {
			return getDisplayFieldDescription();
		} catch (RemoteException e) {
			return null;
		}
	}
	/**
	 * While a secondary currency is shown, dat is taken as the new primary value: it is stored,
	 * pushed to the controller, and replaced by the controller's conversion. If that fails, the
	 * field falls back to primary display and shows dat unchanged. Either way the shown text
	 * becomes the default and the field is marked clean, so loading data is not counted as an
	 * edit.
	 */
	public void setLightData(Object dat) {
		if (displayingSecondaryCurrency) {
			mPrimaryData = dat;
			try {
				((PFieldBean) mImpl.getController()).setField(dat);
				dat = ((PFieldBean) mImpl.getController()).togglePrimaryToSecondary(mPrimaryCur, mSecondaryCur);
				
			} catch (RemoteException re) {
				// Conversion unavailable: the primary value is displayed as the primary currency.
				displayingSecondaryCurrency = false;
				dat = mPrimaryData;
				try {
					PClientContext.getServices().errorMsg(this, "error.display", true);
				} catch (Exception e) {
				}
			}
		}
		String text = mImpl.formatData(dat);
		super.setText(text);

		mAttribImpl.setDefault(text);
		mAttribImpl.setClean();
		revalidate();
	}
	/**
	 * Returns the value parsed from the text by IntegerTextField, not the formatted string.
	 */
	public Object getLightData(){
		return super.getValue();
	}
    public void setHelpID(String id) {
        mImpl.setHelpID(id);
    }
	public String getHelpID() {
		return mImpl.getHelpID();
	}
	/**
	 * Restores the text saved as default, if there is one, and then resets the attribute state.
	 */
	public void resetToDefault() {
		String mTextDefault = (String) mAttribImpl.getDefault();
		if (mTextDefault != null)
			super.setText(mTextDefault);
		mAttribImpl.resetToDefault();
	}
	/**
	 * Clearing shows 0 rather than empty text.
	 */
	public void clear() {
        super.setText("0");
		mAttribImpl.clear();
	}
	public boolean isRequired() {
		return mAttribImpl.isRequired();
	}
	public void setRequired(boolean flag) {
		mAttribImpl.setRequired(flag);
	}
	public boolean isError() {
		return mAttribImpl.isError();
	}
	/**
	 * When input tracking is off, setting the error flag attaches the dirty listener so edits are
	 * still noticed, and clearing the flag detaches it. Removing before adding keeps the listener
	 * from being registered twice.
	 */
	public void setError(boolean flag) {
		mAttribImpl.setError(flag);
		if (!isInputTracking()) {
			if (flag) {
				if (dirtyListener == null) {
					dirtyListener = new PDirtyHandlerText(this, mAttribImpl);
				}
				this.getDocument().removeDocumentListener(dirtyListener);
				this.getDocument().addDocumentListener(dirtyListener);
			} else {
				if (dirtyListener != null) {
					this.getDocument().removeDocumentListener(dirtyListener);
				}
			}
		}
	}
	/**
	 * Turning tracking on attaches the dirty listener and makes the current text the default, so
	 * only later edits mark the field dirty. Calling with true while already tracking only updates
	 * the flag. Turning it off detaches the listener, including one added by setError.
	 */
	public void setInputTracking(boolean flag) {
		if (!isInputTracking() && flag) {
			if (dirtyListener == null) {
				dirtyListener = new PDirtyHandlerText(this, mAttribImpl);
			}
			this.getDocument().removeDocumentListener(dirtyListener);
			this.getDocument().addDocumentListener(dirtyListener);
			setDefault();
		} else if (!flag) {
			if (dirtyListener != null) {
				this.getDocument().removeDocumentListener(dirtyListener);
			}
		}
		mAttribImpl.setInputTracking(flag);
	}
	public boolean isInputTracking() {
		return mAttribImpl.isInputTracking();
	}
	public void setClean() {
		mAttribImpl.setClean();
	}
	public boolean isDirty() {
		return mAttribImpl.isDirty();
	}
	public void setDefault() {
		mAttribImpl.setDefault(this.getText());
	}
	public boolean isCurrencyDisplay() {
		return mAttribImpl.isCurrencyDisplay();
	}
	public void setCurrencyDisplay(boolean flag) {
		mAttribImpl.setCurrencyDisplay(flag);
	}
	/**
	 * The primary value is saved only on the first toggle, so later toggles keep converting from
	 * the original data; for example, toggle(0,1) then toggle(0,2) both start from the value saved
	 * by the first call. The flag is cleared around setLightData so the converted value is shown
	 * as it is rather than converted again. It is then set so that later incoming data gets
	 * converted.
	 */
	public Object togglePrimaryToSecondary(int primaryIndex, int index) throws RemoteException{
		if (!displayingSecondaryCurrency) {
			mPrimaryData = getLightData();
		}
		mPrimaryCur = primaryIndex;
		mSecondaryCur = index;

		Object dat = ((PFieldBean) mImpl.getController()).togglePrimaryToSecondary(mPrimaryCur, mSecondaryCur);
		displayingSecondaryCurrency = false;
		setLightData(dat);
		displayingSecondaryCurrency = true;
		return dat;
	}
	/**
	 * index is not read. The saved primary value is shown again, and later data is no longer
	 * converted.
	 */
	public void revertToPrimary(int index) throws RemoteException{
		displayingSecondaryCurrency = false;
		setLightData(mPrimaryData);
	}
	/**
	 * Only the "field" data name updates the text; other names and a null event are ignored.
	 * Display errors are reported through the client services rather than thrown.
	 */
	public void viewDataChange(PViewDataChangeEvent evt) throws RemoteException {
		try {
			if (evt != null && evt.getDataName().equals("field")) {
				Object dat = evt.getData();
				String text = mImpl.formatData(dat);
				super.setText(text);
				mAttribImpl.setDefault(text);
				mAttribImpl.setClean();
				revalidate();
			}
		} catch (Exception e) {
			PClientContext.getServices().errorMsg(this, "error.display", true);
		}
	}
	/**
	 * Nothing is written without a model field description. A forced response writes the current
	 * value, null included, when the field is editable, visible and enabled. Otherwise an
	 * unchanged field under input tracking is skipped and a null value is not written. A
	 * RemoteException marks this component invalid on the event.
	 */
	public void collectData(PCollectDataEvent evt) {
		try {
			if (getModelFieldDescription() == null) {
				return;
			}
			PModelHandle model = evt.getModel();

			Object dat = super.getValue();
			if (evt.forceResponse() && isEditable() && isVisible() && isEnabled()) {
				PClientContext.getServices().setModelField(model, getModelFieldDescription(), dat);
			} else {
				if (isEditable() && isVisible() && isEnabled()) {
					if (isInputTracking() && !isDirty()) { // don't have to set field!
						return;
					}
					if (dat != null) {
						PClientContext.getServices().setModelField(model, getModelFieldDescription(), dat);
					}
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			evt.setInvalidComponent(this);
		}
	}
    /**
     * Design-time stores for the description and format properties, used only while
     * Beans.isDesignTime() is true.
     */
    private String modFD = "";
	private String dispFD = "";
	private String formatVal = DEFAULT_FORMAT;
	private static final String DEFAULT_FORMAT = "{0}";
}
