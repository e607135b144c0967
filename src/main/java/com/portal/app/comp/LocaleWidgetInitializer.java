package com.portal.app.comp;

import com.portal.bas.PClientContext;
import com.portal.common.InfranetLocaleData;
import com.portal.common.InfranetLocaleManager;
import com.portal.pcm.PortalContext;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * This class is used by the Infranet Portal application for initializing the 
 * Supported locales combo box. This class also keeps the state of the combo box. 
 */
public class LocaleWidgetInitializer
{

	private JComboBox mLanguageCB;
	private ResourceBundle bundle = 
		ResourceBundle.getBundle("com.portal.app.cc.CustomerCenterResources");

	/**
	 * LocaleWidgetInitializer constructor
	 * @param cb the JComboBox which contains the supported locales
	 */		
	public LocaleWidgetInitializer(JComboBox cb)
	{
		// With a null combo box, mLanguageCB stays null and selectLocale does nothing.
		if(cb != null)
		{
			mLanguageCB = cb;
			PortalContext ctx = PClientContext.getServices().getContext();
			// 2 selects the supported locales
			InfranetLocaleData[] loc =
				InfranetLocaleManager.getInstance(ctx).getLocalesAsArray(Locale.getDefault(), 
				2);
			DefaultComboBoxModel cbm = new DefaultComboBoxModel(loc);
			mLanguageCB.setModel(cbm);
			// The default locale is preselected only after the model is installed, because
			// selectLocale searches that model.
			selectLocale(Locale.getDefault());
		}
	}

	/**
	 * Initialize the selected value of the combo box to the locale desired.
	 * An exact match is preferred; otherwise a looser match is selected.
	 * If neither is found the selection is left unchanged.
	 * @param loc the locale used to initialize the combo box
	 */		
	public void selectLocale(Locale loc)
	{
		if(mLanguageCB != null)
		{
			// The cast relies on the DefaultComboBoxModel installed by the constructor. A model
			// swapped in elsewhere would fail here.
			DefaultComboBoxModel cbm = 
				(DefaultComboBoxModel) mLanguageCB.getModel();
			int size = cbm.getSize();
			boolean found = false;
		
			for(int i = 0; i < size; i++)
			{
				if(((InfranetLocaleData) cbm.getElementAt(i)).isEqual(loc, true))	
				{	
					mLanguageCB.setSelectedIndex(i);
					found = true;
					break;
				}
			}
		
			// The loose match runs only when no exact match exists. In each pass the first
			// matching entry wins.
			if(found == false)
			{
				for (int i =0 ; i < size; i++)
				{
					if(((InfranetLocaleData) cbm.getElementAt(i)).isEqual(loc, false))
					{
						mLanguageCB.setSelectedIndex(i);
						found = true;
						break;
					}
				}
			}
		}
	}
}
