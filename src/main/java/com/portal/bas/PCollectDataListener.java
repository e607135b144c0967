package com.portal.bas;

import java.util.EventListener;

/**
 * When an event occurs in a Parent Component that wants the components on this
 * panel, which also implement this as their interface, to update the model
 * argument provided with their data, it fires off this broadcast call. After
 * the PComponent completes assigning values to its associated model it updates
 * its data to the new model handle provided by this event.
 */
public interface PCollectDataListener extends EventListener {
    /**
     * Requests the recieving PComponent to collect all possible data from the
     * current data model and store the values to the current model provided by
     * this event.
     * 
     * @param cd The CollectDataEvent that provides the means for transfering of
     *        data during the search process.
     */
    void collectData( PCollectDataEvent cd);
}
