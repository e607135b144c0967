package com.portal.bas;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.MissingResourceException;
import java.util.Properties;

import javax.swing.JFrame;

/**
 *  Services for applications.
 */
public class PApplicationServices extends PClientServices
{
    /**
     *  Constructor.
     */
    public PApplicationServices()
    {
        super();
    }
    
    /**
     *  Constructor with identified main window.
     * @param   mainWin the main window of the application
     */
    public PApplicationServices(JFrame mainWin)
    {
        this();
        // A frame passed in here is returned as is by getMainPane and gets none of the close
        // handling set up there.
        mMainWin = mainWin;
    }
        
    /**
     *  Gets the main window to supply as parent to child windows.
     *  @return the main window
     */
    public Component getMainPane()
    {
        if (mMainWin != null)
            return mMainWin;
        String appName;
        try
        {
            appName = getResources().getString("app.title");
        }
        catch (MissingResourceException ex)
        {
            appName = "App";
        }

        mMainWin = new JFrame(appName);
        mMainWin.setSize(500, 500);
        // Closing is left entirely to the listener, so the window stays open unless the exit path
        // below runs.
        mMainWin.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        mMainWin.addWindowListener(
            new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    PAppContext mContext = PClientContext.getContext();
                    // fire the global event, anyone cares enough
                    // to muck around with us?
                    PContextChangedEvent ev = new PContextChangedEvent(
                        mMainWin, PContextChangedEvent.OK_TO_EXIT);
                    try
                    {
                        // The app logs out and exits with status 0 only when there is no context
                        // or the context accepts the change. A false result keeps the window open.
                        if (mContext == null
                            || mContext.fireContextChangedEvent(ev))
                        {
                            doLogout();
                            mMainWin.setVisible(false);
                            mMainWin.dispose();
                            System.exit(0);
                        }
                    }
                    catch (Exception ex)
                    {
                        // Somebody said we had a problem, but they haven't given
                        // us enough information to actually do anything about
                        // getting out of their model safely.
                        // For now, just shut things down.
                        System.exit(1);
                    }
                }
            }
        );

        return mMainWin;
    }

    /**
     *  Gets default properties from system.
     *  Returns IADefaults.properties.
     *  @return Default properties
     */
    public synchronized Properties getDefaultProperties()
    {
        if (mDefaults == null)
        {
            mDefaults = new Properties();
            try
            {
                // Only the system class loader is searched. A missing file or a read error leaves
                // the defaults empty, and the empty set is cached and never reloaded.
                InputStream istr = ClassLoader.getSystemResourceAsStream("IADefaults.properties");
                if (istr != null)
                {
                    try
                    {
                        mDefaults.load(new BufferedInputStream(istr));
                    }
                    finally
                    {
                        istr.close();
                    }
                }
            }
            catch (IOException ex) {}
        }
        return mDefaults;
    }
    
    /**
     *  Gets the current connection.
     *  @return Connection
     */
    public PInfranetConnectionImpl getConnection()
    {
        // Throws ClassCastException if mConnection holds another type.
        return (PInfranetConnectionImpl)mConnection;
    }

    /**
     *  Gets the current connection as App Controller.
     *  @return App Controller
     */
    public PInfranetAppController getAppController()
    {
        return (PInfranetAppController)mConnection;
    }

    /**
     *  Get the server.
     */
    public synchronized PBAServer getServer()
    {
        // The server is created at most once. After a failure baserver stays null, so every later
        // call retries and reports the error again.
        if (baserver != null)
            return baserver;
        try
        {
            baserver = (PBAServer)Class.forName("com.portal.bas.PBAServerImpl").newInstance();
        }
        catch (Exception ex)
        {
            errorMsg(null, "error.noserver", true);
        }
        return baserver;
    }

    JFrame mMainWin;
    private PBAServer baserver = null;
}
