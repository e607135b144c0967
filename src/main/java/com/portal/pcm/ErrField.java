package com.portal.pcm;

/**
 * class ErrField
 * field for errors (EBufException)
 */
public class ErrField extends Field {
  /**
   * Passes the field number and type unchanged to Field.
   */
  public ErrField(int fieldNum, int type) {
	super(fieldNum, type);
  }
}
