package com.portal.pcm;

/**
 * class EnumField
 * field for enum values
 */
public class EnumField extends Field {
  /**
   * Passes the field number and type unchanged to Field.
   */
  public EnumField(int fieldNum, int type) {
	super(fieldNum, type);
  }
}
