package com.portal.app.util;

import com.portal.pcm.EBufException;
import com.portal.pcm.FList;

/**
 * Wraps a validation EBufException and turns its opcode FList into per-field errors on demand.
 */
public class CustomerError
{

    /**
     * Creates a new CustomerError
     *
     * @param e contains the FList with the fields in error
     */
    public CustomerError( EBufException e ) {
        mEBufException = e;
    }

    /**
     * Gets the customer field data error as an array to make it easier
     * for visual beans to get to customer field data errors
     */
    public CustomerValErrorData[] getCustomerValErrorDataArray() {
        // The array is parsed once and cached, and later calls return that same array instance.
        if( (mCustValErrorDataArray == null) ) {
            FList fl = null;
            if( (mEBufException != null) ) {
                fl = mEBufException.getOpcodeFList();
            }

            if( (fl != null) ) {
                // convert list to array
                mCustValErrorDataArray = (new CustomerValErrorParser(fl)).getErrorDataAsArray();
            } else {
                // With no exception or no opcode FList the result is the shared empty array, never
                // null.
                mCustValErrorDataArray = EMPTYCUSTOMERVALERRORDATAARRAY;
            }
        }
        return mCustValErrorDataArray;
    }

    /**
     * The EBufException that is returned from the customer field data validation.
     *
     * @return EBufException
     */
    public EBufException getEBufException() {
        return mEBufException;
    }

    private EBufException mEBufException;
    private CustomerValErrorData[] mCustValErrorDataArray;
    private final static CustomerValErrorData[] EMPTYCUSTOMERVALERRORDATAARRAY = new CustomerValErrorData[0];
}
