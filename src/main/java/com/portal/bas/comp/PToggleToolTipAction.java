/*
 * Turns Swing tool tips on or off through the shared ToolTipManager to match this toggle action's
 * state once the base handling has run; the state starts on.
 */
package com.portal.bas.comp;

import com.portal.bas.PBASToggleAction;
import com.portal.bas.PClientComponent;

import java.awt.event.ActionEvent;

import javax.swing.ToolTipManager;

/**
 * Used to toggle tool tips on and off.
 *
 *
 */
public class PToggleToolTipAction extends PBASToggleAction
{
  public PToggleToolTipAction(PClientComponent aView)
  {
    super(aView,  "tooltip");
    setState( true );
  }

  public void actionPerformed(ActionEvent anActionEvent)
  {
    super.actionPerformed(anActionEvent);

    ToolTipManager.sharedInstance().setEnabled( getState() );
  }
}
