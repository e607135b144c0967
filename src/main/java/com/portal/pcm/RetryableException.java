package com.portal.pcm;

import java.util.Date;

/**
 Exception sub-class for exceptions which might be retryable.  If and how
 they are retried is up to the developer.
 */
public class RetryableException extends EBufException
{
  /** Constructor
      */
  public RetryableException(int epType, int epClass,  int epSubClass,
                            int field, int rec_id,  int epCode,
                            String file, FList in, int opcode,
                            int flags, Date timestamp, int retries,
                            FList out, EBufException parent, int secCode) {
    // All arguments go unchanged to EBufException; whether and how to retry is left to the caller.
    super(epType, epClass, epSubClass, field, rec_id, epCode, file, in, opcode,
          flags, timestamp, retries, out, parent, secCode);
  }
  
  /** Returns String representation.
      */
  public String toString() {
    // The "RetryableError - " prefix marks this exception apart from other EBufException text.
    return  new StringBuffer().append("RetryableError - ").append(super.
      toString()).toString();
  }
}
