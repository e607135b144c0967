package com.portal.bas;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The mutable implementation of the model handle for use by the division beans
 * when collecting data from its components.
 * <p>
 * All fields in this class are to be changed after the handle has been created.
 * Its values are <b>not</b> transferable to the server side.
 */
public class PCollectingModelHandle
    extends PModelHandle implements Serializable
{
    /**
     * Default constructor. Used by serialization routines.
     */
    /*package*/ 
    PCollectingModelHandle() 
    {
    }
    
    /**
     * Coordinates the data from the local remote instance of the model that
     * shadows to the server's implementation of the model. This is a way to
     * ensure that the changes only reach the server through an
     * <code>setModelField(PModelHandle,String,Object)</code> method call.
     * 
     * @param model the reference instance of the model
     */
    public PCollectingModelHandle(PModelHandle model) {
        super(model);
    }

    /**
     * Creates a transient model handle.
     * 
     * @param name Name of the currently calling class using this model handle.
     * @param inst The model instance.
     */
    /*package*/
    PCollectingModelHandle(String name, Object inst) {
        super(name, inst);
    }

    /**
     * Used for copy purposes.
     * 
     * @param name Name of the currently calling class using this model handle.
     * @param key The key matching the remote model on the server.
     * @param inst The model instance.
     */
    /*package*/
    PCollectingModelHandle(String name, long key, Object inst) {
        super(name, key, inst);
    }

    /**
     * Modifies the value of the given field. When the field doesn't exist, it
     * is created with the value, otherwise it replaces the old value.
     * 
     * @param fieldname The name associated with the field for storage and
     *        updates.
     * @param value The Data field object to associate with this field.
     */
    public void setValue(String fieldname, Object value) {
        if (mData == null) {
            // The map is created on the first set, so a new or cleared handle holds no map.
            mData = new HashMap<String,Object>();
        }

        // HashMap accepts null names and values. A stored null is still reported by hasField.
        mData.put(fieldname, value);
    }

    /**
     * Retrieves the field value stored under the given field name.
     * 
     * @param fieldname Name of the field to get the value of.
     * @return The cached Data value for the field. If null, then that field
     *         doesn't exist in the model.
     */
    public Object getValue(String fieldname) {
        // Null means either no such field or a stored null; use hasField to tell them apart.
        return (mData == null) ? null : mData.get(fieldname);
    }

    /**
     * Checks to see if the field name exists with a value associated with it.
     * 
     * @param fieldname Name of the field to look for.
     * @return True if the entry exists, false otherwise.
     */
    public boolean hasField(String fieldname) {
        return (mData == null) ? false : mData.containsKey(fieldname);
    }

    /**
     * Provides an entry set for convenience sake only.
     * 
     * @return Set of fields and values of this collected model, or null if no
     *         value has been set.
     */
    public Set getEntrySet() {
        // The set is the map's own view, so changes made through it affect the handle. It is null
        // until a value is set and again after clear().
        return (mData == null) ? null : mData.entrySet();
    }

    /**
     * Clears all the data without destroying the handle.
     */
    public void clear() {
        // The map is dropped rather than emptied, so getEntrySet() returns null again.
        mData = null;
    }

    /**
     * Notifies this class to not update its data or only update its data for
     * collection purposes only. By default this value is set to false.
     * 
     * @param toggle boolean flag.
     */
    public void setCollectOnly(boolean toggle) {
        mNoUpdate = toggle;
    }

    /**
     * Queries this instance to see if it is updating values to the mutable
     * model.
     * 
     * @return true if the model handle is updating over a local remote
     *         connection, false if its updating only to the caching mechanism.
     */
    public boolean getCollectOnly() {
        return mNoUpdate;
    }

    /** Flag indicating whether to update only for collecting purposes */
    private boolean mNoUpdate = false;

    /** The data to store in memory */
    private Map mData;
}
