/*
 * A StrField whose getInst, synchronized on the class, lazily creates one shared instance and
 * reuses it.
 */
package com.cp.fields;

import com.portal.pcm.StrField;

public class CpFldVendorName extends StrField {
	private static CpFldVendorName me = null;

	public CpFldVendorName() {
		super(10138, 5);
	}

	static public synchronized CpFldVendorName getInst() {
		if (me == null)
			me = new CpFldVendorName();
		return me;
	}
}
