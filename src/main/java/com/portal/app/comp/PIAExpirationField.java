package com.portal.app.comp;

import com.portal.bas.PClientContext;
import com.portal.bas.PCollectDataEvent;
import com.portal.bas.PFieldComponent;
import com.portal.bas.PFieldComponentImpl;
import com.portal.bas.PModelHandle;
import com.portal.bas.PViewDataChangeEvent;
import com.portal.bas.comp.PIAIntegerField;
import com.portal.bas.comp.PIAPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;
import java.util.ResourceBundle;

import javax.swing.JLabel;

/**
 * The <b>PIAExpirationField</b> specifically supports credit card expiration dates.
 * <p>
 * This VBC can be thought of as a sub-class of JPanel extended to include
 * application specific information and behavior required for basic
 * interface components.  VBC= Visual BeanBox Components.
 * </P>
 */


public class PIAExpirationField extends PIAPanel implements PFieldComponent {

  /**
   * Transient, so it is null after deserialization.
   */
  protected transient PFieldComponentImpl mFImpl;
	protected PIAIntegerField mMonth;
	protected PIAIntegerField mYear;
	protected JLabel mSlash;

	/**
   * Construct a PIAExpirationField object.
   */
	public PIAExpirationField() {
		try {
			mFImpl = new PFieldComponentImpl(this);
			mFImpl.register();
			mMonth = new PIAIntegerField();
			mYear = new PIAIntegerField();
			mSlash = new JLabel();
			setLayout(new GridBagLayout());
			// Month sits in column 0 and year in column 2, and both have weightx 1.0, so they
			// share extra width equally. The slash keeps its natural size with 5 px on each side.
			add(mMonth, new GridBagConstraints(0,0,1,1,1.0,0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));
			ResourceBundle resources = PClientContext.getServices().getResources();
			mSlash.setHorizontalAlignment(JLabel.CENTER);
			mSlash.setText(resources.getString("cc.panel.slash"));
			add(mSlash, new GridBagConstraints(1,0,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,5,0,5),0,0));
			add(mYear, new GridBagConstraints(2,0,1,1,1.0,0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));
			// Each part takes at most two digits and may be empty, so a full value has the form
			// MMYY.
			mMonth.setColumns(3);
			mMonth.setAllowEmptyValue(true);
			mMonth.setNumDigitsAllowed(2);
			mYear.setColumns(3);
			mYear.setAllowEmptyValue(true);
			mYear.setNumDigitsAllowed(2);
			setModelFieldDescription("FldPayinfo[1].FldInheritedInfo[0].FldCcInfo[0].FldDebitExp");
			setDisplayFieldDescription("FldPayinfoObj.FldCcInfo[0].FldDebitExp");
		} catch (RemoteException e) {e.printStackTrace();}
	}

  public void unregister() throws RemoteException {
    mFImpl.unregister();
    mImpl.unregister();
  }

  public String getControllerClassName() throws RemoteException {
    return "com.portal.bas.comp.PIAFieldController";
  }

	/**
   * Controllerless implementation to set PoId.
   */
	public void setModelHandle(PModelHandle poid) throws RemoteException {
		mFImpl.setModelHandle(poid);
	}

	/**
   * Non-BTI implementation for clear Model.
   */
	public void clear() {
		super.clear();
		mMonth.setText("");
		mYear.setText("");
	}

	/**
   * Non-BTI implementation of view Data Change.
   * Splits the model field value into its month (first two characters)
   * and year (remainder) parts.
   */
  public void viewDataChange(PViewDataChangeEvent ev) throws RemoteException {
  	try {
    	if (ev.getDataName().equals("field")) {
    		String newValue = (String)ev.getData();
	    	// Splits after the second character, so "0726" shows month "07" and year "26". A
	    	// one-character value throws StringIndexOutOfBoundsException, which is printed by the
	    	// catch below.
	    	if (newValue == null || newValue.length() == 0) return;
	    	mMonth.setText(newValue.substring(0,2));
	    	mYear.setText(newValue.substring(2));
	    	mMonth.setDefault();
	    	mYear.setDefault();
	    }
    } catch (Exception e) {e.printStackTrace();}
	}

  	/**
   * Non-BTI implementation of collect Data.
   * Writes the zero-padded month and year to the modelFieldDescription,
   * except when the view is changing and neither part is dirty.
   */
  public void collectData(PCollectDataEvent ev) {
    try {
      if (getModelFieldDescription() == null) return;
			// With reason 5 and neither part dirty, the model is left untouched. Any other reason
			// always writes.
			if (ev.getReason()==5) {
				if (!mMonth.isDirty() && !mYear.isDirty()) {
					return;
				}
			}
			PModelHandle poid = ev.getModel();
  		// A one-digit month is left-padded, then a one-digit year is padded at position 2, so "7"
  		// and "5" become "0705". Padding expects both parts present: month "" and year "26" gives
  		// "26".
  		StringBuffer value = new StringBuffer(mMonth.getText());
			if (value.length() == 1) {
				value.insert(0,'0');
			}
			value.append(mYear.getText());
			if (value.length() == 3) {
				value.insert(2, '0');
			}
			// When both parts are empty the buffer is empty and nothing is written.
			if (value != null && value.length() > 0) {
       	PClientContext.getServices().setModelField(poid, getModelFieldDescription(), value.toString());
			}
    } catch (Exception e) {e.printStackTrace(); ev.setInvalidComponent(this);}
	}

	/**
   * Controllerless implementation to set the model field.
   */
	public void setModelFieldDescription(String value) throws RemoteException {
		mFImpl.setModelFieldDescription(value);
	}
	public String getModelFieldDescription() throws RemoteException {
		return mFImpl.getModelFieldDescription();
	}
	public void setDisplayFieldDescription(String value) throws RemoteException {
		mFImpl.setDisplayFieldDescription(value);
	}
	public String getDisplayFieldDescription() throws RemoteException {
		return mFImpl.getDisplayFieldDescription();
	}

	/**
   * Controllerless implementation to set a Java Format (MessageFormat) String.
   */
	public void setDisplayFieldFormat(String format) throws RemoteException {
		mFImpl.setDisplayFieldFormat(format);
	}
	public String getDisplayFieldFormat() throws RemoteException {
		return mFImpl.getDisplayFieldFormat();
	}

	/**
   * Controllerless implementation to set the help id.
   */
	public void setHelpID(String value) {
		mFImpl.setHelpID(value);
	}
	public String getHelpID() {
		return mFImpl.getHelpID();
	}

}
