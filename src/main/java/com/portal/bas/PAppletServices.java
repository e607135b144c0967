package com.portal.bas;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.rmi.Naming;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 *  Applet-based services.
 */
public class PAppletServices extends PClientServices
{
    /**
     *  Constructor.
     *  @param  mApp    The applet this PClientServices is serving 
     */
    PAppletServices(Applet mApp)
    {
        super();
        this.mApp = mApp;
        // The codebase is set before any resource can be requested, so lookups resolve against
        // this applet's origin.
        PResourceFactory.setCodebase(mApp.getCodeBase());
    }

    /**
     *  Gets the main window to supply as parent to child windows.
     *  @return the main window
     */
    public Component getMainPane()
    {
        String mWin = getDefaultProperties().getProperty("window");

        // The main pane is created on the first call only. Later calls return the same component
        // without re-reading the "window" setting.
        if (mMainWin != null)
            return mMainWin;
        mMainWin = mApp;
        // Unless "window" equals "frame" in any case, the applet itself is the parent for child
        // windows.
        if (mWin != null && mWin.equalsIgnoreCase("frame"))
        {
            String appName;
            try
            {
                appName = getResources().getString("app.title");
            }
            catch (java.util.MissingResourceException ex)
            {
                appName = "App";
            }
    
            mMainWin = new JFrame(appName);
            ((JFrame)mMainWin).setSize(700, 550);
            ((JFrame)mMainWin).setVisible(true);
    
            final javax.swing.JFrame mainWin = (javax.swing.JFrame)mMainWin;
            mainWin.addWindowListener(new WindowAdapter()
            {
                // Restoring the frame changes its width by one pixel. setSize with an unchanged
                // size would not produce a resize, so a real change is needed. The direction
                // alternates so the width never drifts: 700 -> 701 on one restore, 701 -> 700 on
                // the next.
                public void windowDeiconified(WindowEvent e)
                {
                    // Nudge the width by one pixel, alternating direction
                    Dimension dim = mainWin.getSize();
                    if (addSize)    dim.width++;
                    else            dim.width--;
                    addSize = !addSize;
                    mainWin.setSize(dim);
                }
            });
        }

        return mMainWin;
    }
    
    /**
     *  Gets default properties from system.
     *  Returns parameters read from the applet.
     *  @return Default properties
     */
    public synchronized Properties getDefaultProperties()
    {
        // Built once and cached, so later changes to applet parameters are not seen. Absent
        // parameters are left out rather than stored, because Properties rejects null values.
        if (mDefaults == null)
        {
            mDefaults = new Properties();
    
            String val = mApp.getParameter("image");
            if (val != null)
                mDefaults.put("image", val);
    
            val = mApp.getParameter("largeLogo");
            if (val != null)
                mDefaults.put("largeLogo", val);
    
            val = mApp.getParameter("smallLogo");
            if (val != null)
                mDefaults.put("smallLogo", val);
    
            val = mApp.getParameter("help");
            if (val != null)
                mDefaults.put("help", val);
    
            val = mApp.getParameter("resources");
            if (val != null)
                mDefaults.put("resources", val);
    
            String properties = mApp.getParameter("properties");
            if (properties != null)
                mDefaults.put("properties", properties);
    
            val = mApp.getParameter("port");
            if (val != null)
                mDefaults.put("port", val);
    
            val = mApp.getParameter("screen");
            if (val != null)
                mDefaults.put("screen", val);
                
            val = mApp.getParameter("window");
            if (val != null)
                mDefaults.put("window", val);
    
            // If the app is requesting default properties from an external file,
            // go try to find it.
            if (properties != null)
            {
                URL propsURL = null;
                // Lookup order is the system classpath, then the applet's class loader, then a URL
                // relative to the document base. The first hit wins.
                propsURL = ClassLoader.getSystemResource(properties);        
                if (propsURL == null)
                {
                    if (mApp != null)
                        propsURL = mApp.getClass().getResource(properties);
                    else
                        propsURL = getClass().getResource(properties);
                }
                if (propsURL == null)
                {
                    try
                    {
                        propsURL = new URL(mApp.getDocumentBase(), properties);
                    }
                    catch (java.net.MalformedURLException ex) 
                    {
                        try
                        {
                            // The codebase is tried only when the document-base URL cannot be
                            // formed. A well-formed URL to a file that does not exist is still
                            // passed on.
                            propsURL = new URL(mApp.getCodeBase(), properties);
                        }
                        catch (java.net.MalformedURLException ex1)
                        {
                        }
                    }
                }
                
                if (propsURL != null)
                    setPropertyURL(propsURL);
                else
                    errorMsg(null, "error.badurl", new String[]{properties});
            }
        }
        return mDefaults;
    }
    
