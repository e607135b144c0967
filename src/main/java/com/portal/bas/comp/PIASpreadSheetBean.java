package com.portal.bas.comp;

import com.portal.bas.PModelHandle;

/** BEAN Controller for Spreadsheet component 
  */
public interface PIASpreadSheetBean extends java.rmi.Remote {

	/** get table for this matrix
	  * @return array of field data to display appropriately per row
	  */
	public Object[][] getTable() throws java.rmi.RemoteException;

	
	/** get any portinfo field as selected a list of items
	 * @param rowList list of rows 1 to x  (index of row is 0 to x -1)
	 * @return ModelHandles of associated rows
	 */
	public PModelHandle[] getSelection(int[] rowList) throws java.rmi.RemoteException;

	/**
	 * When true, row model handles are built as untyped models.
	 */
	public void setUntypedData(boolean value) throws java.rmi.RemoteException;

}
