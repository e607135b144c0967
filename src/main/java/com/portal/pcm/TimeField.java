package com.portal.pcm;

/**
 * class TimeField
 * field for time values
 */
public class TimeField extends Field {

  /**
   * Passes the field number and element id unchanged to Field.
   */
  public TimeField(int fieldNum, int elemId) {
	super(fieldNum, elemId);
  }
}
