package com.portal.app.comp;

import com.portal.bas.PModelHandle;
import com.portal.bas.comp.PIASpecSpreadSheet;

/**
 * Any object that implements PSearchProducer runs searches and reports
 * to its PSearchInfoListeners
 */
public interface PSearchProducer
{
	/** add a listener from the interface */
	public void addSearchInfoListener(PSearchInfoListener l);
	/** remove a listener from the interface */
	public void removeSearchInfoListener(PSearchInfoListener l);
	/** do a search on an existing account */
	public void setSingleDBSearchEnabled(boolean b);
	/** set the id of the account to search in */
	public void setSingleDBSearchID(long id);
	/** set the id of the account to search in */
	public void setSingleDBSearchID(PModelHandle mh);
	/** stop the search */
	public void stop();
	/** perform the search */
	public void search();
	public void clear();
	public void setSpreadSheet(PIASpecSpreadSheet l);
	public void setBrandStatus(boolean status);
	/**
	 * The scope's equals compares only the group handle and trimmed name.
	 */
	public void setSelectedBrand(PScopeEntryPoint scope);
	public void setAllBrandsStatus(boolean status);
	public void setBrandTree(PBrandTree tree); 
}
