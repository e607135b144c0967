package com.portal.app.util;

import com.portal.pcm.DefaultLog;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.Field;
import com.portal.pcm.SparseArray;
import com.portal.pcm.fields.FldDescr;
import com.portal.pcm.fields.FldElementId;
import com.portal.pcm.fields.FldField;
import com.portal.pcm.fields.FldFieldNum;

import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * The CustomerValErrorParser class parses an Infranet FList containing
 * the data validation error details.
 * <p>
 * This parser expects the data validation errors in the FList to be nested
 * in PIN_FLD_FIELD arrays. Each entry holds a PIN_FLD_FIELD_NUM and, for array
 * fields, a PIN_FLD_ELEMENT_ID; the innermost entry holds PIN_FLD_DESCR with
 * the error text and the field in error itself.
 */
public class CustomerValErrorParser
{

    /**
     * Constructs a CustomerValErrorParser
     *
     * @param fl the FList containing customer field data error
     */
    @SuppressWarnings("unchecked")
    public CustomerValErrorParser( FList fl ) {
        // The static bundle is reloaded by every constructor for the default locale. It supplies
        // the placeholder texts used on parse errors.
        mRes = ResourceBundle.getBundle("com.portal.bas.IACoreResources");

        // Vector of CustomerValErrorData objects
        m_errDataList = new Vector(10,
                10);

        FList errorFlow = null;
        SparseArray errors = null;

        // An EBufException ends the whole walk; errors already added stay in the list and the rest
        // are only logged.
        try {
            // Go through all the top-level FIELD entries
            errors = fl.get(FldField.getInst());
            Enumeration keys = errors.getKeyEnumerator();

            while( keys.hasMoreElements() ) {
                Integer n = (Integer) keys.nextElement();
                // Keys are the sparse array's element ids, not consecutive positions.
                errorFlow = errors.elementAt(n);

                // Get full specification of the field data error
                String spec = this.getFieldSpecifier(errorFlow);

                // Go through all the nested FIELD entries, if any
                if( (errorFlow.hasField(FldField.getInst())) ) {
                    // Each nested entry becomes its own error, and its path starts with the parent
                    // entry's specifier.
                    SparseArray readFields = errorFlow.get(FldField.getInst());
                    Enumeration readfldkeys = readFields.getKeyEnumerator();
                    while( readfldkeys.hasMoreElements() ) {
                        Integer i = (Integer) readfldkeys.nextElement();
                        FList subRead = readFields.elementAt(i);

                        // buildFieldSpecifier returns its results through these members, so they
                        // are reset before every call. Otherwise one entry could inherit the
                        // previous entry's message.
                        m_errMsg = null;
                        m_errData = null;
                        m_errField = 0;

                        String subspec = new String(spec);
                        subspec += this.buildFieldSpecifier(subRead);

                        // Create and add the Data Validation Error object to the list
                        CustomerValErrorData errData = new CustomerValErrorData(subspec,
                                m_errMsg,
                                m_errField,
                                m_errData);
                        m_errDataList.addElement(errData);
                    }
                } else {
                    // Same reset as in the nested case, for a top-level entry that carries its
                    // error directly.
                    m_errMsg = null;
                    m_errData = null;
                    m_errField = 0;

                    String suberrspec = new String(spec);
                    this.buildFieldSpecifier(errorFlow);

                    // Create and add the Data Validation Error object to the list
                    CustomerValErrorData errData = new CustomerValErrorData(suberrspec,
                            m_errMsg,
                            m_errField,
                            m_errData);
                    m_errDataList.addElement(errData);
                }
            }
        } catch( EBufException ex ) {
            DefaultLog.log(this,
                    2,
                    ex);
            DefaultLog.log(this,
                    2,
                    "CustomerValErrorParser::CustomerValErrorParser - Error parsing the account validation error Flist.\n" + fl.toString());
        }
    }

