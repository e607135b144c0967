package com.portal.pcm;

/**
 * class TextBufField
 * field for TEXTBUF values
 */
public class TextBufField extends Field {
  /**
   * Passes the field number and element id unchanged to Field.
   */
  public TextBufField(int fieldNum, int elemId) {
	super( fieldNum, elemId );
  }
}
