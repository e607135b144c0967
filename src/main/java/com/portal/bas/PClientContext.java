/*
 * Holds process-wide client state in static fields: the services object, the application context,
 * the theme and a chosen look and feel. Each getServices variant creates the services only while
 * none exist, so the first call fixes their kind: builder services at design time, otherwise
 * PApplicationServices loaded by name or PAppletServices. The look and feel is then applied from
 * the services' default properties. setContext registers the application name with the services,
 * creating them if needed.
 */
package com.portal.bas;

import java.applet.Applet;
import java.awt.Color;
import java.beans.Beans;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class PClientContext {
	private static final String DEFAULT_LNF="javax.swing.plaf.metal.MetalLookAndFeel";
	private static PClientServices mServ = null;
	private static PAppContext mApp = null;
	private static BAppTheme mTheme = null;
	private static LookAndFeel lnfClass = null;

	// Class objects, loaded lazily on first use.
	static Class builderServicesClass;

	static Class jFrameClass;

	public static synchronized PAppContext getContext() {

		return mApp;
	}

	/**
	 * Set the current application context.
	 */
	public static synchronized void setContext(PAppContext ctx) {

		mApp = ctx;
		// The application is registered under the default locale; a PInfranetException shows its
		// own message and a RemoteException shows error.internal.
		String app = mApp.getAppName();
		try {
			getServices().registerApp(app, Locale.getDefault(), null);
		}
		catch (PInfranetException e) {
			if (mServ != null)
				mServ.errorMsg(null, e.getMessage(), false);
			else
				e.printStackTrace();
		}
		catch (RemoteException e) {
			if (mServ != null)
				mServ.errorMsg(null, "error.internal", true);
			else
				e.printStackTrace();
		}
	}

	public static synchronized PClientServices getServices() {

		if (mServ == null) {
			if (Beans.isDesignTime()) {
				mServ = new PBuilderServices();
			}
			else {
				try {
					// PBuilderServices is loaded only to supply the class loader for
					// PApplicationServices; any Exception falls back to builder services.
					mServ = (PClientServices) Beans.instantiate((builderServicesClass == null ? (builderServicesClass = classForName("com.portal.bas.PBuilderServices"))
							: builderServicesClass)
							.getClassLoader(), "com.portal.bas.PApplicationServices");
				}
				catch (Exception e) {
					mServ = new PBuilderServices();
				}
				mServ.initHelp();
			}
			initLookAndFeel();
		}
		return mServ;
	}

	public static synchronized PClientServices getServices(JFrame frm, URL url) {

		return getServices(frm, url, null);
	}

	public static synchronized PClientServices getServices(JFrame frm, URL url,
			String props) {

		if (mServ == null) {
			try {
				// This calls the PApplicationServices(JFrame) constructor; once services exist,
				// frm and url are not used. A failure prints the trace and returns null.
				mServ = (PClientServices) Class.forName(
						"com.portal.bas.PApplicationServices").getConstructor(
						new Class[] { jFrameClass == null ? (jFrameClass = classForName("javax.swing.JFrame"))
								: jFrameClass }).newInstance(new Object[] { frm });
				if (url != null)
					mServ.setPropertyURL(url, props);
				mServ.initHelp();
			}
			catch (Exception e) { // NoSuchMethodException
				// ClassNotFoundException
				// InstantiationException
				// IllegalAccessException
				// IllegalArgumentException
				// InvocationTargetException
				e.printStackTrace();
				return null;
			}
			initLookAndFeel();
		}
		return mServ;
	}

	public static synchronized PClientServices getServices(
			java.applet.Applet appl) {

		if (mServ == null) {
			if (Beans.isDesignTime()) {
				mServ = new PBuilderServices();
				mServ.initHelp();
			}
			else {
				mServ = new PAppletServices(appl);
			}
			initLookAndFeel();
		}
		// Outside design time, each call points the applet services at the applet given.
		if (!Beans.isDesignTime()) {
			((PAppletServices) mServ).setCurrentApplet(appl);
		}
		return mServ;
	}

	/**
	 * Set new CustomServices
	 * 
	 * @param s
	 *          The new CustomServices value
	 */
	public static synchronized void setCustomServices(PClientServices s,
			boolean setLnF) {

		// The theme built earlier is kept, so the new services' properties don't change its
		// colours.
		mServ = s;
		if (setLnF)
			initLookAndFeel();
	}

	public static Color getErrorColor() {

		// Null until initLookAndFeel has built the theme; the same holds for the two getters
		// below.
		if (mTheme != null)
			return mTheme.getError();
		return null;
	}

	public static Color getRequiredColor() {

		if (mTheme != null)
			return mTheme.getRequired();
		return null;
	}

	public static Color getChangedColor() {

		if (mTheme != null)
			return mTheme.getChanged();
		return null;
	}

	public static void initLookAndFeel() {

		// Requires mServ to be set, since the properties are read from it.
		Properties props = mServ.getDefaultProperties();
		
		if (mTheme == null)
			mTheme = new BAppTheme(props);
		// PWizardNavigationButton looks up its UI delegate under this id in every look and feel.
		UIManager.put("NavigationButtonUI", "javax.swing.plaf.basic.BasicToggleButtonUI");
		try {
			String lnfName = props.getProperty("look.ui");
			// look.ui is compared ignoring case: unset or metal gives Metal with the theme, system
			// gives the platform look, and anything else is a class name whose instance is cached
			// in lnfClass and reused on later calls.
			if (lnfName != null && !lnfName.equalsIgnoreCase("metal")) {
				if (lnfName.equalsIgnoreCase("system")){
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
				} else {
					if (lnfClass == null)
						lnfClass = (LookAndFeel) Class.forName(lnfName).newInstance();
					UIManager.setLookAndFeel(lnfClass);				
				}
			} else {
				MetalLookAndFeel.setCurrentTheme(mTheme);
				UIManager.setLookAndFeel(DEFAULT_LNF);
			} 
		}
		catch (Exception e) {
			// Any failure reports error.lnf and falls back to Metal; a failure in that fallback is
			// ignored.
			if (mServ != null)
				mServ.errorMsg(null, "error.lnf", true);
			try {
				MetalLookAndFeel.setCurrentTheme(mTheme);				
				UIManager.setLookAndFeel(DEFAULT_LNF);
			}
			catch (Exception e2) {
			}
		}
	}

	static Class classForName(String className) {

		try {
			// ClassNotFoundException is rethrown as NoClassDefFoundError, an unchecked error, so
			// the call can sit inside expressions.
			return Class.forName(className);
		}
		catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
}
