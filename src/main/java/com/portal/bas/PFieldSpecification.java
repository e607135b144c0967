/*
 * Serializable base for field specifications, with marker indices for any element and for all
 * elements.
 */
package com.portal.bas;

import java.io.Serializable;

public abstract class PFieldSpecification implements Serializable {

public static final int ELEM_ANY = -1;
public static final int ELEM_ALL = -2;

    PFieldSpecification() {}
}
