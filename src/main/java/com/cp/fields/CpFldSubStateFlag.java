/*
 * An EnumField; synchronized getInst creates one cached instance on first use and keeps returning
 * it.
 */
package com.cp.fields;

import com.portal.pcm.EnumField;

public class CpFldSubStateFlag extends EnumField {
	private static CpFldSubStateFlag me = null;

	public CpFldSubStateFlag() {
		super(10134, 3);
	}

	static public synchronized CpFldSubStateFlag getInst() {
		if (me == null)
			me = new CpFldSubStateFlag();
		return me;
	}
}
