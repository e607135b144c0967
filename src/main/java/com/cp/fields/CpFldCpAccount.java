/*
 * An IntField whose getInst lazily builds one shared instance, synchronized on the class, and
 * returns it.
 */
package com.cp.fields;

import com.portal.pcm.IntField;

public class CpFldCpAccount extends IntField {
	private static CpFldCpAccount me = null;

	public CpFldCpAccount() {
		super(10131, 1);
	}

	static public synchronized CpFldCpAccount getInst() {
		if (me == null)
			me = new CpFldCpAccount();
		return me;
	}
}
