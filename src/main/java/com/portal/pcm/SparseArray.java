package com.portal.pcm;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;

/**
* SparseArray maps Integer indices to FList elements. <br>
* A null element is stored with a place-holder, so an index explicitly set to null
* is kept as an entry, although <code>elementAt</code> returns null for it just as
* for an index that has no entry.
*<p>How to iterate through a SparseArray ?<br>
* If the indices are contiguous and start at zero, the elements may be retrieved by
* using getSize() and accessing those elements in the range 0..size-1.
*<p>
* <code> for (int i = 0; i < alist.getSize(); i++) {<br>
* &nbsp; FList ea = alist.elementAt(i);<br>
* &nbsp; if (ea != null) { ... }<br>
* }</code>
*/

public class SparseArray extends AssocArray implements Externalizable
{

	/**
	 * The place-holder is compared by identity in elementAt and SAPairEnumeration, which turn it
	 * back into null before callers see it.
	 */
	private static Object nullObj = new Object(); // used as a place-holder for a null value.

	/**
	 * Writes the entry count, then one key and element pair per entry. elementAt turns the
	 * place-holder into null, so a null element is streamed as null.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		out.writeInt(getSize());
		Enumeration ek = getKeyEnumerator();
		while (ek.hasMoreElements())
		{
			Integer key = (Integer) ek.nextElement();
			FList ea = elementAt(key);
			out.writeObject(key);
			out.writeObject(ea);
		}
	}

	/**
	 * Clears first so the array holds only the streamed entries. A null element read back is
	 * stored as the place-holder, so its index stays an entry.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		clear();
		int s = in.readInt();

		for (int i = 0; i < s; i++)
		{
			Integer key = (Integer) in.readObject();
			FList val = (FList) in.readObject();
			if (val == null)
			{
				put(key, nullObj);
			}
			else
			{
				put(key, val);
			}
		}
	}

	/**
	* Returns the number of entries in this sparse array. <br>
	* This equals the highest index + 1 only when the entries are contiguous from zero.
	*/
	public int getSize()
	{
		return size();
	}

	/** returns the FList element at i. <br>This will be null if no element at i.
	*/
	public FList elementAt(int i)
	{
		return elementAt(new Integer(i));
	}

	/** returns the FList element at the given index. <br>
	* An index of -1 returns any element; null is returned if there is no element
	* at the index or it was set to null.
	*/
	public FList elementAt(Integer index)
	{
		// -1 is reserved for getAnyElement, so an entry stored at index -1 cannot be read back
		// through this method.
		if (index.intValue() == -1)
		{
			return getAnyElement();
		}
		Object obj = get(index);
		if (obj == nullObj)
		{
			return null;
		}
		return (FList) obj;
	}

	/**
	* Returns any FList element from the array. <br>
	 * This is convenient for an array where all
	* its entries are the same.
	 */
	public FList getAnyElement()
	{
		Enumeration enu = elements();
		if (enu.hasMoreElements())
		{
			Object obj = enu.nextElement();
			// The first value may be the place-holder, which is returned as null.
			return (obj instanceof FList) ? (FList) obj : null;
		}
		else
		{
			return null;
		}
	}

	/** adds the FList to the array at given index. <br>
	*/
	public void add(int i, FList val)
	{
		if (val == null)
		{
			put(new Integer(i), nullObj);
		}
		else
		{
			put(new Integer(i), val);
		}
	}

	/** appends element to the end of the array. <br>
	*/
	public void add(FList val)
	{
		int i = getSize();
		// Starts at the entry count and skips occupied indices; null elements count as occupied
		// because they hold the place-holder. E.g. entries at 0, 1 and 5: size is 3, index 3 is
		// free, so val goes to 3.
		while (get(new Integer(i)) != null)
		{
			i++;
		}
		if (val == null)
		{
			put(new Integer(i), nullObj);
		}
		else
		{
			put(new Integer(i), val);
		}
	}

	/**
	* Removes the element at i.
	*/
	public void remove(int i)
	{
		remove(new Integer(i));
	}

	/** returns the values of this array (in arbitrary order)
	*/
	public Enumeration getValueEnumerator()
	{
		return elements();
	}

	public Enumeration getKeyEnumerator()
	{
		return keys();
	}

	public PairEnumeration getPairs()
	{
		return new SAPairEnumeration();
	}

	public class SAPairEnumeration extends PairEnumeration
	{
		SAPairEnumeration()
		{
			super();
		}

		public Object nextElement()
		{
			Pair p = (Pair) super.nextElement();
			Object key = p.key();
			Object val = p.value();
			// Keys and values are stored as the place-holder for null, so both are turned back
			// into null here.
			if (key == nullObj)
			{
				key = null;
			}
			if (val == nullObj)
			{
				val = null;
			}
			return new Pair(key, val);
		}
	} // SAPairEnumeration

	/**
	Dumps this array to stdout */
	public void dump()
	{
		dump(0);
	}

	void dump(int indent)
	{
		// create tab string 
		String tabPrefix = "";
		for (int i = 0; i < indent; i++)
		{
			tabPrefix += "  ";
		}

		for (Enumeration e = getPairs(); e.hasMoreElements(); )
		{
			Pair p = (Pair) e.nextElement();
			// The cast requires every key to be an Integer.
			int no = ((Integer) p.key()).intValue();
			FList fl = (FList) p.value();
			if (fl != null)
			{
				System.out.println(tabPrefix + "[Element " + no + "]");				
				System.out.println(fl.toString());								
			}
			else
			{
				System.out.println(tabPrefix + "[Element " + no + "] (null)");
			}
		}
	}
}
