package com.portal.pcm;

/**
 * class StrField
 * field for string values
 */
public class StrField extends Field {

  /**
   * Passes the field number and element id unchanged to Field.
   */
  public StrField(int fieldNum, int elemId) {
	super(fieldNum, elemId);
  }
}
