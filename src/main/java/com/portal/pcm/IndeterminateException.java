package com.portal.pcm;

import java.util.Date;

/**
 * This exception derives from EBufException, and is very similar to that class. It only differs
 * in the prefix of its string form.
 */
public class IndeterminateException extends EBufException {
    /**
     * Main constructor for an IndeterminateException. All arguments are passed on to EBufException.
     */
    public IndeterminateException(int location, int errorClass, int error, int field,
            int recId, int reserved, String fileName, FList flist,
            int lineNumber, int facility, Date time, int messageId,
            FList argsFlist, EBufException nextException, int version) {
        // Adds no state; every field reads exactly as in an EBufException, so callers can catch
        // either type.
        super(location, errorClass, error, field, recId, reserved,
                fileName, flist, lineNumber, facility, time, messageId,
                argsFlist, nextException, version);
    }

    /**
     * Convenience routine to return a String describing this error. Just calls the superclass's
     * method but prepends the string "IndeterminateError - ".
     * @return A String describing the error.
     */
    public String toString() {
        return "IndeterminateError - " + super.toString();
    }
}
