package com.portal.bas;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.beans.Beans;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * Applet that shows a login panel and then loads either an HTML page or a bean named by the
 * "screen" property.
 */
public class PInfranetApplet extends JApplet {
	public void init() {
		// The services field is static, so every instance of this class shares the last value set
		// here. Help is initialised only after the superclass init.
		mServices = PClientContext.getServices(this);
		super.init();
                mServices.initHelp();
		
	}

	public void start() {
		PAppContext ctx = PClientContext.getContext();
		// The event is fired only when a client context exists.
		if (ctx != null) {
			ctx.fireContextChangedEvent(new PContextChangedEvent(this, PContextChangedEvent.APPLET_START));
		}
	}

	public void stop() {
		PAppContext ctx =  PClientContext.getContext();
		if (ctx != null) {
			ctx.fireContextChangedEvent(new PContextChangedEvent(this, PContextChangedEvent.APPLET_STOP));
		}
	}
	/** if our context is not null, we fire a shutdown event and do a logout */
	public void destroy() {
		// With no context, no shutdown event is fired and no logout happens.
		PAppContext ctx =  PClientContext.getContext();
		if (ctx != null) {
			ctx.fireContextChangedEvent(new PContextChangedEvent(this, PContextChangedEvent.OK_TO_EXIT, new Boolean(true)));
			mServices.doLogout();
		}

	}


	public PClientServices getServices() {
		return mServices;
	}
	protected void displayDefaultLogin() {
		mServices.logRemote("InfranetApplet", "Initial applet - default login");
		displayLogin(new PDefaultInfranetLoginPanel(this));
	}
	
	protected void displayLogin(JComponent panel) {
		mServices.logRemote("InfranetApplet", "Initial applet - login using " + panel.getClass().getName());
	
		// The main pane may be a JFrame or a JApplet; the panel always goes into its content pane.
		Container top = (Container) getServices().getMainPane();
		// JFrame needs to be made Visible for Login to work
		Component defFrame = null;
		if (top instanceof JFrame) {
			defFrame = (JFrame) top;
			// get it's content pane
			top = ((JFrame)top).getContentPane();
		} else if (top instanceof JApplet){
			top = ((JApplet) top).getContentPane();
		}
		// The layout is set before clearing and adding, so the panel fills the centre.
		top.setLayout(new BorderLayout());
		top.removeAll();
		top.add(panel, BorderLayout.CENTER);
		top.doLayout();
		top.validate();
		
		// The frame is shown only after the panel is in place, so it appears already holding the
		// login panel.
		if (defFrame != null && !defFrame.isVisible()) {
			// Show the frame...
			defFrame.setVisible(true);
			
		}
	}
	
	public void handleLoginAccepted() {
		mServices.logRemote("InfranetApplet", "default handleLoginAccepted");	

		// A name ending in ".html" or ".htm" is loaded in the browser, relative to the document
		// base. Any other name is instantiated as a bean class.
		String defaultScreen = mServices.getDefaultProperties().getProperty("screen").trim();
		if (defaultScreen.endsWith(".html") || defaultScreen.endsWith(".htm")) {
			mServices.logRemote("InfranetApplet", "loading new page");
			// load new html
			try {
				getAppletContext().showDocument(new URL(getDocumentBase(), defaultScreen));
			} catch (MalformedURLException mue) {
				// A malformed URL is reported to the user under "applet.badURL".
				mServices.errorMsg(this, "applet.badURL", null, true);
			}
			
		} else {
            mServices.logRemote("InfranetApplet", "loading bean " + defaultScreen);	
			// assume it's prototype of a java component
			loadComponent(defaultScreen);	
			
		}
		
		
	}

	protected void loadComponent(String defaultScreen) {

		try {	
			//////// use beans.instantiate to create bean
			Object obj = Beans.instantiate(this.cl, defaultScreen);
			if (obj instanceof Component) {
				Component comp = (Component) obj;
				
				// A bean that is also an app context becomes the client context before it is
				// shown.
				if (obj instanceof PAppContext) {
					PClientContext.setContext((PAppContext) obj);
				}
				////////////////////////////
				// Show the component here//
				////////////////////////////
	
				Container cont = (Container) getServices().getMainPane();
				if (cont instanceof JApplet) {
					cont = ((JApplet) cont).getContentPane();
				} else if (cont instanceof JFrame) {
					cont = ((JFrame) cont).getContentPane();
				} 
				// Whatever was on the main pane, such as the login panel, is replaced.
				cont.removeAll();
				cont.setLayout(new BorderLayout());
				cont.add( comp, BorderLayout.CENTER);
				// run() is called on the current thread after the component is added and before
				// revalidation.
				if (obj instanceof Runnable) {
					((Runnable) comp).run();
				} 
				
				if ((obj) instanceof javax.swing.JComponent) {
					((JComponent) obj).revalidate();
				}
				
                                repaint();
			} else {
				// This is not a component
				// So, it cannot be displayed...
				mServices.errorMsg(this, "applet.cantfindclass", true);
				
			}
		} catch (ClassNotFoundException cnfe) { 
			cnfe.printStackTrace();
			mServices.errorMsg(this, "applet.cantfindclass", true);
			// Couldn't instantiate the class
			// Print an error in our Windows
			
		} catch (IOException ioe) {
			ioe.printStackTrace();
			// The bean could be instantiated from the classname
			// But there was an error while reading the bean in
			// Display an error message.
			mServices.errorMsg(this, "applet.readerr", true);
		}
	}


	
	
	/**
	 * Captured when the applet is constructed and used for every bean load.
	 */
	private ClassLoader cl = getClass().getClassLoader();
	private static PClientServices mServices = null;
}
