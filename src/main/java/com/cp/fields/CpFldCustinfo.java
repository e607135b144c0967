/*
 * A SubStructField; synchronized getInst creates a shared instance on its first call and returns
 * that instance afterwards.
 */
package com.cp.fields;

import com.portal.pcm.SubStructField;

public class CpFldCustinfo extends SubStructField {
	private static CpFldCustinfo me = null;

	public CpFldCustinfo() {
		super(10132, 10);
	}

	static public synchronized CpFldCustinfo getInst() {
		if (me == null)
			me = new CpFldCustinfo();
		return me;
	}
}
