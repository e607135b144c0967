package com.portal.pcm;

/**
 * class ArrayField
 * field for arrays of FLists, keyed by element id
 */
public class ArrayField extends Field {
  /**
   * Passes the field number and type unchanged to Field.
   */
  public ArrayField(int fieldNum, int type) {
	super(fieldNum, type);
  }
}
