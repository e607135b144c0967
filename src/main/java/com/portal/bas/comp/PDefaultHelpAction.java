/*
 * Help action that hands each event to JavaHelp's CSH.DisplayHelpFromSource, which shows help for
 * the event source's help ID. It uses the given help broker, or the client services' broker when
 * none is given.
 */
package com.portal.bas.comp;

import com.portal.bas.PBASAction;
import com.portal.bas.PClientComponent;
import com.portal.bas.PClientContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.help.CSH;
import javax.help.HelpBroker;

public class PDefaultHelpAction extends PBASAction {

    private ActionListener mDelegate;

    public PDefaultHelpAction(PClientComponent component, HelpBroker hb, String key) {
        super(component,key);
        if (getPreferredMenu() == null) setPreferredMenu("help");
        if (hb == null) hb = PClientContext.getServices().getHelpBroker();
        try {
            mDelegate = new CSH.DisplayHelpFromSource(hb);
        } catch (Exception e) {
            System.out.println("help problem");
        }
    }

    public PDefaultHelpAction(PClientComponent component) {
        this(component, PClientContext.getServices().getHelpBroker(), "helpc");
    }

    public PDefaultHelpAction() {
        this(null);
    }

    public void actionPerformed(ActionEvent evt) {
        if (mDelegate != null) mDelegate.actionPerformed(evt);
    }
}
