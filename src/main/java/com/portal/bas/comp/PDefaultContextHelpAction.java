/*
 * Help action, filed under the help menu unless a preferred menu is already set, that lets the
 * user pick a component and opens the help topic registered for it.
 */
package com.portal.bas.comp;

import com.portal.bas.PBASAction;
import com.portal.bas.PClientComponent;
import com.portal.bas.PClientContext;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.help.CSH;
import javax.help.HelpBroker;

public class PDefaultContextHelpAction extends PBASAction {

    public PDefaultContextHelpAction(PClientComponent component) {
        super(component, "contexthelp");
        if (getPreferredMenu() == null) {
            setPreferredMenu("help");
        }
    }

    public PDefaultContextHelpAction() {
        this(null);
    }

    public void actionPerformed(ActionEvent evt) {
        HelpBroker hb = PClientContext.getServices().getHelpBroker();
        // CSH.trackCSEvents lets the user click a component in context-help mode and returns it;
        // only a component with a non-empty help ID opens the help viewer.
        Object obj = CSH.trackCSEvents();

        if ((obj != null) && obj instanceof Component) {
            String idStr = CSH.getHelpIDString( (Component) obj);
            if (idStr != null && idStr.length() > 0) {
                hb.setCurrentID(idStr);
                hb.setDisplayed(true);
            }
        }
    }
}
