/*
 * Implements both SynLinkedListListener callbacks as empty methods, so a subclass overrides only
 * the one it needs; the four constants give distinct codes for the kinds of add.
 */
package com.ge.util;

public abstract class AddEventListener implements SynLinkedListListener{

	public final static int ADD_FIRST = 0;
	public final static int ADD_FIRST_ALL = 1;
	public final static int ADD_LAST = 2;
	public final static int ADD_LAST_ALL = 3;
	
	@Override
	public void eventBefore(int nEventType, SynLinkedList mLinkedListOwner, Object objDatas) {
	}

	@Override
	public void eventAfter(int nEventType, SynLinkedList mLinkedListOwner, Object objDatas) {
	}

}
