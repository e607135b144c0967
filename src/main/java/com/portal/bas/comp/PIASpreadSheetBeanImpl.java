package com.portal.bas.comp;

import com.portal.bas.PBadFieldDescriptionException;
import com.portal.bas.PCachedContext;
import com.portal.bas.PDataFieldSpecification;
import com.portal.bas.PFieldControllerBean;
import com.portal.bas.PFieldSpecification;
import com.portal.bas.PModelHandle;
import com.portal.pcm.DefaultLog;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.SparseArray;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;

/** MODEL Controller for Spreadsheet component 
  */
public class PIASpreadSheetBeanImpl extends PFieldControllerBean 
								implements PIASpreadSheetBean {

	/** values of table
	  */
	private volatile Object[] mTable;
	private boolean mDataIsUntyped = false;

	/**
	  * Construct an instance of this
	  * @exception RemoteException from rmi
	  */
	public PIASpreadSheetBeanImpl() throws RemoteException {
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
			// If any spec or the model is missing, update returns and mTable keeps its previous
			// rows.
			if (dSpec == null || cSpec == null || getModel() == null)
				return;

			Object obj = null;
			// A compound display spec reads each element FList of the array field. Otherwise each
			// per-element spec is extended to the display field.
			if (dSpec instanceof com.portal.bas.PCompoundFieldSpec)
				obj = getCompSpecArray(dSpec);
			else
				obj = getSpecArray(dSpec);
			mTable = (Object[])obj;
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
			// Row order follows the SparseArray value enumerator.
			SparseArray array = (SparseArray)getField(cspec);
			Enumeration enumx = array.getValueEnumerator();

			while (enumx.hasMoreElements()) {
				Object obj = enumx.nextElement();
				alist.add(getFieldWithRestriction((FList)obj, dspec));
			}

			// one Object[] row per element: getTable hands the rows on as an Object[][]
			return alist.toArray(new Object[alist.size()][]);

		} catch (PBadFieldDescriptionException e) {
			if (DefaultLog.doLog(2))
				DefaultLog.log(this, 2, e);
			throw new RemoteException("error.baddesc", e);
		} catch (EBufException e) {
			throw createClientException(e);
		}  catch (Exception e) {
			if (DefaultLog.doLog(2))
				DefaultLog.log(this, 2, e);
			throw new RemoteException("error.infranet", e);
		}
	}
	
	Object[] getSpecArray(PFieldSpecification dspec) throws RemoteException {
		try {
			ArrayList alist = new ArrayList();
			PCachedContext cxn = getAppController().getConnection();
			Enumeration enumx = getFieldSpec().getArrayEnumeration(cxn, getModel());

			while (enumx.hasMoreElements()) {
				PDataFieldSpecification fspec = (PDataFieldSpecification)enumx.nextElement();
				// append alters the element spec so that it addresses the display field inside
				// that element.
				fspec.append((PDataFieldSpecification)dspec);
				alist.add(new Object[] { getFieldWithRestriction(fspec) });
			}

			return alist.toArray(new Object[alist.size()][]);

		} catch (PBadFieldDescriptionException e) {
			if (DefaultLog.doLog(2))
				DefaultLog.log(this, 2, e);
			throw new RemoteException("error.baddesc", e);
		} catch (EBufException e) {
			throw createClientException(e);
		}
	}


	/** get table for this matrix
	  * @return array of field data to display appropriately per row
	  */
	public Object[][] getTable() throws RemoteException {
		return (Object[][])mTable;
	}

	
	/** get any portinfo field as selected a list of items
	  * @param rowList list of rows 1 to x  (index of row is 0 to x -1)
	  * @return ModelHandles of associated rows
	  */
	public PModelHandle[] getSelection(int[] rowList) throws  RemoteException {
		if (DefaultLog.doLog(8))
			DefaultLog.log(this, 8, "getSelection");
		try {
			PCachedContext cxn = getAppController().getConnection();
			if (DefaultLog.doLog(8))
				DefaultLog.log(this, 8, "getting sel items.  1st is" + rowList[0]);
			// Row numbers are matched against 0-based positions, and results fill mods in array
			// order, not rowList order. For example, {2,0} gives mods[0] = row 0 and mods[1] = row
			// 2. Rows past the end leave null entries.
			PModelHandle mods[] = new PModelHandle[rowList.length];

			int i = 0;
			int which = 0;
			// The selection walks the array field, read from the model when it is an FList.
			Object obj = cxn.lookupModel(getModel());
			if (obj instanceof FList)
				obj = cxn.getField((FList)obj, getFieldSpec());
			Enumeration enumx = ((SparseArray)obj).getValueEnumerator();
			while(enumx.hasMoreElements()) {
				obj = enumx.nextElement();

				for (int j = 0; j < rowList.length; j++) {
					if (which == rowList[j]) {
						mods[i++] = getModelHandle((FList)obj, cxn);
					}
				}
				which++;
			}

			return mods;
		} catch (EBufException e) {
			throw createClientException(e);
		}
	}

	/** get any portinfo field within a data structure for a list or item within a list
	  * @param item "list" means the current table.  "Item" is the 0 to x row selected
	  * @param row row number to select (index of row is 0 to x-1)
	  * @return array of field data to display appropriately per row
	  */
	public Object getSelectionDataFor(String item, int row) throws  RemoteException {
		PCachedContext cxn = getAppController().getConnection();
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
				// the array the table's rows came from, walked in the same order as they were
				if (obj instanceof FList)
					obj = cxn.getField((FList)obj, fspec);

				Enumeration enumx = ((SparseArray)obj).getValueEnumerator();
				// The loop consumes row+1 elements, so obj ends at position row. A row past the
				// end yields the last element.
				while((row >= 0) && enumx.hasMoreElements()) {
					obj = enumx.nextElement();
					row--;
				}
				if (!(obj instanceof FList))
					return null;

				return getModelHandle((FList)obj, cxn);
			} else {
				return null;
			}
		} catch (EBufException e) {
			throw createClientException(e);
		}
	}

    public void setUntypedData(boolean flag) throws RemoteException {
	mDataIsUntyped = flag;
    }

	private PModelHandle getModelHandle(FList flst, PCachedContext cxn)
		throws EBufException {
		PModelHandle mod;
		// This flag, set by setUntypedData, decides how every row handle from getSelection and
		// getSelectionDataFor is built. Untyped rows get a new model rooted at "/".
		if (mDataIsUntyped) {
			mod = cxn.createModelFrom(flst, "/");
		} else {
			mod = cxn.getOrCreateModelFrom(flst);
		}
		return mod;
	}

}
