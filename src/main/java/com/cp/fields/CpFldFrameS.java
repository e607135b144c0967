/*
 * Defines a PCM string field by passing 10125 and 5 to StrField; getInst lazily builds one
 * instance and returns that same object afterwards.
 */
package com.cp.fields;

import com.portal.pcm.StrField;

public class CpFldFrameS extends StrField {
	private static CpFldFrameS me = null;

	public CpFldFrameS() {
		super(10125, 5);
	}

	static public synchronized CpFldFrameS getInst() {
		if (me == null)
			me = new CpFldFrameS();
		return me;
	}
}
