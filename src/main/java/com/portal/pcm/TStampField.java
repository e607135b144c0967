package com.portal.pcm;

/**
 * class TStampField
 * field for timestamps
 */
public class TStampField extends Field {

  /**
   * Passes the field number and element id unchanged to Field.
   */
  public TStampField(int fieldNum, int elemId) {
	super( fieldNum, elemId);
  }
}
