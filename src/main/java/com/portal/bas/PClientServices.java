package com.portal.bas;

import com.portal.common.ThreadPool;
import com.portal.pcm.EBufException;
import com.portal.pcm.PortalContext;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * All InfranetApplet functional classes now base off of this one. Majority of
 * the work done by InfranetApplets has been off-loaded to this class.
 */
public abstract class PClientServices {
    /** the key name for the resource bundles name */
    protected static final String RESKEY = "resources";

    /** Reference to the resource bundle */
    protected ResourceBundle mResources;

    /** Reference to the Infranet connection */
    protected PInfranetConnection mConnection;

    /** Reference to the Business Applications server */
    protected PBAServer mBAServer;

    /** Links to the key/value default Properties */
    protected Properties mDefaults;

    /** The Help manager's HelpSet reference */
    protected HelpSet mHelpSet;

    /** The Help Broker */
    protected HelpBroker mHelpBroker;

    /** Reference to a Thread Pool */
    protected ThreadPool mPool;

    /**
     * Provides a way a model handle for use in a model that is not held by the
     * server or the connection proxy.
     * 
     * @param model The model to associate the handle with. Can't be null.
     * @param id The ID of the model. Can be either a safe key generated from
     *        PClientContext.newSafeKey() or another custom ID format.
     * @return The newly constructed model handle.
     */
    public static PModelHandle createModelHandle(Object model, String id) {
        // Only the model is checked; the id is handed to the handle as given. The handle is a
        // PCollectingModelHandle, so getModelField and setModelField serve it locally without any
        // connection.
        if (model == null) {
            throw new IllegalArgumentException();
        }

        return new PCollectingModelHandle(id, model);
    }

    /**
     * Returns the <code>Frame</code> object of the application this
     * PClientServices object represents. This is needed to properly attach a
     * modal dialog to the right parent. This method must be implemented by
     * subclasses. Ex: return mMainFrame or return mAppletPanel
     * 
     * @return a <code>Frame</code> object. Subclasses CAN'T return null.
     */
    public abstract Component getMainPane();

    /**
     * Performs a Remote login. To be used after the InfranetApplet has been
     * instantiated and a debug division and shown on screen.
     * 
     * @param login name of the customer
     * @param password password
     * @return true if the login is successful, false otherwise.
     */
    public boolean doLogin(String login, String password) {
        // Passes null as the client info.
        return doLogin(login, password, null);
    }

    /**
     * Performs a Remote login. To be used after the InfranetApplet has been
     * instantiated and a debug division and shown on screen.
     * 
     * @param login name of the customer
     * @param password password
     * @param clientInfo additional client info
     * @return true if the login is successful, false otherwise.
     */
    public boolean doLogin(String login, String password, String clientInfo) {
        // The server is looked up once and cached in mBAServer. A null server and a
        // RemoteException are both reported as a failed login, with no message shown.
        try {
            if (mBAServer == null) {
                mBAServer = getServer();
            }

            if (mBAServer != null) {
                mConnection = mBAServer
                    .createConnection(login, password, clientInfo);

                if (mConnection != null) {
                    // If this call throws, the method returns false although mConnection already
                    // holds the new connection.
                    mConnection.getUserPreferences();
                }
                
                return (mConnection != null);
            }
        }
        catch (RemoteException re) {
        }

        return false;
    }
    
    /**
     * Closes out the connection from the server.
     */
    public void doLogout() {
        // A failure while closing is ignored. mConnection is cleared after closing, so
        // isConnectedToInfranet() reports false.
        if (mConnection != null) {
            try {
                mConnection.close(true);
            }
            catch (RemoteException re) {
            }
            mConnection = null;
        }
    }
    
    /**
     * Retrieves the Portal context associated with the current remote
     * connection. If the current remote connection handler is not the
     * PInfranetAppControllerImpl class (or subclass), then no context is returned.
     * 
     * @return context associated with this app. NULL if there isn't one.
     */
    public PortalContext getContext() {
        // instanceof is false for null, so this also covers the case of no connection. No login is
        // attempted here.
        if (mConnection instanceof PInfranetAppControllerImpl) {
            return ((PInfranetAppControllerImpl) mConnection).getContext();
        }

        return null;
    }

    /**
     * Releases the Portal context, returning it back to the pool of
     * PortalContext objects.
     * 
     * @param context the context to release back into the pool, or if NULL,
     *        release the current remote connection's PortalContext.
     */
    public void releaseContext(PortalContext context) {
        // Without a connection nothing is released. A null context is passed on as is.
        if (mConnection instanceof PInfranetAppControllerImpl) {
            ((PInfranetAppControllerImpl) mConnection).releaseContext(context);
        }
    }

