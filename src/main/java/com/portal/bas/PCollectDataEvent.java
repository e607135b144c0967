package com.portal.bas;

import java.awt.AWTEvent;

/**
 * An event occurs when somebody needs to collect data for transferring and
 * storing.
 */
public class PCollectDataEvent extends AWTEvent {
    /** unknown reason */
    public static final int FOR_UNKNOWN = 0;

    /** textbased searching reason */
    public static final int FOR_SEARCHING = 1;

    /** to be stored/handled by Portal */
    public static final int FOR_STORING = 2;

    /** going to need data validation */
    public static final int FOR_VALIDATION = 3;

    /** for something else */
    public static final int FOR_OTHER = 4;

    /** determine of if the data is dirty */
    public static final int FOR_DIRTY = 5;

    /**
     * Creates a CollectDataEvent.
     * 
     * @param obj The object that fired the event.
     * @param id The reason for this event.
     * @param model The model to unmarshall data into and the model to update
     *        from the components.
     */
    public PCollectDataEvent( Object obj, int id, PModelHandle model) {
        // The AWT id is fixed to the first id above RESERVED_ID_MAX, the range left for
        // application events. The reason is kept separately in mWhy and read with getReason().
        super(obj, AWTEvent.RESERVED_ID_MAX + 1);

        mModel = model;
        mWhy = id;
        // Force is off and no invalid component is recorded until one is set.
        mForce = false;
        mInvalid = null;
    }

    /**
     * Creates a CollectDataEvent which will force the thrower to parse all
     * known PComponents to this model.
     * 
     * @param obj The object that fired the event.
     * @param id The reason for this event.
     * @param force forces a recursive parsing of all known components. if false
     *        then only components that hit a search/store CollectDataEvent are
     *        broadcasted.
     * @param model The model to unmarshall data into and the model to update
     *        from the components.
     * @see PCollectDataListener
     */
    public PCollectDataEvent( Object obj, int id, boolean force, 
    PModelHandle model) 
    {
        this(obj, id, model);
        // The three-argument constructor sets the defaults first; only the force flag is changed
        // here.
        mForce = force;
    }

    /**
     * Provides a model for the collectData method to work on.
     * 
     * @return the model to update.
     */
    public PModelHandle getModel() {
        return mModel;
    }

    /**
     * Returns the reason this event was fired.
     * 
     * @return the reason fired
     */
    public int getReason() {
        return mWhy;
    }

    /**
     * Provides a method to deselect a component that fails a data field
     * validation test. This indicates to the main component callback method,
     * collectData, that at some point in its data collecting operation it
     * encountered an invalid field. This usually occurs during the data
     * validation test.
     * <p>
     * For example, in the data collection process, a component may have failed
     * a validation test. To tell the parent component to deselect this
     * component, use the following example logic:
     * 
     * <pre>
     * if (!(input_valid...) {
     *     cd.setInvalidComponent( myPPasswordField);
     *     break;
     * }
     * </pre>
     * 
     * @param obj The PComponent that didn't pass a data validation test.
     */
    public void setInvalidComponent(Object obj) {
        // A later call replaces the earlier component, and null clears it.
        mInvalid = obj;
    }

    /**
     * Retrieves the handle to the component that is invalid. If null, then all
     * PComponents pass the validation test - or no tests were done.
     * 
     * @return the handle to the component that is invalid. If null, then all
     *         components have filled out their data based on the given
     *         PModelHandle passed to the collectData method. Use it to
     *         deselect the field.
     */
    public Object getInvalidComponent() {
        return mInvalid;
    }

    /**
     * Informs the receiving component handler if they should proceed with
     * normal segmentation and collection of data.
     * 
     * @return true if the sender of this event requires data collection
     *         performed by all receipient object in use.
     */
    public boolean forceResponse() {
        return mForce;
    }

    /** The reason we're being asked to parse of components */
    private int mWhy;

    /** The model to update and its data is here */
    private PModelHandle mModel;

    /** Points to a PComponent that didn't pass the text validation test */
    private Object mInvalid;

    /** Check to see if all known components should be collected */
    private boolean mForce;

}
