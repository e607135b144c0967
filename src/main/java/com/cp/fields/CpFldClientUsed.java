/*
 * Defines a PCM integer field by passing 10128 and 1 to IntField; getInst lazily builds one
 * instance and returns that same object afterwards.
 */
package com.cp.fields;

import com.portal.pcm.IntField;

public class CpFldClientUsed extends IntField {
	private static CpFldClientUsed me = null;

	public CpFldClientUsed() {
		super(10128, 1);
	}

	static public synchronized CpFldClientUsed getInst() {
		if (me == null)
			me = new CpFldClientUsed();
		return me;
	}
}
