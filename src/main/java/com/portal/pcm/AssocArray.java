package com.portal.pcm;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A table of keys and values that can be walked as Pairs.
 */
public class AssocArray extends Hashtable implements FArrayRef {

	public PairEnumeration getPairs() {
		return new PairEnumeration();
	}

	public static class Pair {
		private Object key;
		private Object value;

		public Pair(Object key, Object value) {
			this.key = key;
			this.value = value;
		}

		public Object key() {
			return key;
		}

		public Object value() {
			return value;
		}
	}

	/**
	 * Walks the keys as they stand when it is made, returning each with its value.
	 */
	public class PairEnumeration implements Enumeration {
		private Enumeration keys;

		public PairEnumeration() {
			keys = keys();
		}

		public boolean hasMoreElements() {
			return keys.hasMoreElements();
		}

		public Object nextElement() {
			Object key = keys.nextElement();
			return new Pair(key, get(key));
		}
	}
}
