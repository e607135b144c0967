package com.portal.bas.comp;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.TableColumnModel;

/**
 * Sorts the table on a single click on a column header, flipping the direction from the state
 * shown by that column's header renderer.
 */
class HeaderMouseListener extends MouseAdapter {
	private PIASpreadSheet mTable;

	HeaderMouseListener(PIASpreadSheet table){mTable = table;}
		
	public void mouseClicked(MouseEvent e)
	{
		TableColumnModel columnModel = mTable.getColumnModel();		
		int viewColumn = columnModel.getColumnIndexAtX(e.getX());		
		// The model index is used only to detect a click outside every column (-1); the sort
		// itself is driven by the view index.
		int column = mTable.convertColumnIndexToModel(viewColumn);		
		
		if(e.getClickCount() == 1 && column != -1) {
						 		
			PSorterModel model = (PSorterModel) mTable.getModel();
			// Mark only the clicked column as the sorting column.
			setSortColumnHeader(columnModel,viewColumn);
			
			// Toggle the sort direction: if the header is currently ascending
			// sort descending, otherwise sort ascending.
			
			boolean ascending =  false;
			// A column without a header renderer keeps ascending false, so its first click always
			// sorts descending.
			InternalHeaderRenderer headerRenderer = (InternalHeaderRenderer)columnModel.getColumn(viewColumn).getHeaderRenderer();
												
			if(headerRenderer != null) {					
				if(headerRenderer.isAscending()) {
				    ascending = false;						
				}				
				else {
				    ascending = true;
				}
			}
						
			mTable.sortByColumn(viewColumn,ascending);			 				
		}				
	}	
	
	
	/**
	* Our header renderer can be shared amongst many table headers
	* we want to set our sort icon on the table to be based upon the 
	* column the user clicks on
	*/
	
	public void setSortColumnHeader(TableColumnModel columnModel, int columnSelected) {
		InternalHeaderRenderer renderer = null;
		// Every renderer's flag is reset, not just the clicked one, so only one header shows a
		// sort icon even when renderers are shared.
		for(int index = 0 ; index < columnModel.getColumnCount();index++) {
			renderer = (InternalHeaderRenderer)columnModel.getColumn(index).getHeaderRenderer();
			
			if(renderer != null) {											
				if(index == columnSelected)
					renderer.setSortingColumn(true);				
				else 
					renderer.setSortingColumn(false);							
			}			
		}		
	}
	
}
