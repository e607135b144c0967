/*
 * A StrField; getInst creates a single cached instance on first call, synchronized, then returns
 * it.
 */
package com.cp.fields;

import com.portal.pcm.StrField;

public class CpFldVsaName extends StrField {
	private static CpFldVsaName me = null;

	public CpFldVsaName() {
		super(10140, 5);
	}

	static public synchronized CpFldVsaName getInst() {
		if (me == null)
			me = new CpFldVsaName();
		return me;
	}
}
