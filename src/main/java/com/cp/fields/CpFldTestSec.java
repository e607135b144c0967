/*
 * Defines a PCM integer field by passing 19999 and 1 to IntField; getInst lazily builds one shared
 * instance.
 */
package com.cp.fields;

import com.portal.pcm.IntField;

public class CpFldTestSec extends IntField {
	private static CpFldTestSec me = null;

	public CpFldTestSec() {
		super(19999, 1);
	}

	static public synchronized CpFldTestSec getInst() {
		if (me == null)
			me = new CpFldTestSec();
		return me;
	}
}
