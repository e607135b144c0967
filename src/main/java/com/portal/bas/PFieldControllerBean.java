package com.portal.bas;

import com.portal.common.BEIDManager;
import com.portal.common.CurrencyRateException;
import com.portal.pcm.DefaultLog;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Date;

/**
 * Keeps field data, descriptions and parsed specs in instance fields instead of in properties.
 */
public abstract class PFieldControllerBean extends PControllerImpl implements PFieldBean {
	
	public PFieldControllerBean() 
	throws RemoteException {}

	/** overriden from PFieldBean
		setModelFieldDescription
		@param fieldDesc The field description
	    @exception RemoteException
	*/
	public void setModelFieldDescription(String fieldDesc) 
	throws RemoteException {
		// The text is stored before parsing. If parsing fails, the previous spec stays in place
		// and no update is sent.
		mFieldDesc = fieldDesc;
		// try to create the spec
		try {
			mModelFieldSpec = (PDataFieldSpecification) PFieldSpecFactory.createSpec(fieldDesc);
		} catch (PBadFieldDescriptionException pbfde) {
			
			if (DefaultLog.doLog(2)) {
				DefaultLog.log(this, 2, pbfde);
			}
			throw new RemoteException("error.baddesc", pbfde);
		}
		// Listeners are notified only after the spec has been built successfully.
		update(1, "modelFieldDescription");
	}
	
	/** overriden from PFieldBean
		getModelFieldDescription	
		@return The field description
	    @exception RemoteException
	*/
	public String getModelFieldDescription() 
	throws RemoteException {
		return mFieldDesc;
	}

	/** overriden from PFieldBean	
	 setDisplayFieldDescription
		@param fieldDisp The field description
	    @exception RemoteException
	*/
	public void setDisplayFieldDescription(String fieldDisp) 
	throws RemoteException {
		mFieldDisp = fieldDisp;
		// try to create the spec
		try {
			mDisplayFieldSpec = PFieldSpecFactory.createSpec(fieldDisp);
		} catch (PBadFieldDescriptionException pbfde) {
			
			if (DefaultLog.doLog(2)) {
				DefaultLog.log(this, 2, pbfde);
			}
			throw new RemoteException("error.baddesc", pbfde);
		}
		update(1, "displayFieldDescription");
	}

	/** overriden from PFieldBean
		getDisplayFieldDescription	
		@return The field description
	    @exception RemoteException
	*/
	public String getDisplayFieldDescription() 
	throws RemoteException {
		return mFieldDisp;
	}

	/** overriden from PFieldBean
		destructor
	    @exception RemoteException
	*/
	public void releaseSpecifications() 
	throws RemoteException {
		// The display spec may be simple or compound, and each is destroyed through its own type.
		// Any other spec type is left alone.
		if (mDisplayFieldSpec != null) {
			if (mDisplayFieldSpec instanceof PDataFieldSpecification) {
				((PDataFieldSpecification)mDisplayFieldSpec).destructor();
			} else if (mDisplayFieldSpec instanceof PCompoundFieldSpec) {
				((PCompoundFieldSpec)mDisplayFieldSpec).destructor();
			}
		}
		if (mModelFieldSpec != null) {
			if (mModelFieldSpec instanceof PDataFieldSpecification) {
			    mModelFieldSpec.destructor();
			}
		}
	}	

	/** overriden from PFieldBean
	 		setAssociatedClass
		@param assocClass associated class
	    @exception RemoteException
	*/
	public void setAssociatedClass(String assocClass)
	throws RemoteException {
		mAssocClass = assocClass;
		// Unlike setField, this setter notifies listeners.
		update(1, "associatedClass");
	}
	
	/** overriden from PFieldBean	
		getAssociatedClass
		@return The associated class
	    @exception RemoteException
	*/
	public String getAssociatedClass() 
	throws RemoteException {
		return mAssocClass;
	}

	/** overriden from PFieldBean	 
	    setField
		@param obj The data to associate with this field
		@exception RemoteException
	*/
	public void setField(Object obj) 
	throws RemoteException {
		// Stored without any update notification.
		mField = obj;
	}
	
	/** overriden from PFieldBean	
		getField
		@return The data associated with this field
		@exception RemoteException
	*/
	public Object getField() 
	throws RemoteException {
		return mField;
	}
	/** 
	Convert a primary currency amount to a secondary currency amount
	@param from_cur The currency from which the convertion is to be done
	@param to_cur The currency to which the conversion is to be done
	@return value the converted field
	*/
	public Object togglePrimaryToSecondary(int from_cur,
			int to_cur) throws RemoteException {
		//check if the field is of type BigDecimal
		if( !(mField instanceof BigDecimal))
			return null;
		//get the connection of the application
		PCachedContext connection =
			getAppController().getConnection();
		
		//create a BEIDManager instance from the connection
		BEIDManager retManager =
			BEIDManager.getInstance(connection);
		
		//Date to be used for currency convertion
		Date convTime = new Date();
		// Stays null when no rate is available, and the failure is only logged. Callers therefore
		// get null both for that case and for a field that is not a BigDecimal. The current time
		// is used as the conversion date.
		BigDecimal convAmount = null;
		try {
			convAmount =
				retManager.convertCurrency( from_cur, to_cur,
				convTime, (BigDecimal)mField);
		} catch (CurrencyRateException cre) {
			if( DefaultLog.doLog( 2))
			DefaultLog.log(this, 2, cre);
		}
		
		// The converted amount is returned only; mField keeps the primary-currency value.
		return convAmount;
	}
	
	/** 
	Revert a converted field back to its primary currency
	@param cur_code the original primary currency
	*/
	public void revertToPrimary( int cur_code) 
	throws RemoteException {
	}
	
	protected PDataFieldSpecification getFieldSpec(){
		return mModelFieldSpec;
	}

	protected PFieldSpecification getDisplaySpec(){
		return mDisplayFieldSpec;
	}
	
	private Object mField;
	private String mFieldDesc;
	private String mFieldDisp;
	private String mFieldForm;
	private String mAssocClass;
	private PDataFieldSpecification mModelFieldSpec;
	private PFieldSpecification mDisplayFieldSpec;
}
