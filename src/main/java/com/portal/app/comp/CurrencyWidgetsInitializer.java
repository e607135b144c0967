package com.portal.app.comp;

import com.portal.bas.PClientContext;
import com.portal.common.BEIDManager;
import com.portal.common.CurrencyData;
import com.portal.common.SystemDefaultsManager;
import com.portal.pcm.PortalContext;

import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.ListModel;

/**
 * This class is used by the various Infranet Portal applications for initializing the 
 * Primary and secondary currency JComboBox. This class also keeps the state of those 
 * JComboBoxes. 
 */
public class CurrencyWidgetsInitializer
{
	/**
	 * CurrencyWidgetsInitializer constructor
	 * @param primCB the JComboBox which contains the primary currencies
	 * @param secCB the JComboBox which contains the secondary currencies
	 */		
	public CurrencyWidgetsInitializer(JComboBox primCB, JComboBox secCB)
	{
		mPrimaryCurrencyCB = primCB;
		mSecondaryCurrencyCB = secCB;
	}
	
	/**
	 * Initialize the primary currency combo box. The supported currencies are retrieved from the
	 * server and their names are displayed in a JComboBox. The primary currency for this database 
	 * is shown first selected in the JComboBox.
	 */
	public void selectPrimaryCurrency()
	{
		// A null combo box returns before mPrimaryCurrencies is loaded. selectSecondaryCurrency,
		// selectCurrencies and both index lookups then do nothing or return -1.
		if (mPrimaryCurrencyCB == null) 
			return;
		PortalContext ctx = PClientContext.getServices().getContext(); 
		mPrimaryCurrencies = 
			BEIDManager.getInstance(ctx).getSupportedCurrencyDataObjectsAsArray();
		DefaultComboBoxModel cbm =
			new DefaultComboBoxModel(mPrimaryCurrencies);
		mPrimaryCurrencyCB.setModel(cbm);
		
		//initialize the primary currency
		int primaryCurr = SystemDefaultsManager.getInstance(ctx).getPrimaryCurrency();
		// If the primary currency is not in the supported list, the first entry is selected. This
		// needs at least one supported currency, because index 0 is out of range on an empty
		// model.
		int listIndex = 0;
		for (int i = 0, n = mPrimaryCurrencies.length; i < n; i++)
		{
			if (mPrimaryCurrencies[i].getResourceID().intValue() == primaryCurr)
			{
				listIndex = i;
				break;
			}
		}
		mPrimaryCurrencyCB.setSelectedIndex(listIndex);
	}
	
	/**
	 * Initialize the secondary currency combo box with the secondary currencies of the
	 * selected primary currency. If there is at most one choice, the secondary currencies
	 * combo box is disabled.
	 */
	public void selectSecondaryCurrency()
	{
		// selectPrimaryCurrency must have run first, since it is what loads mPrimaryCurrencies.
		if ((mPrimaryCurrencies == null) || (mSecondaryCurrencyCB == null)) 
			return;
			
		CurrencyData currDataObj = (CurrencyData)mPrimaryCurrencyCB.getSelectedItem();
		if(currDataObj == null) 
			return;
		boolean isSecCurrReq = currDataObj.isSecondaryCurrencyRequired();
		Enumeration currData = currDataObj.getSecondaryCurrencies();
	
		//currency that require secondary but have none aren't allowed
		if(isSecCurrReq && currData == null)
		{
			// This early return skips setSecondaryCurrencyEnabledState, so the enabled state stays
			// as it was before.
			mSecondaryCurrencyCB.removeAllItems();
			return;
		}
			
		//gotsta fill secondary data
		if (mSecondaryCurrencyCB.getItemCount() != 0)
			mSecondaryCurrencyCB.removeAllItems();
			
		//if this one CAN have a secondary currency, let's add the "none" understood secondary
		if (!isSecCurrReq && currDataObj.isEuro())
		{
			// The "none" entry is created once and reused. It is added first, so when present it
			// sits at index 0.
			if(mCurrencyDataNone == null)
				mCurrencyDataNone = CurrencyData.getCurrencyDataNone(bundle.getString("currency.none"));
			mSecondaryCurrencyCB.addItem(mCurrencyDataNone);
		}

		if(currData != null)
		{
			for (;currData.hasMoreElements();)
			{
				CurrencyData secondaryCurrency =(CurrencyData)currData.nextElement();
				mSecondaryCurrencyCB.addItem(secondaryCurrency);
			}
		}
		// The combo box is enabled only with two or more items. For example, a euro currency with
		// "none" plus one secondary gives 2 items and is enabled.
		setSecondaryCurrencyEnabledState();	
	}
	
