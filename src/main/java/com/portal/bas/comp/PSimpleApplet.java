package com.portal.bas.comp;

import com.portal.bas.PInfranetApplet;

/**
 * Simple applet that displays the default login on startup.
 */
public class PSimpleApplet extends PInfranetApplet {
	
	/**
	 * Override so that the default login dialog is displayed always
	 */
	public void init() {
		// Base setup runs first, then the default login is shown.
		super.init();
		displayDefaultLogin();

	}
}
