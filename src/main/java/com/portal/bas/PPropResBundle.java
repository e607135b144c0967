package com.portal.bas;

import java.io.IOException;
import java.io.InputStream;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * This class subclasses PropertyResourceBundle to expose setParent() and getParent().
 */
class PPropResBundle extends PropertyResourceBundle {

	/**
	* Creates a property resource bundle from a stream.
	*
	* @param stream  An InputStream object.
	*
	* @exception java.io.IOException
	*/
	public PPropResBundle(InputStream stream) throws IOException{
		super(stream);
	}

	/**
	* Sets the parent resource accessor object.
	* @param p A resource accessor object.
	*/
	public void setParent(ResourceBundle p) {
		// ResourceBundle.setParent is protected; this override lets PResourceFactory call it from
		// the same package.
		super.setParent(p);
	}
	/**
	 * Returns the parent of this ResourceBundle
	 */
	public ResourceBundle getParent() {
		// Reads the inherited field directly; it is null until setParent is called.
		return parent;
	}

}
