package com.portal.bas.comp;

import com.portal.bas.PDefaultController;

import java.rmi.RemoteException;

/**
 * Controller of PIATabPane, found by name through PComponentDelegate. It holds the model handle of
 * the tab pane; the tabs keep their own controllers.
 */
public class PIATabPaneBean extends PDefaultController
{
    public PIATabPaneBean() throws RemoteException
    {
    }
}
