package com.portal.app.util;

import java.io.Serializable;

/**
 * The CustomerValErrorData class contains information about fields
 * that did not pass the data validation.
 */
public class CustomerValErrorData implements Serializable
{

    /**
     * Constructor
     * @param fieldSpecification
     * @param errMsg
     * @param fieldName
     * @param fieldData
     */
    CustomerValErrorData( String fieldSpecification,
            String errMsg,
            int fieldName,
            String fieldData ) {
        // Values are stored exactly as given. The parser may pass null message and data with field
        // number 0 when it finds no PIN_FLD_DESCR.
        m_fieldSpecification = fieldSpecification;
        m_errorMessage = errMsg;
        m_fieldName = fieldName;
        m_fieldData = fieldData;
    }
    /**
     * Gets the field specification for this CustomerValErrorData.
     *
     * @return field specification as a String
     */
    public String getFieldSpecification() {
        return m_fieldSpecification;
    }

    /**
     * Gets the error message for this CustomerValErrorData.
     */
    public String getErrorMessage() {
        return m_errorMessage;
    }

    /**
     * Gets the error field for this CustomerValErrorData.
     *
     */
    public int getErrorField() {
        // Returns the numeric field number from PIN_FLD_FIELD_NUM despite the member name. It is 0
        // when none was read.
        return m_fieldName;
    }

    /**
     * Gets the field data in error for this CustomerValErrorData.
     *
     */
    public String getFieldData() {
        // Holds "<null>" when the field in error was absent, and an empty string after a parse
        // failure.
        return m_fieldData;
    }

    // Field specification for this CustomerValErrorDataList entry
    private String m_fieldSpecification = null;
    // Error message giving details about the error
    private String m_errorMessage = null;
    // Field number of the field in error
    private int m_fieldName = 0;
    // Data of the field in error
    private String m_fieldData = null;
}
