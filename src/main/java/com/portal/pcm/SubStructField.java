package com.portal.pcm;

/**
 * class SubStructField
 * field for substruct values
 */
public class SubStructField extends Field {
  /**
   * Passes the field number and element id unchanged to Field.
   */
  public SubStructField(int fieldNum, int elemId) {
	super(fieldNum, elemId);
  }
}