    /**
     * Checks to see if this application has successfully connected to an
     * Infranet server.
     * 
     * @return true if it is connected. false otherwise.
     */
    public boolean isConnectedToInfranet() {
        // Only checks that a connection object exists; the server is not contacted.
        return (mConnection != null);
    }

    /**
     * Checks to see the permission to the specified permission is available for
     * control by the current remote connection.
     * 
     * @param perm the permission to obtain (multiple perms are separated by
     *        commas).
     * @return true if all permissions are available to be toggled within this
     *         applet instance. false otherwise or when there is an error.
     */
    public boolean getPermissionFor(String perm) {
        // lastChanceLogin may open a default connection first. A RemoteException from either step
        // is reported as no permission.
        try {
            return (lastChanceLogin()) ? mConnection.getPermissionFor(perm)
                : false;
        }
        catch (RemoteException re) {
        }

        return false;
    }

    /**
     * Retrieves the restriction the current remote connection. If there isn't
     * one placed on the connection, then returns null.
     * 
     * @param cname The canonical name of the restriction (multiple restrictions
     *        are separated by commas).
     * @return An instance of PRestriction object describing the restriction
     *         object. If there is no restriction on the user, returns null. If
     *         cname contains more than one restriction, then only the first
     *         encountered restrincion is returned.
     */
    public PRestriction getRestrictionOn(String cname) {
        // Null is returned both for no restriction and for any failure, so callers can't tell the
        // two apart.
        try {
            return (lastChanceLogin()) ? mConnection.getRestrictionOn(cname)
                : null;
        }
        catch (RemoteException re) {
        }

        return null;
    }

    /**
     * Grabs the user's preferences for this session.
     * 
     * @return the user's preferences for this session. If a connection to the
     *         Infranet server hasn't been established, then a NULL object is
     *         returned.
     */
    public Properties getUserPreferences() {
        Properties rval = null; // return value
        // Unlike the other accessors this does not call lastChanceLogin. It returns null until a
        // connection exists, and also when the remote call fails.
        if (mConnection != null) {
            try {
                rval = mConnection.getUserPreferences();
            }
            catch (RemoteException re) {
                rval = null;
            }
        }

        return rval;
    }

    /**
     * Saves the user's preferences pertaining to this application. Specific
     * subclasses of this applet are responsible in adding preferences to this
     * map that will be saved. Errors are reported in an error dialog.
     */
    public void saveUserPreferences() {
        // A PInfranetException shows its own message as literal text. Other remote failures show
        // the error.userpref resource text. Without any connection nothing is saved and nothing is
        // reported.
        try {
            if (lastChanceLogin()) {
                mConnection.saveUserPreferences();
            }
        }
        catch (PInfranetException pe) {
            errorMsg(null, pe.getMessage(), false);
        }
        catch (RemoteException re) {
            errorMsg(null, "error.userpref", true); // $NON-NLS-0$
        }
    }

    /**
     * Overrides the user's preferences for this session with these properties.
     * Errors are reported in an error dialog.
     * 
     * @param props the properties for the user's preferences.
     */
    public void setUserPreferences(Properties props) {
        // Error handling matches saveUserPreferences.
        try {
            if (lastChanceLogin()) {
                mConnection.setUserPreferences(props);
            }
        }
        catch (PInfranetException pe) {
            errorMsg(null, pe.getMessage(), false);
        }
        catch (RemoteException re) {
            errorMsg(null, "error.userpref", true); // $NON-NLS-0$
        }
    }

