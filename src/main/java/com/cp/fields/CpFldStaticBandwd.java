/*
 * A StrField whose synchronized getInst creates one cached instance the first time and returns it
 * on later calls.
 */
package com.cp.fields;

import com.portal.pcm.StrField;

public class CpFldStaticBandwd extends StrField {
	private static CpFldStaticBandwd me = null;

	public CpFldStaticBandwd() {
		super(10133, 5);
	}

	static public synchronized CpFldStaticBandwd getInst() {
		if (me == null)
			me = new CpFldStaticBandwd();
		return me;
	}
}
