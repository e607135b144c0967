package com.portal.bas.comp;

import com.portal.bas.PBadFieldDescriptionException;
import com.portal.bas.PDataFieldSpecification;
import com.portal.bas.PFieldController;
import com.portal.bas.PFieldSpecification;
import com.portal.bas.PIADataActionEvent;
import com.portal.bas.PInfranetConnectionImpl;
import com.portal.bas.PModelHandle;
import com.portal.pcm.DefaultLog;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.SparseArray;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;

/** MVC Controller for Spreadsheet component 
  */
public class PIASpreadSheetController extends PFieldController {
		
	/**
	  * Construct an instance of this
	  * @exception RemoteException from rmi
	  */
	public PIASpreadSheetController() throws RemoteException {
		super();
	}


	/** Get an update for specified field ID
	  * @param fieldID the data field in which the update occured
	  * @exception RemoteException from RMI
	  * @see PDataFieldSpecification
	  */
	public synchronized void update(int fieldID, Object data) throws RemoteException {
		try {
			PDataFieldSpecification cSpec = getFieldSpec();
			PFieldSpecification dSpec = getDisplaySpec();
			// If any spec or the model is missing, no "table" event is fired.
			if (dSpec == null || cSpec == null || getModel() == null)
				return;

			Object[] obj = null;
			if (dSpec instanceof com.portal.bas.PCompoundFieldSpec)
				obj = getCompSpecArray(dSpec);
			else
				obj = getSpecArray(dSpec);
			// Rows are pushed to the view as a "table" data change; nothing is cached in this
			// controller.
			fireDataChangeEvent("table", obj);
		} catch (Exception e) {
			if (DefaultLog.doLog(2))
				DefaultLog.log(this, 2, e);
			// Every failure reaches the caller as a RemoteException with an empty message and the
			// original cause attached.
			throw new RemoteException("", e);
		}
	}

	Object[] getCompSpecArray(PFieldSpecification dspec) throws RemoteException {
		if (DefaultLog.doLog(8)) DefaultLog.log(this, 8, "Formatting compound spec");
		try {
			ArrayList alist = new ArrayList();
			PDataFieldSpecification cspec  = getFieldSpec();
			// Compound display specs need an array field.
			if (!cspec.isArray())
				throw new RemoteException("error.badspec");
			SparseArray array = (SparseArray)getField(cspec);
			Enumeration enumx = array.getValueEnumerator();

			while (enumx.hasMoreElements()) {
				Object obj = enumx.nextElement();
				alist.add(getFieldWithRestriction((FList)obj, dspec));
			}

			return alist.toArray();

		} catch (PBadFieldDescriptionException e) {
			if (DefaultLog.doLog(2))
				DefaultLog.log(this, 2, e);
			throw new RemoteException("error.baddesc", e);
		} catch (EBufException e) {
			// The EBufException is not attached as a cause.
			throw new RemoteException("error.infranet");
		}  catch (Exception e) {
			if (DefaultLog.doLog(2))
				DefaultLog.log(this, 2, e);
			throw new RemoteException("error.infranet", e);
		}
	}
	
	Object[] getSpecArray(PFieldSpecification dspec) throws RemoteException {
		try {
			ArrayList alist = new ArrayList();
			PInfranetConnectionImpl cxn = getConnection();
			Enumeration enumx = getFieldSpec().getArrayEnumeration(cxn, getModel());

			while (enumx.hasMoreElements()) {
				PDataFieldSpecification fspec = (PDataFieldSpecification)enumx.nextElement();
				// append alters the element spec so that it addresses the display field inside
				// that element.
				fspec.append((PDataFieldSpecification)dspec);
				alist.add(getFieldWithRestriction(fspec));
			}

			return alist.toArray();

		} catch (PBadFieldDescriptionException e) {
			if (DefaultLog.doLog(2))
				DefaultLog.log(this, 2, e);
			throw new RemoteException("error.baddesc", e);
		} catch (EBufException e) {
			throw new RemoteException("error.infranet");
		}
	}

	
	/** Handles the "getsel" command by returning the model handles of the
	  * selected rows; other commands are passed to the superclass.
	  * @return model handles of the selected rows, or the superclass result
	  * @exception java.rmi.RemoteException on infranet errors
	 */
	public Object actionPerformed(ActionEvent ae) throws RemoteException {
		if (DefaultLog.doLog(8)) DefaultLog.log(this, 8, "actionPerformed: cmd=" + ae.getActionCommand());
		// "getsel" expects a PIADataActionEvent whose data is an int[] of row numbers. When
		// level-8 logging is on, that array must not be empty.
		if (ae.getActionCommand().equals("getsel")) {
			try {
				Object obj = ((PIADataActionEvent)ae).getData();
				PInfranetConnectionImpl cxn = getConnection();
				int rowList[] = (int[])obj;
				if (DefaultLog.doLog(8)) DefaultLog.log(this, 8, "getting sel items.  1st is" + rowList[0]);
				PModelHandle mods[] = new PModelHandle[rowList.length];

				int i = 0;
				int which = 0;
				obj = cxn.lookupModel(getModel());
				// The model must be a SparseArray here.
				Enumeration enumx = ((SparseArray)obj).getValueEnumerator();
				while(enumx.hasMoreElements()) {
					obj = enumx.nextElement();

					// Row numbers are matched against 0-based positions, and results fill mods in
					// array order. For example, {2,0} gives mods[0] = row 0 and mods[1] = row 2.
					// Rows past the end leave null entries. A duplicate row number fills two
					// slots.
					for (int j = 0; j < rowList.length; j++) {
						if (which == rowList[j]) {
							// Row handles here always come from getOrCreateModelFrom; there is no
							// untyped option.
							mods[i++] = cxn.getOrCreateModelFrom((FList)obj);
						}
					}
					which++;
				}

				return mods;
			} catch (EBufException e) {
				throw new RemoteException("error.infranet", e);
			}
		} else {
			return super.actionPerformed(ae);
		}
	}

	/** get any portinfo field within a data structure for a list or item within a list
	 * @param item "list" means the current table.  "Item" is the 0 to x row selected
	 * @param row row number to select (index of row is 0 to x-1)
	 * @return array of field data to display appropriately per row
	 */
	public Object getSelectionDataFor(String item, int row) throws  RemoteException {
		PInfranetConnectionImpl cxn = getConnection();
		PDataFieldSpecification fspec = getFieldSpec();
		if (getDisplaySpec() == null || fspec == null || getModel() == null)
			return null;

		try {
			if (item.equals("list")) {
				PModelHandle mod = getModel();
				Object obj = cxn.lookupModel(mod);
				// If the model is not an FList, the handle itself is returned.
				if (obj instanceof FList)
					return cxn.getModelField((FList)obj, fspec);
				else
					return mod;	// not instatiated yet
			} else if (item.equals("item")) {
				Object obj = cxn.lookupModel(getModel());
				if (obj instanceof FList)
					return cxn.getModelField((FList)obj, fspec.getSpecForElement(row));

				Enumeration enumx = ((SparseArray)obj).getValueEnumerator();
				// The loop consumes row+1 elements, so obj ends at position row. A row past the
				// end yields the last element.
				while((row >= 0) && enumx.hasMoreElements()) {
					obj = enumx.nextElement();
					row--;
				}
				if (!(obj instanceof FList))
					return null;

				return cxn.getOrCreateModelFrom((FList)obj);
			} else {
				return null;
			}
		} catch (EBufException e) {
			throw new RemoteException("error.infranet");
		}
	}
	
}
