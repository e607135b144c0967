/*
 * A StrField; getInst creates a shared instance on first call, under the class lock, then reuses
 * it.
 */
package com.cp.fields;

import com.portal.pcm.StrField;

public class CpFldCityCode extends StrField {
	private static CpFldCityCode me = null;

	public CpFldCityCode() {
		super(10130, 5);
	}

	static public synchronized CpFldCityCode getInst() {
		if (me == null)
			me = new CpFldCityCode();
		return me;
	}
}
