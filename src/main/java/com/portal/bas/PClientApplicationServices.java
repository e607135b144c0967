/*
 * Client services for a stand-alone Swing application. getMainPane builds the main window on its
 * first call unless one was passed in, and getDefaultProperties caches IADefaults.properties.
 * getServer looks up the remote BAServerImpl from the host and port in those properties and falls
 * back to an in-process server.
 */
package com.portal.bas;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.Naming;
import java.util.MissingResourceException;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class PClientApplicationServices extends PClientServices {

	JFrame mMainWin;

	public PClientApplicationServices() {

		super();
	}

	public PClientApplicationServices(JFrame frm) {

		this();
		// A frame passed in is used as is: getMainPane sizes a frame and adds the exit listener
		// only when it creates the frame itself.
		mMainWin = frm;
	}

	public Component getMainPane() {

		if (mMainWin == null) {
			String ttl = "Application";
			try {
				ttl = getResources().getString("app.title");
			}
			catch (MissingResourceException mre) {
				// use our default title
			}
			mMainWin = new JFrame(ttl);
			mMainWin.setSize(500, 500);

			// Closing is left to the listener, which exits only when there is no application
			// context or when its OK_TO_EXIT event returns true.
			mMainWin.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			mMainWin.addWindowListener(new WindowAdapter() {

				public void windowClosing(WindowEvent we) {

					PAppContext acc = PClientContext.getContext();
					PContextChangedEvent ccls = new PContextChangedEvent(mMainWin, PContextChangedEvent.OK_TO_EXIT);
					boolean close = acc == null;
					if (!close)
						close = acc.fireContextChangedEvent(ccls);

					if (close) {
						doLogout();
						mMainWin.setVisible(false);
						mMainWin.dispose();
						System.exit(0);
					}
				}
			});

		}
		return mMainWin;
	}

	public synchronized Properties getDefaultProperties() {

		if (mDefaults == null)
			mDefaults = loadDefaultProperties();
		return mDefaults;
	}

	public synchronized PBAServer getServer() {

		PBAServer server = null;

		try {
			String port = null;
			String host = null;
			Properties props = getDefaultProperties();
			port = props.getProperty("port");
			host = props.getProperty("host");

			// If the cached defaults lack a host or port, a fresh copy of the resource is read
			// instead, without replacing the cache.
			if (port == null || host == null) { // try hard
				props = loadDefaultProperties();
				port = props.getProperty("port");
				host = props.getProperty("host");
			}

			// Example: host=srv and port=1099 give //srv:1099/BAServerImpl; an empty port gives
			// //srv/BAServerImpl.
			String uri = "//" + host;
			if (port != null && port.length() > 0) {
				uri += ":" + port;
			}
			uri += "/BAServerImpl";

			server = (PBAServer) Naming.lookup(uri);
			if (server != null)
				server.logRemote("Remote Applecation", "Connected");
		}
		catch (Exception e) {
			// Any failure of the lookup or of logRemote falls back to an in-process server whose
			// default connection is kept; only if that also fails is error.server.notfound
			// reported.
			try {
				server = (PBAServer) Class.forName("com.portal.bas.PBAServerImpl").newInstance();
				mConnection = server.createDefaultConnection();
			}
			catch (Exception ex) {
				errorMsg(null, "error.server.notfound", true);
			}
		}
		return server;
	}

	private Properties loadDefaultProperties() {

		Properties props = new Properties();
		InputStream is = null;
		try {
			is = ClassLoader
					.getSystemResourceAsStream("IADefaults.properties");

			if (is != null) {
				BufferedInputStream bis = new BufferedInputStream(is);
				props.load(bis);
			}
		}
		catch (IOException ioe) {
			// ignore
		}
		finally {
			if (is != null) {
				try {
					is.close();
				}
				catch (IOException ioe) {
					// ignore
				}
			}
		}
		return props;
	}
}
