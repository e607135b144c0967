package com.portal.bas;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;

/**
 *  Implements toggle buttons (check boxes on menus and radio buttons
 *  on toolbars.
 */
public abstract class PBASToggleAction extends PBASAction
{
    public PBASToggleAction(String tag)
    {
        super (tag);
    }

    public PBASToggleAction(PClientComponent comp, String tag)
    {
        super(comp, tag);
    }

    public PBASToggleAction(PClientComponent comp, String tag, String mHelpId)
    {
        super(comp, tag, mHelpId);
    }
    
    /**
     *  Sets state of button.
     *  @param state true = on, false = off.
     */
    public void setState(boolean state)
    {
        boolean old = mState;
        mState = state;
        // AbstractAction fires nothing when the old and new values are equal. Setting the same
        // state again notifies no one.
        firePropertyChange("state", new Boolean(old), new Boolean(state));
    }

    /**
     *  Gets state of button.
     *  @return state true = on, false = off
     */
    public boolean getState()
    {
        return mState;
    }

    /**
     *  Default handler to set state.
     */
    public void actionPerformed(ActionEvent e)
    {
        // The source must be an AbstractButton. This updates mState without firing "state", so
        // listeners are not told.
        mState = ((AbstractButton)e.getSource()).getModel().isSelected();
    }
    
    private boolean mState = false;
}
