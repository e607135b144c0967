package com.portal.app.comp;

import com.portal.bas.PClientContext;

import java.awt.Component;

import javax.swing.SwingUtilities;

/**
 * Class used for displaying the error messages from the Search thread
 */
class SearchExceptionHandler implements Runnable
{
    private Component mComp = null;
    private String mMsg = null;

    public SearchExceptionHandler(Component comp)
    {
        mComp = comp;
    }

    public void handleException(Exception ex)
    {
        // The exception message is used as a resource key, not shown as it stands.
        String key = ex.getMessage();

        // the exception message is a resource key
        mMsg = PClientContext.getServices().getResources().getString(key);

        // Called from the search thread; the error dialog is raised later on the event dispatch
        // thread, as Swing requires.
        SwingUtilities.invokeLater(this);
    }

    /**
     * For exceptions occuring in the Search thread
     */
    public void run()
    {
        PClientContext.getServices().errorMsg(
            mComp, mMsg, false);
    }
}
