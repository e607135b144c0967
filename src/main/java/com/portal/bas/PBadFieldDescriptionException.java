/*
 * A checked exception carrying an optional detail message.
 */
package com.portal.bas;

public class PBadFieldDescriptionException extends Exception {
	
	public PBadFieldDescriptionException(String msg) {
		super(msg);
	}

	public PBadFieldDescriptionException() {
	}
}
