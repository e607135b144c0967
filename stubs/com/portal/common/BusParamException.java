// Stand-in for the outside class com.portal.common.BusParamException (not in the first commit):
// thrown for a business parameter that is not set or not a number.
package com.portal.common;

public class BusParamException extends Exception {

	public BusParamException(String msg) {
		super(msg);
	}
}
