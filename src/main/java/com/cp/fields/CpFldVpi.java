/*
 * An IntField; getInst lazily creates one cached instance under the class lock and returns it.
 */
package com.cp.fields;

import com.portal.pcm.IntField;

public class CpFldVpi extends IntField {
	private static CpFldVpi me = null;

	public CpFldVpi() {
		super(10139, 1);
	}

	static public synchronized CpFldVpi getInst() {
		if (me == null)
			me = new CpFldVpi();
		return me;
	}
}
