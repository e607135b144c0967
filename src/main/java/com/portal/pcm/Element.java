package com.portal.pcm;

/**
 * A field that names one element of an array; FList reports its element id in errors.
 */
public interface Element {
	int getElementID();
}
