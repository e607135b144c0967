package com.portal.bas;

import java.io.Serializable;

/** 
 * This class is a simple container 'data' to hold a value with a per entity restriction.
 */
public class PRestrictedValue implements Serializable {

    /**
     * Neither field has a setter, so the pair is fixed once built. Serializing the pair also needs
     * the value to be serializable.
     */
    private Object mValue;
    private PRestriction mRes;
	
    /**
     * constructor
     */
    public PRestrictedValue(Object value, PRestriction res) {
	mValue = value;
	mRes = res;
    }

    /**
     * Returns the value
     */
    public Object getValue() {
	return mValue;
    }


    /**
     * Returns the Restriction
     */
    public PRestriction getRestriction() {
	return mRes;
    }

}
