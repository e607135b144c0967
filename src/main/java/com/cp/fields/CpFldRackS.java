/*
 * Defines a PCM string field by passing 10126 and 5 to StrField; getInst lazily builds one shared
 * instance.
 */
package com.cp.fields;

import com.portal.pcm.StrField;

public class CpFldRackS extends StrField {
	private static CpFldRackS me = null;

	public CpFldRackS() {
		super(10126, 5);
	}

	static public synchronized CpFldRackS getInst() {
		if (me == null)
			me = new CpFldRackS();
		return me;
	}
}