    /**
     *  Gets information about parameters supported by applet.
     *  This info is suitable for use in the parameterInfo method of java.applet.Applet.
     *  @return Array of parameter strings.
     */
    public String[][] getParameterInfo()
    {
        // Returns the field itself, not a copy.
        return mDefProps;
    }

    /**
     *  Gets applet that provides services.
     *  Special for applets.
     *  @return Applet
     */
    public Applet getApplet()       { return mApp; }
    
    /**
     *  Loads ImageIcon
     *  Gets it from Classpath as a resource, tries to read it 
     *  as an URL in the context of the applet.  Falls back
     *  to PClientServices if necessary.
     *
     *  @param name    Name of icon.
     *  @return ImageIcon.
     */
    public ImageIcon loadImageIcon(String name)
    {
        try
        {
            URL imageLoc = null;
            // Try to generate image as resource
            imageLoc = ClassLoader.getSystemResource(name);        
            // The document-base URL is used only when neither class loader finds the name. The
            // superclass is reached only if that URL cannot be formed.
            if (imageLoc == null)
                imageLoc = getClass().getClassLoader().getResource(name);        
            if (imageLoc == null)
                imageLoc = new URL(mApp.getDocumentBase(), name);
            return loadImageIcon(imageLoc);
        }
        catch (java.net.MalformedURLException ex)
        {
            return super.loadImageIcon(name);
        }
    }

    /**
     *  Switches the services to another applet.
     */
    void setCurrentApplet(Applet app)
    {
        // If the new app is on a different server, make sure we rebuild
        // the Resources object.
        URL newURL = app.getCodeBase();
        PResourceFactory.setCodebase(newURL);
        // Only the host is compared, so a new codebase on the same host with a different port or
        // path keeps the cached mResources. The compare must run before mApp is replaced, while
        // mApp still holds the previous applet.
        if (!newURL.getHost().equals(mApp.getCodeBase().getHost()))
            mResources = null;
        mApp = app;
    }
    
    /**
     *  Get the server.
     *  Connect using the applet codebase.
     */
    public synchronized PBAServer getServer()
    {
        return getServer(mApp.getCodeBase());
    }
    
    /**
     *  Gets the server and connects using the specified codebase.
     *  @param newURL argument indicates the codebase to connect to.
     */
    public synchronized PBAServer getServer(URL newURL)
    {
        PBAServer mServer = null;
        try
        {
            // Try to get remote server
            String port = getDefaultProperties().getProperty("port");
	        if (newURL != null)
	        {
	            // The RMI name is "//host[:port]/BAServerImpl", for example
	            // "//srv:2000/BAServerImpl". With no port, or an empty one, the lookup uses the
	            // registry's default port.
	            String serverName = "//" + newURL.getHost();
	            if (port != null && port.length() > 0)
	                serverName = serverName + ":" + port;
	            mServer = (PBAServer)Naming.lookup(serverName + "/BAServerImpl");
	        }
	        // A null URL skips the lookup, so null is returned without trying the local server.
	        if (mServer != null)
                mServer.logRemote("Remote Applet", 
                    "Connected - codebase is " + newURL.toString());
        }
        catch (java.rmi.ConnectException ex)
        {
            // Only an unreachable registry ends here: the error is reported and null is returned
            // with no local fallback. Any other failure, such as a missing binding or a cast
            // failure, falls through to the local server below.
            errorMsg(null, "error.server.notfound", true);
            mServer = null;
        }
        catch (Exception ex)
        {
            // We failed to make the RMI connection. Try loading the server 
            // class locally. If that fails as well, what can you do?
            try
            {
                mServer = (PBAServer)Class.forName("com.portal.bas.PBAServerImpl").newInstance();
                // Only the local fallback sets mConnection. A successful remote lookup leaves it
                // unchanged.
                mConnection = mServer.createDefaultConnection();
            }
            catch (Exception ex1)
            {
                mServer = null;
            }
        }
        return mServer;
    }
    
    boolean addSize = true;
    
    /**
     * Rows are name, type and description, the layout Applet.getParameterInfo uses. The names
     * match the parameters read in getDefaultProperties.
     */
    final String[][] mDefProps = 
    {   {"resources",   "property file",    "Base property file for ResourceBundle"},
        {"properties",  "property file",    "Base property file for Application"},
        {"image",       "bitmap file",      "Default background image"},
        {"largeLogo",   "bitmap file",      "Default large logo"},
        {"smallLogo",   "bitmap file",      "Default small logo"},
        {"help",        "url",              "Default help set location"},
        {"port",        "number",           "Server port for RMI connections"},
        {"screen",      "url",              "Name of serialized application screen"},
        {"window",      "string",           "'local' for in-browser use, 'frame' for new window"}
    };
    
    private Applet  mApp;
    private Component   mMainWin;
}
