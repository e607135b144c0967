/*
 * An IntField; synchronized getInst creates the cached instance when first asked and returns it
 * afterwards.
 */
package com.cp.fields;

import com.portal.pcm.IntField;

public class CpFldVendorId extends IntField {
	private static CpFldVendorId me = null;

	public CpFldVendorId() {
		super(10137, 1);
	}

	static public synchronized CpFldVendorId getInst() {
		if (me == null)
			me = new CpFldVendorId();
		return me;
	}
}
