package com.portal.bas.comp;

import com.portal.bas.PClientContext;
import com.portal.bas.PCollectDataEvent;

import java.awt.IllegalComponentStateException;
import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * This class extends PIAEnumField such that a single, optional, String argument
 * is provided, which is shown as an extra choice in the drop-down list. This
 * choice is stored under the key Integer.MIN_VALUE, so it is placed first in the
 * ordered list of choices.
 * <p>
 * If no value is provided for the defaultString argument, no extra choice is
 * added.
 * <p>
 * If the extra choice is currently selected when the collectData method in this
 * class is invoked, then no data is collected.
 * 
 * @see com.portal.bas.comp.PIAEnumField
 */

public class PIADefaultChoiceEnumField extends com.portal.bas.comp.PIAEnumField {
	private String mDefaultString = null;

	/** creates an enum choice input field. */
	public PIADefaultChoiceEnumField() {
	}

	/**
	 * This constructor is used to enable inclusion of a defaultString choice in the
	 * set of choices available to the user.
	 * 
	 * @param defaultString The String to represent the defaultString choice.
	 */
	public PIADefaultChoiceEnumField(String defaultString) {
		mDefaultString = defaultString;
	}

	/**
	 * This setter method is available for alteration of the defaultString choice
	 * String value after the component is constructed.
	 * <p>
	 * The value is only used when the model is built.
	 */
	public void setDefaultString(String s) {
		mDefaultString = s;
	}

	public String getDefaultString() {
		return mDefaultString;
	}

	/**
	 * When the defaultString choice is currently selected, the method exits
	 * without collecting any data.
	 * 
	 * @param e A PCollectDataEvent passed to the method by the call from framework
	 *          methods.
	 */
	public void collectData(PCollectDataEvent e) {
		String s = (String) getSelectedItem();
		// The selected text is compared, so a real choice whose text equals the default string is
		// also skipped.
		if ((mDefaultString != null) && (mDefaultString.equals(s)) == true) {
			return;
		}
		super.collectData(e);
	}

	/** modified for use with defaultString String */
	@SuppressWarnings("deprecation")
	void buildModel() throws RemoteException {
		try {
			String format = getDisplayFieldFormat();
			// With no format the existing model is kept as is.
			if (format == null) {
				return;
			}
			TreeMap dummy = new TreeMap();
			Integer[] ia = this.findChoices(format);
			String s = null;
			for (int loop = 0; loop < ia.length; loop++) {
				s = formatData(ia[loop]);
				dummy.put(ia[loop], s);
			}
			if (mDefaultString != null) {
				// Integer.MIN_VALUE sorts first among the Integer keys, so the extra choice is
				// always at index 0. A real choice with that key would be replaced.
				dummy.put(new Integer(Integer.MIN_VALUE), mDefaultString);
			}
			setModel(new SortedMapModel(this, dummy));
		} catch (ParseException pe) {
			// Only a bad format reaches the caller. Other exceptions are logged, and the old model
			// is kept.
			throw new RemoteException("Bad Format", pe);
		} catch (IllegalComponentStateException e) {
			PClientContext.getServices().logRemote("PIADefaultChoiceEnumField.buildModel", e.getLocalizedMessage());
		} catch (Exception e) {
			PClientContext.getServices().logRemote("PIADefaultChoiceEnumField.buildModel", e.getLocalizedMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Retrieves the integer value for the item that is currently selected in this
	 * component's dropdown list. If no item is selected, then -1 is returned.
	 * 
	 * @return int
	 */
	public int getSelectedValue() {
		Object selItem = getSelectedItem();
		if (selItem == null) {
			return -1;
		}
		// When the extra choice is selected, the result is Integer.MIN_VALUE, not -1.
		return ((SortedMapModel) getModel()).getValue(selItem);
	}

	/**
	 * Helper class used as the managing collection underlying the display list
	 * supported by this component.
	 * 
	 */
	static class SortedMapModel extends javax.swing.DefaultComboBoxModel implements java.io.Serializable {
		private SortedMap mMap;
		private final PIADefaultChoiceEnumField owner;

		/**
		 * The map is used as given, not copied, so changes made through the model also change the
		 * caller's map.
		 */
		public SortedMapModel(PIADefaultChoiceEnumField owner, SortedMap oldMap) {
			this.owner = owner;
			this.mMap = null;
			this.mMap = oldMap;
		}

		public int getSize() {
			return mMap.size();
		}

		/**
		 * Indexes follow ascending key order. Each lookup copies the key set, so it costs time
		 * linear in the size.
		 */
		public Object getElementAt(int index) {
			Object result = null;
			Integer i = getValueAt(index);
			if (i != null) {
				result = mMap.get(i);
			}
			return result;
		}

		/**
		 * This searches by display text; with duplicate texts, the lowest key wins.
		 */
		public int getIndexOf(Object anObject) {
			int result = -1;
			String search = (String) anObject;
			int loop = 0;
			Iterator iter = mMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				String value = (String) entry.getValue();
				if ((value != null) && (value.equals(search))) {
					result = loop;
					break;
				}
				loop++;
			}
			return result;
		}

		public void removeElementAt(int index) {
			Integer i = getValueAt(index);
			if (i != null) {
				mMap.remove(i);
			}
		}

		public void removeElement(Object anObject) {
			Integer i = getValue(anObject);
			if (i != null) {
				mMap.remove(i);
			}
		}

		public void removeAllElements() {
			mMap.clear();
		}

		public Integer getValueAt(int i) {
			Integer returnValue = null;
			Object[] al = mMap.keySet().toArray();
			if (al.length > i) {
				returnValue = (Integer) al[i];
			}
			return returnValue;
		}

		public Integer getValue(Object o) {
			Integer returnValue = null;
			if (o == null) {
				return returnValue;
			}
			String key = (String) o;
			Iterator iter = mMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				String value = (String) entry.getValue();
				if ((value != null) && (value.equals(key))) {
					returnValue = (Integer) entry.getKey();
					break;
				}
			}
			return returnValue;
		}

		/**
		 * Keys must be Integers, because getValueAt and getValue cast them.
		 */
		public void put(Object key, Object value) {
			mMap.put(key, value);
		}

		public boolean containsKey(Object key) {
			return mMap.containsKey(key);
		}

		public boolean containsValue(Object value) {
			return mMap.containsValue(value);
		}
	}
}
