/*
 * Defines a PCM enum field by passing 10109 and 3 to EnumField; getInst lazily builds one instance
 * and returns that same object afterwards.
 */
package com.cp.fields;

import com.portal.pcm.EnumField;

public class CpFldPvcControlSec extends EnumField {
	private static CpFldPvcControlSec me = null;

	public CpFldPvcControlSec() {
		super(10109, 3);
	}

	static public synchronized CpFldPvcControlSec getInst() {
		if (me == null)
			me = new CpFldPvcControlSec();
		return me;
	}
}
