/*
 * An ArrayField; getInst lazily creates a shared instance under the class lock and returns it
 * thereafter.
 */
package com.cp.fields;

import com.portal.pcm.ArrayField;

public class CpFldVendor extends ArrayField {
	private static CpFldVendor me = null;

	public CpFldVendor() {
		super(10135, 9);
	}

	static public synchronized CpFldVendor getInst() {
		if (me == null)
			me = new CpFldVendor();
		return me;
	}
}
