package com.portal.bas.comp;

import com.portal.bas.PBadFieldDescriptionException;
import com.portal.bas.PDataFieldSpecification;
import com.portal.bas.PFieldSpecFactory;
import com.portal.bas.PInfranetConnectionImpl;
import com.portal.bas.PModelHandle;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.SparseArray;

import java.rmi.RemoteException;
import java.util.Enumeration;

/**
 * Field controller whose choice list is read from a separate choice model and sent to the view as
 * a "choices" event.
 */
public class PIAObjectFieldController extends PIAFieldController {

	public PIAObjectFieldController()
		throws RemoteException
	{
		super();
	}

	/**
	 * Receives data change notifications from remote components. For update
	 * reasons 1 and 3 the list of choices is recalculated and sent to the
	 * Remote Field Component.
	 */
	public void update(int updateReason, Object data)
		throws RemoteException
	{
		super.update(updateReason, data);

		// The superclass handles the update first, so choices are rebuilt after the base data
		// change is processed. Only reasons 1 and 3 rebuild them.
		if (updateReason == 1 ||
			updateReason == 3)
		{
			updateChoices();
		}
	}

	void updateChoices()
		throws RemoteException
	{
		PInfranetConnectionImpl inCnxn = getConnection();

		try
		{
			PModelHandle subHandle =
				(PModelHandle) getProperty("choiceModel");
			Object aDataSpec = getProperty("choiceSpec");
			// Both "choiceSpec" and "choiceModel" must be set. If either is missing, no choices
			// event is fired and no error is raised.
			if (aDataSpec == null)
			// PACKAGE CHOICES NOT AVAILABLE IF SPEC IS NOT SPECIFIED
			{
				return;
			}
			if (subHandle == null) {
				// PACKAGE CHOICES NOT AVAILABLE IF CHOICE MODEL DESCRIPTOR IS NOT SPECIFIED
				return;
			}
			// A String spec is parsed once and written back as a PDataFieldSpecification, so later
			// updates skip the parse.
			if (aDataSpec instanceof String) {
				aDataSpec = PFieldSpecFactory
						.createDataSpec((String) aDataSpec);
				setProperty("choiceSpec", aDataSpec);
			}
			PDataFieldSpecification dataSpec = (PDataFieldSpecification) aDataSpec;

			// Look up the choice model and read the field holding the choices
			FList aCompModel = (FList) inCnxn.lookupModel(subHandle);
			Object theSpec = getField(aCompModel, dataSpec);

	      // The field must hold a SparseArray. Any other value, including null, is reported as
	      // "error.basdesc".
	      if (theSpec instanceof SparseArray)
	      {
				// Get the Enumeration of the reference list
				SparseArray aRefList = (SparseArray) theSpec;
	         Enumeration aValEnum = aRefList.getValueEnumerator();

	         // Construct the array of choices from the enumeration.
	         Object[] aChoices = new Object[aRefList.getSize()];
				int aChoicesCtr = 0;
	         while (aValEnum.hasMoreElements())
	         {
	            FList aChunk = (FList) aValEnum.nextElement();
	            aChoices[aChoicesCtr] = getFieldWithRestriction(aChunk, getDisplaySpec());
				   aChoicesCtr++;
	         }
 	         fireDataChangeEvent("choices", aChoices);
	      }
			else
			{	throw new RemoteException("error.basdesc");
			}
		}
		catch (EBufException e) { throw new RemoteException("error.infranet"); }
		catch (PBadFieldDescriptionException e) { throw new RemoteException("error.baddesc"); }
	}
}
