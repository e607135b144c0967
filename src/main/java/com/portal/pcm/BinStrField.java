package com.portal.pcm;

/**
 * class BinStrField
 * field for binary strings (byte[])
 */
public class BinStrField extends Field {
  /**
   * Passes the field number and type unchanged to Field.
   */
  public BinStrField(int fieldNum, int type) {
	super(fieldNum, type);
  }
}
