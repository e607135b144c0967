/*
 * A StrField; the synchronized getInst makes one shared instance on first call and hands back that
 * one later.
 */
package com.cp.fields;

import com.portal.pcm.StrField;

public class CpFldVendorAbbr extends StrField {
	private static CpFldVendorAbbr me = null;

	public CpFldVendorAbbr() {
		super(10136, 5);
	}

	static public synchronized CpFldVendorAbbr getInst() {
		if (me == null)
			me = new CpFldVendorAbbr();
		return me;
	}
}
