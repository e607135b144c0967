/*
 * Registers itself with the client context when built; on okToExit it closes the search panel's
 * connection and always allows the exit, and it ignores every other context event.
 */
package com.portal.app.comp;

import com.portal.bas.PClientContext;
import com.portal.bas.PContextChangedEvent;
import com.portal.bas.PContextChangedListener;

class SearchPanelContextChangedListener
    implements PContextChangedListener
{
    private PIASearchPanel mSearchPanel = null;

    SearchPanelContextChangedListener(PIASearchPanel comp)
    {
        // Assigned before registering, so an event that arrives once the listener is added already
        // finds the panel set.
        mSearchPanel = comp;

        // hook up the listener for context changed events.
        //
        PClientContext.getContext().addContextChangedListener(this);
    }

    public boolean okToExit(PContextChangedEvent e)
    {
        // This is the most important event for us.
        //
        mSearchPanel.closeConnection();
        // Returning true means this listener never holds up the exit.
        return true;
    }

    public void toTop(PContextChangedEvent ctxChangedEvent)
    {
    }

    public void wasOnTop(PContextChangedEvent ctxChangedEvent)
    {
    }

    public void appletStart(PContextChangedEvent ctxChangedEvent)
    {
    }

    public void appletStop(PContextChangedEvent ctxChangedEvent)
    {
    }

    public void sizeChanged(PContextChangedEvent ctxChangedEvent)
    {
    }
}