    /**
     * Retrieves the resource string keys for the current application. The
     * core bundles are loaded first, followed by the bundles named by the
     * resources.XX keys and finally the one named by the resources key.
     * 
     * @return a complete ResourceBundle for this Applet.
     */
    public ResourceBundle getResources() {
        // The bundle is built once and cached. If mResources was already set, for example by an
        // earlier addResourceBundle call, none of the bundles below are loaded. Later changes to
        // the properties are not picked up either.
        if (mResources == null) {
            String resName = null; // resource name
            try {
                addResourceBundle("com.portal.bas.IACoreResources"); // $NON-NLS-0$
                addResourceBundle("com.portal.bas.comp.IAViewResources"); // $NON-NLS-0$

                // load the numbered resource bundles resources.0, resources.1,
                // ... until one is missing.
                int idx = 0;
                try {
                    // Numbering must be contiguous. With resources.0 and resources.2 defined, only
                    // resources.0 is loaded.
                    while ((resName = getDefaultProperties().getProperty(
                        RESKEY + "." + idx)) != null) { // $NON-NLS-0$
                        addResourceBundle(resName);
                        idx++;
                    }
                }
                catch (MissingResourceException mre) {
                }

                // load the latest entry
                resName = getDefaultProperties().getProperty(RESKEY);
                // The plain resources key is loaded after all numbered entries. setPropertyURL can
                // set it through its local argument.
                if (resName != null) {
                    addResourceBundle(resName);
                }
            }
            catch (Exception e) {
                // addResourceBundle reports its own failures. This is reached when reading the
                // default properties fails, for example when getDefaultProperties() returns null.
                // The bundles added so far stay in mResources.
                errorMsg(null, "error.res", true); // $NON-NLS-0$
                logRemote("InfranetApplet.getResources", "Error loading resource bundle '" + resName + "'\n\t error=" + e); // $NON-NLS-0$ //$NON-NLS-1$ //$NON-NLS-2$
            }
        }

        return mResources;
    }
    
    /**
     * Adds a resource bundle to the application's resource bundle. The
     * resources are appended to the end of the current ResourceBundle.
     * 
     * @param name name of the resource bundle class name to add to the list
     */
    public void addResourceBundle(String name) {
        try {
            if (mResources == null) {
                // The first bundle becomes the base and later ones are chained onto it. A failing
                // bundle is reported and skipped, leaving mResources as it was.
                mResources = PResourceFactory.getResBundle(name);
            }
            else {
                mResources = PResourceFactory.getResBundle(mResources, name);
            }
        }
        catch (Exception e) {
            errorMsg(null, "error.res", true); // $NON-NLS-0$
        }
    }

    /**
     * Retrieves the qualified resource from this InfranetApplet's resource
     * bundle. When a resource key can't be found under the prefix key, then it
     * defaults and looks in the key field.
     * 
     * @param prefixkey The prefix to the key.
     * @param key The key to look for in the resource bundle.
     * @return the resource (key) by the fully-qualified resource identifier for
     *         this <code>InfranetApplet</code>.
     */
    public String getResource(String prefixkey, String key) {
        ResourceBundle res = getResources();
        // Example: prefix "login" and key "title" try "login.title", then "title", and finally
        // return "title" itself.
        String rkey = prefixkey + "." + key; // prefixkey.key // $NON-NLS-0$
        String rval = key;

        // try prefix string first
        try {
            rval = res.getString(rkey);
        }
        catch (MissingResourceException mre1) {
            // if fails, try only the key string.
            try {
                rval = res.getString(key);
            }
            catch (MissingResourceException mre2) {
                // If the resource can't be found, then just return the key.
            }
        }

        // The result is never null while key is not null, because the key is the last fallback.
        return rval;
    }

