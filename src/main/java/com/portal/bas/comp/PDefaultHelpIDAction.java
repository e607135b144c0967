/*
 * Help action bound to one help ID, which setHelpID can change later. Performing it opens the
 * client's help broker on that ID, activated from an owner window when one was supplied.
 */
package com.portal.bas.comp;

import com.portal.bas.PBASAction;
import com.portal.bas.PClientComponent;
import com.portal.bas.PClientContext;
import com.portal.bas.PClientServices;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.help.BadIDException;
import javax.help.DefaultHelpBroker;
import javax.help.HelpBroker;

public class PDefaultHelpIDAction extends PBASAction {
    private String mID;
    private Window mHelpUIOwner;

    public PDefaultHelpIDAction(PClientComponent component,String id) {
        // The action key is the ID prefixed with "helpid.", so each ID yields its own key.
        super(component,"helpid."+id);
        mID = id;
    }

    public PDefaultHelpIDAction(String id){
        this(null,id);
    }

    public PDefaultHelpIDAction(String id,Window helpUIOwner){
        this(null,id);
    mHelpUIOwner = helpUIOwner;
    }


    public void setHelpID(String id){
        mID = id;
    }

    public void actionPerformed(ActionEvent evt) {
        PClientServices serv = PClientContext.getServices();
        try {
            // show the help for the current ID
            HelpBroker hb = serv.getHelpBroker();
            // The broker is cast to DefaultHelpBroker only when an owner window was supplied.
            if (mHelpUIOwner != null){
                ((DefaultHelpBroker)hb).setActivationWindow(mHelpUIOwner);
            }
            hb.setDisplayed(true);
            hb.setCurrentID(mID);
        } catch (BadIDException bide) {
            serv.errorMsg(null, "error.badhelpid", true);
        }
    }
}