    /**
     * Gets an enumeration of the data validation
     * errors contained in this class's FList.
     *
     * @return an Enumeration of CustomerValErrorData
     */
    public Enumeration getErrorData() {
        return m_errDataList.elements();
    }

    /**
     * Gets an array of the data validation
     * errors contained in this class's FList.
     *
     * @return an array of CustomerValErrorData
     */
    public CustomerValErrorData[] getErrorDataAsArray() {
        // A fresh array is built on each call; it is empty when nothing was parsed.
        CustomerValErrorData[] retArray = new CustomerValErrorData[m_errDataList.size()];
        m_errDataList.copyInto(retArray);
        return retArray;
    }

    /**
     * Builds the full field specification of the field
     * with data validation error information attached.
     *
     * @param fl the FList source to get field information from
     * @return the full field specification of the field
     * with a data validation error attached.
     */
    protected String buildFieldSpecifier( FList fl ) {
        // Each level adds "." plus its own specifier. A top entry for an array field with element
        // id 2 that holds one nested entry yields name[2].nestedName.
        String spec = "." + this.getFieldSpecifier(fl);
        try {
            if( (fl.hasField(FldDescr.getInst())) ) {
                // Get the data validation error details
                m_errMsg = fl.get(FldDescr.getInst());
                m_errField = fl.get(FldFieldNum.getInst());

                // The field in error is looked up by the number from PIN_FLD_FIELD_NUM in the same
                // FList that holds the description.
                Object data = fl.getField(Field.fromName(m_errField));
                if( (data == null) ) {
                    m_errData = "<null>";
                } else {
                    m_errData = data.toString();
                }
            } else {
                // Get a subarray and its field name, recurse
                FList subfl = fl.getElement(FldField.getInst(),
                        0);
                spec += this.buildFieldSpecifier(subfl);
            }
        } catch( EBufException ex ) {
            DefaultLog.log(this,
                    2,
                    ex);
            DefaultLog.log(this,
                    2,
                    "CustomerValErrorParser.buildFieldSpecifier() - Error parsing the account validation error Flist.\n" + fl.toString());
            // The path built so far is still returned, with the bundle's parse-error text, field 0
            // and empty data.
            m_errMsg = mRes.getString("parse.error.message");
            m_errField = 0;
            m_errData = "";

        }
        return spec;
    }

    /**
     * Gets the field specification of the field.
     *
     * @return a String containing the field specification of the field
     */
    protected String getFieldSpecifier( FList fl ) {
        String spec = null;

        try {
            // Get the array field name, convert to macro name and class name
            Integer i = fl.get(FldFieldNum.getInst());
            spec = Field.macroToClass(Field.getNameString(i.intValue()));

            Field fld = Field.fromName(i.intValue());

            // If the field is an array (type id 9), also get the element ID
            if( (fl.hasField(FldElementId.getInst()) && (fld.getTypeID() == 9)) ) {
                // The element id is appended only for array fields; element id 3 gives name[3].
                i = fl.get(FldElementId.getInst());

                spec += "[" + i.toString() + "]";
            }
        } catch( EBufException ex ) {
            DefaultLog.log(this,
                    2,
                    ex);
            DefaultLog.log(this,
                    2,
                    "CustomerValErrorParser::getFieldSpecifier - Error parsing the account validation error Flist.\n" + fl.toString());
            // Keeps the path readable by putting the bundle's field-name placeholder in angle
            // brackets.
            spec = new StringBuffer().append("<").append(mRes.getString("parse.error.fieldname")).append(">").toString();
        }
        return spec;
    }

    // Current field data error
    private String m_errMsg = null;
    /**
     * These three hold only the result of the latest buildFieldSpecifier call and are read right
     * after it returns.
     */
    private String m_errData = null;
    private int m_errField = 0;

    // Keeps a list of accumulated field data errors
    private Vector m_errDataList = null;
    // Resource bundle for this class
    private static ResourceBundle mRes = null;
}