	/**
	 * If the secondary currency JComboBox contains at least 2 items its state should be 
	 * set to enabled. Otherwise, is should be disabled.
	 */
	public void setSecondaryCurrencyEnabledState()
	{
		if(mSecondaryCurrencyCB == null)
			return;
		boolean moreThanOneItem = (mSecondaryCurrencyCB.getItemCount() > 1);
		mSecondaryCurrencyCB.setEnabled(moreThanOneItem);
	}
	
	/**
	 * Searches through the supported primary currencies, looking for the currency
	 * with the corresponding resID.
	 * @param resID the id of the currency we are looking for
	 * @return the index of the primary currency in the combo box
	 */
	public int getPrimaryCurrencyIndex(int resID)
	{
		// Returns -1 both when the currencies are not loaded and when no match is found.
		if(mPrimaryCurrencies != null)
		{
			for (int i = 0, n = mPrimaryCurrencies.length; i < n; i++)
			{
				if (mPrimaryCurrencies[i].getResourceID().intValue() == resID)
				{
					return i;
				}
			}
			return -1;
		}
		return -1;
	}
	
	/**
	 * Searches through the supported secondary currencies, looking for the currency
	 * with the corresponding resID.
	 * @param resID the id of the currency we are looking for
	 * @return the index of the secondary currency in the combo box
	 */
	public int getSecondaryCurrencyIndex(int resID)
	{
		if(mPrimaryCurrencies != null && mSecondaryCurrencyCB != null)
		{
			// The search runs over the combo box model, so it includes the "none" entry, and the
			// index is a position in that model.
			ListModel cbm = mSecondaryCurrencyCB.getModel();
			int size = cbm.getSize();
			for (int i = 0; i < size; i++)
			{
				if (((CurrencyData)(cbm.getElementAt(i))).getResourceID().intValue() == resID)
				{
					return i;
				}
			}
			return -1;
		}
		return -1;
	}
	
	/**
	 * Selects the primary and secondary currencies specified by their resIds.
	 * @param primaryResID resource id of the primary currency to be selected
	 * @param secondaryResID resource id of the secondary currency to be selected
	 */
	public void selectCurrencies(int primaryResID, int secondaryResID)
	{
		if(mPrimaryCurrencies != null && mSecondaryCurrencyCB != null)
		{
			// A primary currency must be selected, because the selected item's resource id is
			// unboxed here.
			int currPrimResId =
				((CurrencyData)(mPrimaryCurrencyCB.getSelectedItem())).getResourceID();

			CurrencyData secondary =
				(CurrencyData)(mSecondaryCurrencyCB.getSelectedItem());
			if(primaryResID != currPrimResId)
			{	
				// If primaryResID is not supported, the index is -1, which clears the primary
				// selection.
				int listIndex = getPrimaryCurrencyIndex(primaryResID);
				mPrimaryCurrencyCB.setSelectedIndex(listIndex);
			}
			
			int listIndex = getSecondaryCurrencyIndex(secondaryResID);
			// An unknown secondary id leaves the current secondary selection unchanged.
			if(listIndex != -1)
				mSecondaryCurrencyCB.setSelectedIndex(listIndex);
		}
	}
		
	private JComboBox mPrimaryCurrencyCB;	// the currency combo box
	private JComboBox mSecondaryCurrencyCB;	// the secondary currency combo box
	private CurrencyData mCurrencyDataNone; //null secondary currency object
	private CurrencyData[] mPrimaryCurrencies;
	/**
	 * Supplies the "currency.none" label for the secondary "none" entry.
	 */
	private ResourceBundle bundle = 
		ResourceBundle.getBundle("com.portal.app.cc.CustomerCenterResources");
}
