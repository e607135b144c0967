/*
 * Fans each list event out to the registered listeners in the order they were added. It implements
 * the listener interface itself so that SynLinkedList can call it like a single listener.
 */
package com.ge.util;

import java.util.ArrayList;
import java.util.List;

class SynLinkedListListenerManage implements SynLinkedListListener {

    protected List mEventList = null;

    public synchronized void addListener(SynLinkedListListener mListener) {
        // The list is created lazily; until the first add, events and removals return at once.
        if (mEventList == null) {
            mEventList = new ArrayList();
        }
        mEventList.add(mListener);
    }

    public synchronized void removeListener(SynLinkedListListener mListener) {

        if (mEventList == null) {
            return;
        }

        // Removes one equal registration, so a listener added twice stays registered once.
        mEventList.remove(mListener);
    }

    public synchronized void eventAfter(int type, SynLinkedList list, Object o) {
        if (mEventList == null) {
            return;
        }
        SynLinkedListListener mListener = null;
        for (int nItem = 0; nItem < mEventList.size(); nItem++) {
            mListener = (SynLinkedListListener) mEventList.get(nItem);
            mListener.eventAfter(type, list, o);
        }
    }

    public synchronized void eventBefore(int type,
                                         SynLinkedList list,
                                         Object o) {
        if (mEventList == null) {
            return;
        }
        SynLinkedListListener mListener = null;
        for (int nItem = 0; nItem < mEventList.size(); nItem++) {
            mListener = (SynLinkedListListener) mEventList.get(nItem);
            mListener.eventBefore(type, list, o);
        }
    }

}