    /**
     * Obtains a reference to a <code>HelpSet</code> object that has been
     * generated for this Applet (or application). A <code>HelpBroker</code> is
     * built from the <code>HelpSet</code> after it's created. Before the
     * HelpBroker is created, an attempt is made to load any additional help
     * (specified by the subhelp.XX properties) and merge it into the root
     * <code>HelpSet</code>. To obtain a reference to the created
     * <code>HelpBroker</code> instance, call getHelpBroker().
     * <p>
     * After the root <code>HelpSet</code> and its <code>HelpBroker</code>
     * associate has been created, this method checks for the main help id
     * (the "help.main" property). If it is found and its length is greater
     * than zero, then the help key is enabled on the main window's root pane.
     * This method should be called only once.
     * 
     * The help name is derived from the default Properties using the key "help".
     */
    public void initHelp() {
        try {
            // Without a help property, or when the help set can't be found, mHelpSet and
            // mHelpBroker stay null. The help registration methods then do nothing.
            String help_filename = getDefaultProperties().getProperty("help"); //$NON-NLS-0$

            ClassLoader classLoader = getClass().getClassLoader();
            URL url = null;
            if (help_filename != null) {
                url = HelpSet.findHelpSet(classLoader, help_filename); // path
                                                                       // to the
                                                                       // help
                                                                       // file
            }

            if (url != null) {
                // Subsidiary help sets are merged before the broker is created, so the broker is
                // made from the combined set.
                mHelpSet = new HelpSet(classLoader, url);

                // Merge associated help sets
                mergeHelp(getDefaultProperties());

                // create the top level Help Broker
                mHelpBroker = mHelpSet.createHelpBroker();

                // Register the broker with the main application window.
                {
                    // The help key is bound on the root pane of a JFrame or JApplet. Any other
                    // main pane is used directly.
                    Component c = getMainPane();

                    // Extract the proper <code>Component</code> object for
                    // mapping keyboard strokes.
                    if (c instanceof JFrame) {
                        c = ((JFrame) c).getRootPane();
                    }
                    else if (c instanceof JApplet) {
                        c = ((JApplet) c).getRootPane();
                    }

                    // When a help id is defined for the application, enable
                    // the help key on the main window.
                    String mainhelp_tag = getDefaultProperties().getProperty( "help.main"); // $NON-NLS-0$

                    // An empty help.main leaves the help key unbound while the broker still
                    // exists.
                    if (mainhelp_tag != null && mainhelp_tag.length() > 0) {
                        mHelpBroker.enableHelpKey(c, mainhelp_tag, null);
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // The stack trace is always printed. The dialog is skipped when there is no main pane.
            // The key is passed with needposting true, so it is looked up as a resource.
            if (getMainPane() != null) {
                errorMsg(null, "error.helpset", null, true); // $NON-NLS-0$
            }
        }
    }

    /**
     * Merges the help sets named by the subhelp.XX keys into the primary help
     * set, stopping at the first missing or empty key.
     * 
     * @param keylist list of the help keys
     * @throws HelpSetException if error merging help sets
     */
    public void mergeHelp(Properties keylist) throws HelpSetException {
        // Requires mHelpSet to be set already, as initHelp does before calling this.
        ClassLoader classLoader = getClass().getClassLoader();
        try {
            String key;
            int idx = 0;
            do { // for each
                key = "subhelp." + idx; // $NON-NLS-0$
                String help_filename = keylist.getProperty(key);

                // The loop stops at the first missing or empty index. An index whose help set
                // can't be found is skipped without stopping the loop. Example: with subhelp.0 and
                // subhelp.1 defined and subhelp.2 absent, two sets are tried and then the loop
                // ends.
                if (help_filename != null && help_filename.length() > 0) {
                    URL url = HelpSet.findHelpSet(classLoader, help_filename);

                    if (url != null) {
                        HelpSet sset = new HelpSet(classLoader, url);
                        mHelpSet.add(sset);
                    }
                }
                else {
                    break;
                }

                idx++;
            }
            while (true);
        }
        catch (MissingResourceException mre) {
        }
    }

    /**
     * Retrieves a reference to the shared <code>HelpBroker</code>. It is
     * created by the initHelp() call.
     * 
     * @return the application's HelpBroker object, null when none have been
     *         created.
     */
    public HelpBroker getHelpBroker() {
        return mHelpBroker;
    }

    /**
     * Stores the ID string to improve speed than trying to programatically
     * calculate the component's ID for online help lookups.
     * 
     * @param comp the component to register with this Applet.
     * @param helpid The identifier to get to registered Help Object.
     */
    public void registerHelpIDFor(Component comp, String helpid) {
        // Does nothing before initHelp has created a broker, or for a null id.
        if (mHelpBroker != null && helpid != null) {
            CSH.setHelpIDString(comp, helpid);
        }
    }

    /**
     * Registers a help action to a button, used for pulling up help on this
     * item.
     * 
     * @param button The button to add help to.
     * @param refID The help reference ID.
     * @throws IllegalArgumentException If the button is null or invalid or the
     *         refID can't be resolved.
     */
    public void registerHelpButton(Component button, String refID)
        throws IllegalArgumentException {
        // Without a broker the button is left without help, and nothing is thrown.
        if (mHelpBroker != null) {
            mHelpBroker.enableHelpOnButton(button, refID, null);
        }
    }

    /**
     * Introduces this instance of the Infranet Applet to the Infranet server. A
     * connection is made with the server in the process of introducing the
     * Applet.
     * 
     * @param app_auth The agent's authentication key for use between the
     *        business application and the Infranet server.
     * @param loc The locale associated with this client.
     * @param views The array of client data view interfaces associate with this
     *        remote session.
     * @throws RemoteException If an error occurred while registering the app
     *         with the server or was unable to connect to the server for
     *         whatever reason.
     */
    public void registerApp( String app_auth, Locale loc, Object views) 
    throws RemoteException 
    {
        // May open a default connection first. Without a reachable server nothing is registered
        // and no exception is thrown.
        if (lastChanceLogin()) {
            mConnection.registerApp(app_auth, loc, views);
        }
    }

    /**
     * Registers a subcomponent to this controller so that messages can be send
     * to both called publicly and via the PComponentController interface
     * directly.
     * 
     * @param comp The component controller reference to dispatch messages to.
     * @param name The unique identifier handle for the this component.
     * @throws RemoteException If an error occurred while registering the
     *         component with the controller.
     */
    public void registerComponent( PRemoteComponent comp, String name) 
    throws RemoteException 
    {
        // Same as registerApp: may log in by default, and is silent without a server.
        if (lastChanceLogin()) {
            mConnection.registerComponent(comp, name);
        }
    }

    /**
     * Reverse of the registerComponent() call.
     * 
     * @param comp The component to remove from this controller's registry of
     *        components.
     * @throws RemoteException If an error occurred while trying to unregister
     *         the controller.
     * @see #registerComponent(PRemoteComponent, String)
     */
    public void unregisterComponent( PRemoteComponent comp) 
    throws RemoteException 
    {
        // Without a connection the call returns silently.
        if (mConnection != null) {
            // no login attempt here, only an existing connection is used
            mConnection.unregisterComponent(comp);
        }
    }
    
    /**
     * Creates a component control handle for the specified component class name
     * through the current connection. Lightweight controllers are wrapped in a
     * PLightComponentHelper.
     * 
     * @param classname The name of the class to instantiate as a controller for
     *        a component.
     * @return The controller created for this class, or null if no connection
     *         could be made.
     * @throws RemoteException If the component controller handler could not be
     *         gotten.
     */
    public PControllerBean createController(String classname) 
    throws RemoteException 
    {
        if (lastChanceLogin()) {
            PControllerBean contr = mConnection.createController(classname);
            // The controller is registered with itself before any wrapping. A light controller is
            // then wrapped together with this services object.
            contr.register(contr);

            return (contr.isLight()) 
                ? new PLightComponentHelper( contr, this) 
                : contr;
        }

        // Also returned when no server could be reached.
        return null;
    }

    /**
     * Returns a reference to the default properties used in adding additional
     * operations to the applet.
     * 
     * @return Reference to the applet's default property file. Can be set to
     *         default in constructor, else this value will be null.
     * @see PInfranetApplet
     */
    public abstract Properties getDefaultProperties();

    /**
     * Shows an error popup for the given component and keyvalues provided by
     * this application. The message is formatted with the given arguments and
     * a dialog is popped up.
     * 
     * @param parent Reference to the parent component trying to show the error
     *        dialog. can be NULL.
     * @param key the string value key to get from the resources for this
     *        applet.
     * @param args objects to be applied to the parameters of the key value
     */
    public void errorMsg( Component parent, String key, Object[] args) {
        // The key's text is formatted with MessageFormat. For example, "Cannot open {0}" with
        // {"a.txt"} gives "Cannot open a.txt". The help id comes from the key + ".help" resource.
        String msg, name;

        if (mResources == null) {
            mResources = getResources();
        }

        try {
            msg = mResources.getString(key);
            msg = MessageFormat.format(msg, args);

            // determine if a help index is available. Assume if a
            // error.XX.help
            // can't be found, then there isn't help for this error.
            String helpref = null;

            try {
                name = key + ".help"; // $NON-NLS-0$
                helpref = mResources.getString(name);
            }
            catch (MissingResourceException mre) {
                helpref = null;
            }

            // The text is already resolved, so it is passed with needposting false to avoid a
            // second lookup.
            errorMsg(parent, msg, helpref, false);
        }
        catch (MissingResourceException mre) {
            // An unknown key is shown as literal text, with no help button.
            errorMsg(parent, key, null, false);
        }
    }

    /**
     * Shows an error popup for the given component and keyvalues provided by
     * this application. Once the string is determined, a dialog is popped up.
     * No help reference is associated with this string.
     * 
     * @param comp Reference to the parent component trying to show the error
     *        dialog. can be NULL.
     * @param key the string value key to get from the resources for this
     *        applet.
     * @param needposting If the value of the string needs to be posted to get a
     *        returned string value.
     */
    public void errorMsg(Component comp, String key, boolean needposting) {
        errorMsg(comp, key, (String) null, needposting);
    }

    /**
     * Shows an error popup for the given component and key value provided by
     * this application. Once the string is determined, a dialog is popped up.
     * 
     * @param comp Reference to the parent component trying to show the error
     *        dialog. can be NULL.
     * @param key the string value key to get from the resources for this
     *        applet. If a null value or empty string is passed in, a
     *        pre-registered value of "error.infranet" is used instead.
     * @param helpref If a index can be found for this error displayed, then a
     *        OK and Help button is shown, otherwise a single OK button is
     *        shown. If helpref is null, then the single button (OK) is shown.
     * @param needposting If the value of the string needs to be posted to get a
     *        returned string value.
     */
    public void errorMsg(Component comp, String key, String helpref,
        boolean needposting) {
        // Look up the resource bundle and pull out the mapped values
        String msg = key;
        // With needposting false, key is shown as literal text and helpref is used unchanged.
        String helpidx = helpref;

        if (mResources == null) {
            mResources = getResources();
        }

        try {
            // The .help lookup runs only when the key itself is found. A missing key leaves msg as
            // the key and helpidx as passed in.
            if (needposting) {
                String prefix = key;
                String value = mResources.getString(prefix);

                if (value != null) {
                    msg = value;
                }

                prefix += ".help"; // $NON-NLS-0$
                value = mResources.getString(prefix);

                if (value != null) {
                    helpidx = value;
                }
            }
        }
        catch (MissingResourceException mre) {
        } // sometimes the value doesn't contain a string in mapping, that's ok.

        // A null or empty message is replaced by the error.infranet text.
        if (msg == null || msg.length() == 0) {
            msg = mResources.getString("error.infranet"); // $NON-NLS-0$
        }

        // A help id adds a second button to the dialog.
        if (helpidx != null) {
            // add help button
            Object[] answers = {
                    mResources.getString( "error.dialog.ok"), // $NON-NLS-0$
                    mResources.getString( "error.dialog.help")}; // $NON-NLS-0$

            int answer = JOptionPane.showOptionDialog(
                    comp, msg, mResources.getString("errdlg.title"), // $NON-NLS-0$
                    JOptionPane.DEFAULT_OPTION,
                    JOptionPane.ERROR_MESSAGE,
                    null, answers, answers[0]);

            // Index 1 is the help button in answers. Closing the dialog returns -1, so help only
            // opens on an explicit click.
            if (answer == 1 && mHelpBroker != null) {
                mHelpBroker.setCurrentID(helpidx);
            }
        }
        else {
            // no help button shown
            JOptionPane.showMessageDialog (
                    comp, msg, 
                    mResources.getString("errdlg.title"), // $NON-NLS-0$
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Provides the user with a confirmation dialog that they can respond to.
     * 
     * @param msg the message to display to requestor.
     * @return a reference to one of JOptionPane option types. Default is
     *         JOptionPane.YES_OPTION.
     * @see javax.swing.JOptionPane#YES_OPTION
     * @see javax.swing.JOptionPane#NO_OPTION
     */
    public int confirmationMsg(String msg) {
        // Uses the confirm.title resource and initially focuses Yes.
        return confirmationMsg( msg, // $NON-NLS-0$
                getResources().getString("confirm.title"), // $NON-NLS-0$
                JOptionPane.YES_OPTION);
    }
    
    /**
     * Provides the user with a confirmation dialog that they can respond to.
     * 
     * @see javax.swing.JOptionPane#YES_OPTION
     * @see javax.swing.JOptionPane#NO_OPTION
     * @param msg the message to display to requestor.
     * @param defaultOption the default option to choose should all else fail.
     * @return a reference to one of JOptionPane option types. Default is
     *         JOptionPane.YES_OPTION.
     */
    public int confirmationMsg(String msg, int defaultOption) {
        return confirmationMsg( msg, // $NON-NLS-0$
                getResources().getString("confirm.title"), // $NON-NLS-0$
                defaultOption);
    }
    
    /**
     * Provides the user with a confirmation dialog that they can respond to.
     * 
     * @see javax.swing.JOptionPane#YES_OPTION
     * @see javax.swing.JOptionPane#NO_OPTION
     * @param msg the message to display to requestor.
     * @param title the title of the dialog to display
     * @return a reference to one of JOptionPane option types. Default is
     *         JOptionPane.YES_OPTION.
     */
    public int confirmationMsg(String msg, String title) {
        return confirmationMsg( msg, title, JOptionPane.YES_OPTION);
    }

    /**
     * Provides the user with a confirmation dialog that they can respond to.
     * 
     * @see javax.swing.JOptionPane#YES_OPTION
     * @see javax.swing.JOptionPane#NO_OPTION
     * @param msg the message to display to requestor.
     * @param title the title of the dialog to display
     * @param defaultOption the default option to choose should all else fail.
     * @return a reference to one of JOptionPane option types. Default is
     *         JOptionPane.YES_OPTION.
     */
    public int confirmationMsg(String msg, String title, int defaultOption) {
        if (mResources == null) {
            mResources = getResources();
        }

        if (msg == null || msg.length() == 0) {
            msg = mResources.getString("error.infranet"); // $NON-NLS-0$
        }

        Component comp = getMainPane();
        Object[] answers = {
                mResources.getString("button.yes"), // $NON-NLS-0$
                mResources.getString("button.no")}; // $NON-NLS-0$

        Object initChoice;
        // YES_OPTION focuses Yes initially. Any other value, including NO_OPTION, focuses No.
        switch (defaultOption) {
        case JOptionPane.YES_OPTION:
            initChoice = answers[0];
            break;
        default:
            initChoice = answers[1];
        }

        // The result is the chosen button's index: 0 for Yes and 1 for No, which equal YES_OPTION
        // and NO_OPTION. It is -1 (CLOSED_OPTION) when the dialog is closed.
        int answer = JOptionPane.showOptionDialog( comp, msg, title,
                JOptionPane.YES_NO_OPTION, 
                JOptionPane.QUESTION_MESSAGE, null,
                answers, initChoice);

        return answer;
    }

    /**
     * Creates a new anonymous model on the server side. This reference can then
     * be used for transactions with the model handle provided.
     * 
     * @param clazz The class of the remote model creator. If the classname is
     *        null, then an empty model handle is created.
     * @return A reference to the model handle associated with an anonymous
     *         model or an empty handle if no classname was provided for this
     *         remote session.
     * @throws RemoteException If the remote application encountered an error
     *         generating this handle.
     */
    public PModelHandle createNewModel(String clazz) 
    throws RemoteException 
    {
        // Returns null when no connection could be opened.
        return (lastChanceLogin()) 
            ? mConnection.createNewModel(clazz) 
            : null;
    }

    /**
     * Provides a way to remotely (e.g., keeps it consistent with what other
     * beans do) log information to the server. This is most useful for
     * debugging on the remote server platform.
     * 
     * @param class_name The name of the class generating this information.
     * @param info The information to log back to in the previous methods log
     *        file.
     */
    public void logRemote( String class_name, String info) {
        try {
            // Only logs through a server obtained earlier and never looks one up. Calls made
            // before the first login attempt are dropped, as are remote failures.
            if (mBAServer != null) {
                mBAServer.logRemote(class_name, info);
            }
        }
        catch (RemoteException re) {
        }
    }

    /**
     * Gets the value of the field named field for the given remote model.
     * 
     * @return The value, if any, of the named field for this model.
     * @param handle The model handle of the remote model to get the value from.
     * @param field The name of the field to get the value.
     * @throws RemoteException If an error occurred while retrieving the value.
     */
    public Object getModelField(PModelHandle handle, String field) 
    throws RemoteException 
    {
        // A collecting handle answers locally for fields it holds, even when the stored value is
        // null. Other fields, and other handles, go to the connection.
        if (handle instanceof PCollectingModelHandle 
        && ((PCollectingModelHandle)handle).hasField(field)) 
        {
            return ((PCollectingModelHandle)handle).getValue(field);
        }

        return (lastChanceLogin()) 
            ? mConnection.getModelField( handle, field) 
            : null;
    }

    /**
     * Sets the value of the field named field for the given remote model. The
     * will overwrite the calue for this particular field.
     * 
     * @param handle The model handle to set (push) a value to.
     * @param field The name used to identify in this field.
     * @param value The value to associate with the field name.
     * @throws RemoteException If an error occurred while storing the model.
     */
    public void setModelField(PModelHandle handle, String field, 
    Object value) throws RemoteException 
    {
        // A collecting handle always keeps the value locally, and nothing is sent to the server.
        if (handle instanceof PCollectingModelHandle) {
            ((PCollectingModelHandle)handle).setValue(field, value);
        }
        else if (lastChanceLogin()) {
            mConnection.setModelField( handle, field, value);
        }
    }

    /**
     * Points out the location of the properties file to load up for the
     * additional list of operations for this applet.
     * 
     * @param global The URL pointing to the properties file for resource
     *        information.
     */
    public void setPropertyURL(URL global) {
        setPropertyURL(global, null);
    }

    /**
     * Points out the location of the properties file to load up for the
     * additional list of operations for this applet.
     * 
     * @param global The URL pointing to the properties file for resource
     *        information.
     * @param local The resource bundle name to store under the resources key,
     *        or null to keep the loaded value.
     */
    public void setPropertyURL( URL global, String local) {
        try {
            // The new Properties uses the previous mDefaults as its defaults, so earlier keys stay
            // visible unless the file overrides them. On an IOException mDefaults is left
            // unchanged.
            InputStream in = global.openStream();
            try {
            // load our properties from the file specified in global
            Properties props = new Properties(mDefaults);

            props.load(new BufferedInputStream(in));
            // local overrides any resources value from the file. Resources already built by
            // getResources() are cached and are not reloaded.
            if (local != null) {
                props.put(RESKEY, local);
            }
            mDefaults = props;
            }
            finally {
                in.close();
            }
        }
        catch (IOException ios) {
            ios.printStackTrace();
        }
    }

    /**
     * Loads an image from the given URL.
     * 
     * @param url The path pointing to the location of the image in relation to
     *        its URL reference.
     * @return A reference to a loaded <code>ImageIcon</code>.
     */
    public ImageIcon loadImageIcon(URL url) {
        return (new ImageIcon(url));
    }

    /**
     * Loads an image given a path identification string.
     * 
     * @param resPath The path pointing to the location of the image in relation
     *        to the application base starting point (package path of main
     *        class).
     * @return A reference to a loaded <code>ImageIcon/Image</code> as if
     *         loaded with the MediaTracker. If the resource is NULL or the
     *         entry isn't found, then a NULL object is returned.
     */
    public ImageIcon loadImageIcon(String resPath) {
        if (resPath == null || resPath.length() == 0) {
            return null;
        }
        // The system class loader is tried first, then this class's own loader.
        URL url = ClassLoader.getSystemResource(resPath);

        if (url == null) {
            // fall back to this class's loader
            url = getClass().getClassLoader().getResource(resPath);
        }

        return (url != null) ? loadImageIcon(url) : null;
    }

    /**
     * Converts the given EBufException to a PInfranetException. When the
     * error happened locally, a generic message key is used; otherwise the
     * detailed error string of the exception is used.
     * 
     * @param ebuf The top-level error that is propagated up to the user for
     *        handling.
     * @return The converted EBufException to an PInfranetException with a
     *         client-side message.
     */
    public PInfranetException createClientException( EBufException ebuf) {
        // getContext() returns null without a connection, and that null is passed on to the
        // lookups below.
        PCachedContext cc = (PCachedContext) getContext();
        String entry_key = ebuf.getDetailedHelpString( cc, Locale.getDefault());
        String message;
    
        // In the local case message holds the resource key error.infranet, not resolved text.
        // Otherwise it holds the detailed error text. Callers such as saveUserPreferences show
        // getMessage() as literal text.
        switch( ebuf.getLocation()) {
        case 2:           // error happened locally (framework issue)
            message = "error.infranet"; // $NON-NLS-0$
            break;
        default:                                // error passed by the remote server
            message = ebuf.getDetailedErrorString( cc, Locale.getDefault());    
        }
    
        return (new PInfranetException( message, entry_key));
    }

    /**
     * Executes the runnable command in a separate thread.
     * 
     * @param toRun The task to run should a thread become ready.
     */
    public void invokeInThread(Runnable toRun) {
        invokeInThread(toRun, 0);
    }

    /**
     * Executes the runnable command in a separate thread with respect to the
     * thread.priority argument.
     * 
     * @param toRun The task to run should a thread become ready.
     * @param priority The priority offset added to the current thread's
     *        priority.
     */
    public void invokeInThread(Runnable toRun, int priority) {
        // Null tasks are ignored. The pool is created on first use and then kept.
        if (toRun != null) {
            if (mPool == null) {
                mPool = new ThreadPool(5, 8, 0L);
            }

            // Priority is relative to the caller. With the caller at 5 and an offset of 2, the
            // task runs at 7.
            mPool.runThis(toRun, Thread.currentThread().getPriority() + priority);
        }
    }

    /**
     * Attempts to connect to the server when all else fails to obtain data
     * associated with this connection.
     * @return true if a connection is available.
     * @throws RemoteException if the default connection couldn't be created
     */
    protected boolean lastChanceLogin() 
    throws RemoteException 
    {
        // A default connection is opened only when none exists; an existing connection is reused
        // as is. The server is looked up once and cached.
        if (mConnection == null) {
            if (mBAServer == null) {
                mBAServer = getServer();
            }

            if (mBAServer != null) {
                mConnection = mBAServer.createDefaultConnection();
            }
        }

        return (mConnection != null);
    }

    /**
     * Returns a reference to the server's implementation of the remote server.
     * If for some reason an error, then null is returned as the class can't be
     * instantiated and/or is not found.
     * 
     * @return A reference to a server's remote view into the Business
     *         Application Server.
     */
    public abstract PBAServer getServer();

}
