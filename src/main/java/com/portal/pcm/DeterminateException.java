package com.portal.pcm;

import java.util.Date;

/**
 * An EBufException of its own error class; the class travels with the error on the wire.
 */
public class DeterminateException extends EBufException {
    public DeterminateException(int location, int error, int field, int recId, int reserved, int line,
            String file, FList flist, int facility, int messageId, Date time, int version,
            FList args, EBufException nested, int reserved2) {
        super(location, error, field, recId, reserved, line, file, flist, facility, messageId,
                time, version, args, nested, reserved2);
    }
}
