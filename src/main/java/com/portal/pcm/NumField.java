/*
 * A Field subclass that only passes its id and type to Field.
 */
package com.portal.pcm;

public class NumField extends Field
	{
	public NumField( int id, int type ) { super( id, type ); }
	}
