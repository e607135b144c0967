/*
 * A Field subclass whose only code passes the id and type to Field.
 */
package com.portal.pcm;

public class ObjField extends Field
	{
	public ObjField( int id, int type ) { super( id, type ); }
	}
