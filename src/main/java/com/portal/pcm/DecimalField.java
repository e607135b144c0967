package com.portal.pcm;

/**
 * class DecimalField
 * field for BigDecimal values
 */
public class DecimalField extends Field {
  /**
   * Passes the field number and type unchanged to Field.
   */
  public DecimalField(int fieldNum, int type) {
	super(fieldNum, type);
  }
}
