package com.portal.pcm;

/**
 Field class containing a poid data element.
 */
public class PoidField extends Field
{
  public PoidField(int d, int t) {
    // d and t are passed unchanged to Field.
    super(d, t);
  }
}
