/*
 * Defines a PCM integer field by passing 10129 and 1 to IntField; getInst lazily builds one
 * instance and returns that same object afterwards.
 */
package com.cp.fields;

import com.portal.pcm.IntField;

public class CpFldClientUser extends IntField {
	private static CpFldClientUser me = null;

	public CpFldClientUser() {
		super(10129, 1);
	}

	static public synchronized CpFldClientUser getInst() {
		if (me == null)
			me = new CpFldClientUser();
		return me;
	}
}
