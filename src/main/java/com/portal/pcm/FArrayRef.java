package com.portal.pcm;

import java.util.Enumeration;

/**
 * An array value of an FList, walked as key/value pairs (AssocArray.Pair).
 */
public interface FArrayRef {
	Enumeration getPairs();
}
