package com.portal.pcm;

/**
 * class BufField
 * field for Buffer values
 */
public class BufField extends Field {
  /**
   * Passes the field number and type unchanged to Field.
   */
  public BufField(int fieldNum, int type) {
	super(fieldNum, type);
  }
}
