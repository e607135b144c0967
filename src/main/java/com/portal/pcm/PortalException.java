package com.portal.pcm;

/**
 Convenience class for use when creating Exceptions that occur on the Java
 side of the Portal environment.
 @see java.lang.Exception
 */
public class PortalException extends Exception
{
  
  /**
   Create a PortalException with 'msg' as the reason for the exception.
   @param msg reason for exception.
   */
  public PortalException(String msg) {
    // msg becomes the detail message returned by getMessage().
    super(msg);
  }
}
