/*
 * Client services for design time: there is no main window, the defaults are read once from
 * IADefaults.properties on the system class path, and getServer builds an in-process PBAServerImpl
 * by reflection and stores its default connection in mConnection.
 */
package com.portal.bas;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PBuilderServices extends PClientServices {

	PBuilderServices() {

		super();
	}

	public Component getMainPane() {

		return null;
	}

	public synchronized Properties getDefaultProperties() {

		// A missing or unreadable resource still leaves an empty Properties cached, so loading is
		// never retried.
		if (mDefaults == null) {
			mDefaults = new Properties();
			try {
				InputStream is = ClassLoader
						.getSystemResourceAsStream("IADefaults.properties");
				if (is != null) {
					try {
						mDefaults.load(new BufferedInputStream(is));
					}
					finally {
						is.close();
					}
				}
			}
			catch (IOException ioe) {
				// ignore
			}
		}
		return mDefaults;
	}

	public synchronized PBAServer getServer() {

		PBAServer server = null;
		try {
			server = (PBAServer) Class.forName(
					"com.portal.bas.PBAServerImpl").newInstance();
			// Any failure leaves whatever server was built so far, possibly null, and leaves
			// mConnection unchanged.
			mConnection = server.createDefaultConnection();
		}
		catch (Exception e) {
			// ignore: this is for builder only
		}

		return server;
	}

}
