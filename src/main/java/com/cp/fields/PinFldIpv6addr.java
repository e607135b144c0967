/*
 * A BinStrField; synchronized getInst creates a cached instance on the first call and returns it
 * after that.
 */
package com.cp.fields;

import com.portal.pcm.BinStrField;

public class PinFldIpv6addr extends BinStrField {
	private static PinFldIpv6addr me = null;

	public PinFldIpv6addr() {
		super(10142, 12);
	}

	static public synchronized PinFldIpv6addr getInst() {
		if (me == null)
			me = new PinFldIpv6addr();
		return me;
	}
}
