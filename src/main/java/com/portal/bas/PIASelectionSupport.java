/*
 * Keeps a list of selection listeners and notifies them of selection changes. Listeners sit in an
 * EventListenerList keyed by the listener interface's Class object. That Class is loaded by name
 * on first use and cached in a static field.
 */
package com.portal.bas;

import javax.swing.event.EventListenerList;

public class PIASelectionSupport {

	private EventListenerList mList = new EventListenerList();
	// Helper Functions for PIASelectionListeners
	public void addIASelectionListener(PIASelectionListener l) {
		if (class$com$portal$bas$PIASelectionListener == null) {
   		class$com$portal$bas$PIASelectionListener = class$("com.portal.bas.PIASelectionListener");
    		}
		mList.add(class$com$portal$bas$PIASelectionListener, l);
	}

	public void removeIASelectionListener(PIASelectionListener l) {
		if (class$com$portal$bas$PIASelectionListener == null) {
   		class$com$portal$bas$PIASelectionListener = class$("com.portal.bas.PIASelectionListener");
    		}
		mList.remove(class$com$portal$bas$PIASelectionListener, l);
	}

	public void fireSelectionChanged(Object source, PModelHandle handle) {
		// The single handle is wrapped in a one-element array. A null handle still fires, as an
		// array holding null.
		PModelHandle[] handles = new PModelHandle[1];
		handles[0] = handle;
		fireSelectionChanged(source, handles);
	}

	public void fireSelectionChanged(Object source, PModelHandle[] handles) {
		// sanity
		if (source == null) return;
		if (handles == null) return;
		// Guaranteed to return a non-null array
		Object[] listeners = mList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		PIASelectionEvent evt = new PIASelectionEvent(source, handles);
		// The list stores class/listener pairs, so the loop steps by two from the last pair, and
		// the most recently added listener is notified first. All listeners receive the same event
		// object.
		for (int i = listeners.length - 2; i >= 0; i -=2) {
			if (class$com$portal$bas$PIASelectionListener == null) {
				class$com$portal$bas$PIASelectionListener = class$("com.portal.bas.PIASelectionListener");
			}
			if (listeners[i] == class$com$portal$bas$PIASelectionListener)
				((PIASelectionListener)listeners[i+1]).selectionChanged(evt);
		}
	}
	
	static Class class$com$portal$bas$PIASelectionListener;
static Class class$(String s) { 
            try { 
                return Class.forName(s); 
            } catch( ClassNotFoundException e ) { 
                // If the interface can't be loaded, a NoClassDefFoundError is raised with the
                // loader's message.
                throw new NoClassDefFoundError(e.getMessage()); 
            }
	}
}
