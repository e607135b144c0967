/*
 * Defines a PCM enum field by passing 10127 and 3 to EnumField; getInst lazily builds one instance
 * and returns that same object afterwards.
 */
package com.cp.fields;

import com.portal.pcm.EnumField;

public class CpFldPppoeStatus extends EnumField {
	private static CpFldPppoeStatus me = null;

	public CpFldPppoeStatus() {
		super(10127, 3);
	}

	static public synchronized CpFldPppoeStatus getInst() {
		if (me == null)
			me = new CpFldPppoeStatus();
		return me;
	}
}
