package com.portal.pcm;

/**
 * class UIntField
 * field for unsigned int values
 */
public class UIntField extends Field {
  /**
   * Passes the field number and element id unchanged to Field.
   */
  public UIntField(int fieldNum, int elemId) {
	super(fieldNum, elemId);
  }
}
