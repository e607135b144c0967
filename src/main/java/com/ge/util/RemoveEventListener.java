/*
 * Base class for remove-event listeners whose hooks do nothing, so subclasses override only what
 * they need; the constants tag the remove kind.
 */
package com.ge.util;

public abstract class RemoveEventListener implements SynLinkedListListener {

	public static final int REMOVE_FIRST = 0;

	public static final int REMOVE_FIRST_ALL = 1;

	public static final int REMOVE_LAST = 2;

	public static final int REMOVE_LAST_ALL = 3;

	public void eventBefore(int type, SynLinkedList list, Object o) {
	};

	public void eventAfter(int type, SynLinkedList list, Object o) {
	};

}
