/*
 * Field subclass that passes its field number and type unchanged to Field.
 */
package com.portal.pcm;

public class IntField extends Field {
	public IntField(int fieldNumber, int fieldType) {
		super(fieldNumber, fieldType);
	}
}
