package com.portal.bas;

import java.io.Serializable;
import java.rmi.RemoteException;

/**
**  This class is simply a cover for an exception thrown from
**  Infranet
*/
public class PInfranetException extends RemoteException implements Serializable {

    /**
     * Null unless the two-argument constructor was used.
     */
    private String				mHelpText;

    /**
    **  Construct an exception with a message and a help text.
    */
    public PInfranetException(String message, String helpText)  {
        super(message);
        mHelpText = helpText;
    }

    /**
    **  Construct an exception with a message
    */
    public PInfranetException(String message)  {
        super(message);

    }

    /**
    **  Construct an exception without a message
    */
    public PInfranetException()  {
        super();
    }

    /**
    **  Get the help text.
    */
    public String getHelpText () {
        // May return null; see mHelpText.
        return mHelpText;
    }

}
