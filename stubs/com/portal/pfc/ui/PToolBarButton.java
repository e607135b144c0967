// Stand-in for the outside class com.portal.pfc.ui.PToolBarButton (not in the first commit): a tool
// bar button built from an action, without focus, bordered only while the mouse is over it.
package com.portal.pfc.ui;

import javax.swing.Action;
import javax.swing.JButton;

public class PToolBarButton extends JButton {

	public PToolBarButton(Action a) {
		super(a);
		setFocusable(false);
		setRolloverEnabled(true);
		setBorderPainted(false);
		getModel().addChangeListener(e -> setBorderPainted(getModel().isRollover()));
	}
}
