/*
 * Combo-box model that reads its items from a Dictionary rather than the inherited list, treating
 * each value as an item and its Integer key as that item's code. Listener registration is ignored,
 * so views are not told of dictionary changes.
 */
package com.portal.app.comp;

import java.util.Dictionary;
import java.util.Enumeration;

import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ListDataListener;

class MapModel extends DefaultComboBoxModel
{
	public MapModel(Dictionary initialMap)
	{
		mMap = initialMap;
	}

	public Dictionary getMap()
	{
		return mMap;
	}
	
	public void addListDataListener(ListDataListener l)
	{
	}

	public Object getElementAt(int index)
	{
		// not constant time: a Dictionary only offers an
		// enumeration of its elements.
		Enumeration elements = mMap.elements();
		Object element = elements.nextElement();
		// For index 2 the loop advances twice more and returns the third value; an index past the
		// end returns the last value.
		for (int i = index; (elements.hasMoreElements()) && (i-- != 0);)
		{
			element = elements.nextElement();
		}
		return element;
	}
	
	public int getSize() {
		return mMap.size();
	}
	
	public void removeListDataListener(ListDataListener l) {
	}
	
	public Integer getValue(Object element) {
		Integer key = null;
		for (Enumeration keys = mMap.keys(); keys.hasMoreElements();) {
			key = (Integer) keys.nextElement();
			if (element.equals(mMap.get(key)))
				return key;
		}
		return null;
	}
	
	Dictionary mMap;
}
