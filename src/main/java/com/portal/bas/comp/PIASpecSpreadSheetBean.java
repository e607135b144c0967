package com.portal.bas.comp;

import com.portal.app.util.CellVal;
import com.portal.app.util.TableUpdateRegion;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Remote controller interface for the spec spreadsheet table component.<P>
 */


public interface PIASpecSpreadSheetBean extends Remote {
	/**
	 * Retrieves Table/Box Data model.<P>
	 *
	 * @return - table data array
	 */
	public Object[][] getTable() throws RemoteException;
	/**
	 * Retrieves Table/Box Update Region model.<P>
	 *
	 * @return - regional update parameters
	 */
	public TableUpdateRegion getRegion(int r1, int c1, int r2, int c2)
		throws RemoteException;
	/**
	 * Retrieves implicit Table/Box Update Region model.<P>
	 *
	 * @return - regional update parameters
	 */
	public TableUpdateRegion getRegion() throws RemoteException;
	/**
	 * Set current table/box data model.<P>
	 *
	 * @param data is a Vector representation of
	 * the table data
	 */
	public void setData(Vector data) throws RemoteException;
	/**
	  * Sets the display description of a single column<P>
	  *
	  */
	public void setColumnDisplayDescription(CellVal cv) throws RemoteException;

	/**
	  * Sets the model description which ties a single column
	  * to the data Model<P>
	  *
	  */
	public void setColumnModelDescription(CellVal cv) throws RemoteException;

	/**
	 * Returns the table in primary currency. The client clears its secondary-currency flag before
	 * showing it.
	 */
	public Object[][] revertToPrimary() throws RemoteException;
	/**
	 * currencyDPY holds CellVal entries whose Boolean value marks a column as currency. This form
	 * converts the controller's current table; the client accepts a null result and keeps its
	 * display.
	 */
	public Object[][] toggleCurrency(ArrayList currencyDPY, int primary, int secondary)
		throws RemoteException;
	/**
	 * Converts the given data instead of the current table. The client calls this from setData
	 * while secondary currency is shown.
	 */
	public Object[][] toggleCurrency(ArrayList currencyDPY, int primary, int secondary, Vector data)
		throws RemoteException;
	/**
	  * Set the enable flag which indicates the status of untyped model data.<P>
	  *
	  */
	public void setUntypedData(boolean newFlag) throws RemoteException;
}
