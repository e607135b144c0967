package com.portal.bas;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.NoSuchElementException;
import java.util.Properties;

/** Implementation of the {@link com.portal.bas.PClientServices PClientServices}
* class that handles login and connection pooling.
* @see PClientServices
*/
public class PPooledConnectionClientServices extends PClientServices {

       /**
        * Never reassigned, so every successful login returns an ID with this same value.
        */
       private static int mBase = 1;


    /** Default constructor. Main purpose is to call the superclass
    * constructor.
	 * @see PClientServices
     */
    public PPooledConnectionClientServices() {
        super();
    }

    /** Does an implicit login by deriving context from another non-pooled instance of
     * <code>Client Services</code>.  This allows this instance to gain access to the {@link
     * com.portal.bas.PBAServer Server} implementation.
     **/
    public PPooledConnectionClientServices(PClientServices ps)
        throws RemoteException {
        this();
        // The new set reads through to the other instance's defaults for keys it lacks, so later
        // changes there still show here until a key is set locally.
        mDefaults = new Properties(ps.mDefaults);
        mBAServer = ps.mBAServer;
        // A connection is derived only when the source has both a server and a connection;
        // otherwise lastChanceLogin creates one on first login.
        if (mBAServer != null && ps.mConnection != null){
            mConnection = mBAServer.createConnection(ps.mConnection);
        }
    }

    /** Control not used in pooled version. All connection handling is done
    * behind the scene.
    */
    public Component getMainPane() {
        return null;
    }

    /** Overridden superclass stub to do a login.
        * @return an <code>Integer</code> ID if the login succeeded, otherwise null.
        */
    public Object doLoginForConnection(String user, String pass, String loc) {
        if (doLogin(user, pass, loc)) {
            // The ID comes from mBase, not from the connection, so callers cannot tell logins
            // apart by it.
            return new Integer(mBase);
	} else {
	    return null;
	}
    }

    /** Logs in on the pooled connection, creating the connection first if needed.
    */
    public synchronized boolean doLogin(String user, String pass, String loc) {
        boolean ok = true;
        try {
            // Creating the connection or logging in may throw RemoteException; either case returns
            // false instead of propagating.
            if (lastChanceLogin()==true) {
                mConnection.login(user, pass, loc);
            }  else {
                ok = false;
            }
        } catch (RemoteException re) {
            ok = false;
        }
        return ok;
    }

    /** Not used in this implementation.
       * @see com.portal.bas.PConnectionList
       */
    public void setCurrentConnectionKey(Object key) throws
       NoSuchElementException, RemoteException {}


    /** No connections to remove in this simplified model.
       * @see com.portal.bas.PConnectionList
       */
    public void releaseConnection(Object key) throws
       NoSuchElementException {}


    /** Not used in this pooled connection model.
       * @see com.portal.bas.PConnectionList
       */
    public synchronized void releaseConnection()  {}


    /** Shuts down the server.
      * @see com.portal.bas.PConnectionList
      */
    public synchronized void closeAllConnections() throws RemoteException {
	getServer().shutDown();

    }

        /**
         * Called to create pooled connection if none exists yet.
         */
        protected synchronized boolean lastChanceLogin()
            throws RemoteException {
            if (mConnection == null){
                mConnection = getServer().createConnection(true);
            }
            // createConnection may itself return null, and that is reported as a failed login.
            if (mConnection == null) {
                return false;
            } else {
                return true;
            }
        }

       /**
        * Returns a holder for the default (application-wide) properties.
        */
        public synchronized  Properties getDefaultProperties() {
        // Loaded once. A missing file or a read error leaves an empty set rather than null, so
        // callers always get an object.
        if (mDefaults == null) {
            mDefaults = new Properties();

            // open the properties file
            InputStream inStream = ClassLoader.getSystemResourceAsStream("IADefaults.properties");

                // load if found
                try {
                    if (inStream != null) {
                    mDefaults.load(new BufferedInputStream(inStream));
                    }
                } catch (IOException ioe) { /* dont need msg right now */
                } finally {
                    if (inStream != null) {
                        try {
                            inStream.close();
                        } catch (IOException ioe) { /* nothing more to do */ }
                    }
            }

        }
        return mDefaults;
        }

    /**
     * Returns a {@link com.portal.bas.PBAServer Server} instance.
     */
    public synchronized PBAServer getServer() {
	if (mBAServer == null) {
	    // return one in same vm, loaded dynamically.
        try {
        // The server class is looked up by name at run time. Any failure, including a class of the
        // wrong type, is reported through errorMsg and leaves mBAServer null, so the next call
        // tries again.
        mBAServer = (PBAServer) Class.forName("com.portal.bas.PBAServerImpl").newInstance();

        } catch (Exception  e) {
	                errorMsg(null,"error.noserver" ,true);
	            }
	    }
	    return mBAServer;
   }

}
