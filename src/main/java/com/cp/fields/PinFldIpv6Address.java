/*
 * A StrField; the synchronized getInst lazily builds a shared instance and returns the same one on
 * later calls.
 */
package com.cp.fields;

import com.portal.pcm.StrField;

public class PinFldIpv6Address extends StrField {
	private static PinFldIpv6Address me = null;

	public PinFldIpv6Address() {
		super(10141, 5);
	}

	static public synchronized PinFldIpv6Address getInst() {
		if (me == null)
			me = new PinFldIpv6Address();
		return me;
	}
}
