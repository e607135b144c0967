package com.portal.app.comp;

import com.portal.bas.PAppletServices;
import com.portal.bas.PApplicationServices;
import com.portal.bas.PBAServer;
import com.portal.bas.PClientApplicationServices;
import com.portal.bas.PClientContext;
import com.portal.bas.PClientServices;
import com.portal.bas.PInfranetApplet;
import com.portal.bas.comp.PIACustomizablePanel;
import com.portal.ctrl.ImagePanel;
import com.portal.ctrl.PI18nHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.Beans;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.text.ParseException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Both constructors need the flag fields set before initialize runs, because jbInit and initialize
 * read mShowConnectInfoAtAll when deciding whether to add and wire the connection toggle.
 */
public class PIALoginPanel extends ImagePanel implements ActionListener,FocusListener {

  /**
   * Holds the labels' texts; outside design time, initialize replaces this bundle with the one
   * from the client services.
   */
  ResourceBundle res = PIACustomizablePanel.getBundle( "com.portal.app.comp.AppViewResources" );

  /**
   * Service path appended to the connect string when parseURL found no path in the server URL.
   */
  static final String SERVICE_DEF = "/service/admin_client";
  static final String PCP_PROTOCOL = "pcp://";

  /**
   * Null when built by the services constructor; this decides where the image comes from, how
   * loadDefaults finds the server and who is told of a successful login.
   */
  private PInfranetApplet mApp;
  private PClientServices mServ;

  /**
   * Path part of the server URL, set by parseURL; handleLogin falls back to SERVICE_DEF while it
   * is null.
   */
  private String 	service;

  /**
   * Created in initialize, so listeners can only be added once construction has finished.
   */
  private Vector      mChangeListeners;

	/**
	 * Constructor to show login screen in PAppletServices case 
	 */
  public PIALoginPanel( PInfranetApplet app ) {

	//call superclass to set the image
	super(null, 0);

    mApp = app;
    mServ = mApp.getServices();

    // read the connection display and save options from the default properties
    String strCompInfo = PClientContext.getServices().getDefaultProperties()
      .getProperty("login.connection.display");
    // Boolean.valueOf yields true only for "true" in any letter case, so any other text turns the
    // option off.
    if (strCompInfo != null) {
      mShowConnectInfoAtAll = Boolean.valueOf(strCompInfo).booleanValue();
    }
    strCompInfo = PClientContext.getServices().getDefaultProperties()
      .getProperty("login.connection.save.locally");
    if (strCompInfo != null) {
      mSaveConnectionInfoLocally = Boolean.valueOf(strCompInfo).booleanValue();
    }
   // A non-numeric value makes Integer.parseInt throw NumberFormatException, and the constructor
   // fails with it.
   String strMaxFails = PClientContext.getServices().getDefaultProperties().getProperty("login.connection.max.failure");
   if(strMaxFails != null) {
       maxFailCount = Integer.parseInt(strMaxFails);
   }
    initialize();
  }
	/**
	 * Constructor to show login screen in PApplicationServices case 
	 */
  public PIALoginPanel( PClientServices serv ) {
	//call superclass to set the image
	super( null, 0 );
	
    mServ = serv;
	mApp  = null;
    
    // read the connection display and save options from the default properties
    String strValue = mServ.getDefaultProperties()
      .getProperty("login.connection.display");
    if (strValue != null) {
      mShowConnectInfoAtAll = Boolean.valueOf(strValue).booleanValue();
    }
    strValue = mServ.getDefaultProperties()
      .getProperty("login.connection.save.locally");
    if (strValue != null) {
      mSaveConnectionInfoLocally = Boolean.valueOf(strValue).booleanValue();
    }
    // Unlike the two options above, this value comes from PClientContext's services rather than
    // from the services passed in.
    String strMaxFails = PClientContext.getServices().getDefaultProperties().getProperty("login.connection.max.failure");
    if(strMaxFails != null) {
        maxFailCount = Integer.parseInt(strMaxFails);
    }
    initialize();
  }

  public void setConnectionInfoVisible(boolean show) {
    mShowConnectInfoInitially = show;
  }

  public void addChangeListener( ChangeListener listener ) {
    mChangeListeners.addElement(listener);
  }

  public void removeChangeListener( ChangeListener listener ) {
    mChangeListeners.removeElement(listener);
  }

  /**
   * When true, Cancel fires a change event instead of ending the process with System.exit.
   */
  public void dontExitOnCancel( Boolean dontExit ) {
    this.dontExit = dontExit.booleanValue();
  }

  /**
   * Copies the listener list under the lock and dispatches outside it, so a listener may add or
   * remove listeners during the callback; each listener gets its own new ChangeEvent.
   */
  private void fireChangeEvent() {

    Vector listeners;
    synchronized (this) {
      if (mChangeListeners == null || mChangeListeners.size() == 0) {
         return;
      }
      listeners = (Vector) mChangeListeners.clone();
    }

    int size = listeners.size();
    for (int i = 0; i < size; ++i) {
      ((ChangeListener)(listeners.elementAt(i)))
        .stateChanged(new ChangeEvent(this));
    }
  }

  private void initialize() {

    mChangeListeners = new Vector();
    // At design time the bundle from the field initializer is kept, since no services are queried
    // then.
    if( !Beans.isDesignTime() )
      res = mServ.getResources();

    try {
      // A failure while building the layout is only printed, and construction continues with
      // whatever was added.
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    // Must come after jbInit, because parseURL writes into the text fields and flags that jbInit
    // has set up.
    loadDefaults();

    try {
      String filename = mServ.getDefaultProperties().getProperty("image");
	  // In application mode the image is read from the classpath; in applet mode the services load
	  // the file named by the "image" property.
	  if(mApp == null)
	  {
		// Read in /login.gif
		URL url = this.getClass().getResource("/login.gif");
		mImageIcon = new javax.swing.ImageIcon(url);
	  }
	  else
	  {
      	mImageIcon = mServ.loadImageIcon(filename);
      }
    }
    catch (NullPointerException e)  {
    }
    if (mShowConnectInfoAtAll) {
      connectButton.addActionListener(this);
      // The mnemonic is the first character of the localized text, so an empty resource string
      // would throw here.
      String strText = res.getString("connect.info.mnemonic");
      connectButton.setMnemonic(strText.charAt(0));
    }

    loginButton.addActionListener(this);
    cancelButton.addActionListener(this);
    // Enter in any of the four text fields reaches actionPerformed, and gaining focus selects
    // their text.
    password.addActionListener(this);
    number.addActionListener(this);
    loginname.addActionListener(this);
    database.addActionListener(this);
    database.addFocusListener(this);
    number.addFocusListener(this);
    password.addFocusListener(this);
    loginname.addFocusListener(this);
	setOpaque( false );
	repaint();
  }

  private boolean dontExit = false;
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  GridBagLayout gridBagLayout3 = new GridBagLayout();
  JLabel loginNameL = new JLabel();
  JLabel passL = new JLabel();
  JLabel portL = new JLabel();
  JLabel hostL = new JLabel();
  JTextField loginname = new JTextField();
  JPasswordField password = new JPasswordField();
  JTextField database = new JTextField();
  JTextField number = new JTextField();
  JButton loginButton = new JButton();
  JButton cancelButton = new JButton();
  JToggleButton connectButton = new JToggleButton();
  JPanel buttonPanel = new JPanel();
  JPanel sectionHeader = new JPanel();
  JLabel connectTitle;
  /**
   * Created only in parseURL, and only when connection info is both shown and saved locally.
   */
  Properties mLocalPrefs;
  boolean mSaveConnectionInfoLocally = true;
  boolean mShowConnectInfoInitially = false;
  boolean mShowConnectInfoAtAll = true;
  /**
   * Name of the file in the user's home directory that holds the saved login, host and port.
   */
  private static final String PROP_FILE = ".custcent.prop";

  /**
   * Loaded on the first login that has a module configured, then reused for later attempts.
   */
  AuthModule authMod = null;

// count the number of failed attempt to login.
  private int maxFailCount = 3;
  /**
   * Raised once per rejected login; with the default limit of 3, the first two failures show the
   * form again and the third exits with status 1.
   */
  int failCount = 0;

  /**
   * Lays the form out in grid rows: 0 login, 1 password, 2 section header, 3 host, 4 port, 5
   * buttons. Labels take column 0 and fields span columns 1 and 2.
   */
  private void jbInit() throws Exception {
    loginNameL.setHorizontalAlignment(SwingConstants.RIGHT);
    loginNameL.setText(res.getString("username"));
    this.setLayout(gridBagLayout1);
    passL.setHorizontalAlignment(SwingConstants.RIGHT);
    passL.setText(res.getString("password"));
    loginname.setColumns(10);
    password.setColumns(10);
    connectButton.setText(res.getString("connect.info"));
    loginButton.setText(res.getString("login"));
    cancelButton.setText(res.getString("cancel"));
    buttonPanel.setLayout(gridBagLayout3);
    portL.setHorizontalAlignment(SwingConstants.RIGHT);
    portL.setText(res.getString("number"));
    hostL.setHorizontalAlignment(SwingConstants.RIGHT);
    hostL.setText(res.getString("host"));
    database.setColumns(10);
    number.setColumns(10);
    sectionHeader.setLayout(new BorderLayout());
    connectTitle = new JLabel(res.getString("extended.title"));
    loginname.setOpaque(false);


    this.add(loginNameL, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(20, 10, 0, 0), 0, 0));
    this.add(passL, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(7, 10, 0, 0), 0, 0));
    // Display the section header above the host and port number
    this.add(sectionHeader, new GridBagConstraints(0, 2, 3, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(15, 10, 0, 0), 0, 0));
    sectionHeader.add(connectTitle, BorderLayout.WEST);

    this.add(hostL, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(10, 10, 0, 0), 0, 0));
    this.add(portL, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(7, 10, 0, 0), 0, 0));
    this.add(buttonPanel, new GridBagConstraints(0, 5, 3, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(15, 5, 0, 5), 0, 0));
    // Replaces the grid bag layout set earlier, before any component is added, so the connect
    // toggle sits west and the login/cancel pair sits east.
    buttonPanel.setLayout(new BorderLayout(10, 5));

    if (mShowConnectInfoAtAll) {
      buttonPanel.add(connectButton, BorderLayout.WEST);
    }

    JPanel logCancel = new JPanel(new GridLayout(1,2));
    logCancel.add(loginButton);
    logCancel.add(cancelButton);
    logCancel.setBackground(new Color(192,192,192));
    buttonPanel.add(logCancel, BorderLayout.EAST);
    buttonPanel.setBackground(new Color(192,192,192));
    this.add(loginname, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(20, 10, 0, 25), 0, 0));
    this.add(password, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(7, 10, 0, 25), 0, 0));
    this.add(database, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(10, 10, 0, 25), 0, 0));
    this.add(number, new GridBagConstraints(1, 4, 2, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(7, 10, 0, 25), 0, 0));
  }

  /**
   * Removes the button row from this panel so the caller can place it in another container.
   */
  public JPanel getCommandButtons() {
	remove(buttonPanel);
    return buttonPanel;
  }
  
  /**
   * Runs once the panel joins a displayable hierarchy, so the initial visibility set through
   * setConnectionInfoVisible is applied here and the toggle is synced to it.
   */
  public void addNotify() {
  	super.addNotify();
	PI18nHelper.setFontStyle(connectTitle, Font.BOLD);

    displayConnectionInfo(mShowConnectInfoInitially);
    connectButton.setSelected(mShowConnectInfoInitially);
    loginname.requestFocus();
    loginname.requestFocus();

    // Takes the header colors from the look-and-feel defaults under these keys.
    javax.swing.LookAndFeel.installColors( sectionHeader, "Header.background", "Header.foreground");
  }

  public void focusGained(FocusEvent e) {
    // Only the four text fields register this listener, and JPasswordField is a JTextField, so the
    // cast holds.
    JTextField tf = (JTextField)e.getSource();
    // The login button is disabled while handleLogin runs, so text is not selected during an
    // attempt.
    if (loginButton.isEnabled()) {
      tf.selectAll();
    }
  }

  public void focusLost(FocusEvent e) {
  }

  public void actionPerformed(ActionEvent e) {

    Object source = e.getSource();

    // check for invalid input
    if (source == loginname || source == password) {
       String pw = getPassword();
       if (pw == null || pw.length() == 0) {
         password.requestFocus();
         return;
       }
       handleLogin();
    } else if (source == database || source == number) {
      // the port must not be empty
      String port = number.getText();
      if (port == null || port.length() == 0) {
         number.requestFocus();
         return;
      }
      handleLogin();
    }
    // execute the command last, only if the input is valid
    if (source == loginButton) {
      handleLogin();
    } else if (source == cancelButton) {
      if ( !dontExit ) {
        System.exit(0);
      }
      else {
        fireChangeEvent();
      }
    } else if (source == connectButton) {
      displayConnectionInfo(connectButton.isSelected());
    }
  }

  /**
   * Shows or hides the header, host and port rows together; a shown section takes the focus to the
   * host field.
   */
  private void displayConnectionInfo(boolean visible) {

    sectionHeader.setVisible(visible);
    hostL.setVisible(visible);
    database.setVisible(visible);
    portL.setVisible(visible);
    number.setVisible(visible);

    // bring focus to the host field
    if (visible) {
      database.requestFocus();
    }
  }

  private void handleLogin() {
    boolean ok = false;
    // Disabling both buttons blocks a second login or cancel while this attempt runs; every path
    // that shows the form again enables them.
    loginButton.setEnabled(false);
    cancelButton.setEnabled(false);
    loginname.requestFocus();
	
	String strAuthMod = PClientContext.getServices().getDefaultProperties().getProperty("portal.authentication.module");
	if(strAuthMod != null)
	{
		try
		{
			// The parent window stays hidden while the module authenticates. A result other than
			// the two handled codes falls through to the normal login with the window still
			// hidden.
			parentWindowVisibility(false);
			if(authMod == null)
				authMod = (AuthModule)Class.forName(strAuthMod).newInstance();
			
			// 1: authentication error, 0: bad credentials
			switch(authMod.authenticate(loginname.getText(), database.getText(), number.getText()))
			{
				case AuthModule.FAILURE_CODE:
					System.exit(1);
					break;
				case AuthModule.REDISPLAY_CODE:
                    parentWindowVisibility(true);
                    loginButton.setEnabled(true);
                    cancelButton.setEnabled(true);
					return;
			}
		}
		catch(Exception pe)
		{
			System.out.println("Problems instantiating " + strAuthMod);
			System.exit(1);
		}
	}

	String connectString = null;
    if (service == null) service = SERVICE_DEF;
    try {
	  StringBuffer sb = new StringBuffer( );
      sb.append(PCP_PROTOCOL);
      sb.append(loginname.getText());
      sb.append(":");
      sb.append(getPassword());
      sb.append("@");
      sb.append(database.getText());
      sb.append(":");
      sb.append(number.getText());
      sb.append(service);
	  connectString = sb.toString();
    }
    catch (Exception ex) {
    }

    try {
      ok = mServ.doLogin(loginname.getText(), getPassword(), connectString);
    }
    catch ( IllegalArgumentException ex ) {
    }

    if ( ok ) {

		if (authMod != null)
		  authMod.postInfranetAuthenticate();

		   // The success work runs through the services' invokeInThread: the applet or the change
		   // listeners are told first, and the fields are saved afterwards.
		   mServ.invokeInThread(new Runnable() {
				public void run() {
					if (mApp != null) {
						mApp.handleLoginAccepted();
					}
					else {
						fireChangeEvent();
					}

					try {
						// Saves the login, host and port, but not the password, to the file in the
						// home directory, then clears the in-memory copy; any error here is
						// ignored.
						if (!mSaveConnectionInfoLocally) return;

						mLocalPrefs.put ("login", loginname.getText());
						mLocalPrefs.put ("host", database.getText());
						mLocalPrefs.put ("port", number.getText());
						StringBuffer filespec = new StringBuffer(20);
						filespec.append(System.getProperty("user.home"));
						filespec.append(System.getProperty("file.separator"));
						filespec.append(PROP_FILE);
						FileOutputStream out = new FileOutputStream(filespec.toString());
						try {
							mLocalPrefs.store(out, null);
						}
						finally {
							out.close();
						}
						mLocalPrefs.clear();
					}
					catch (Exception ex) {
					}
				}
		});
	} // ok
    else {
      // Bad Login
	  failCount++;
      // Reports the failure through the services using the "applet.badlogin" message key.
      mServ.errorMsg (mApp, "applet.badlogin", null, true);
      // don't exit
	  if(failCount < maxFailCount)
	  {
        parentWindowVisibility(true);
        loginButton.setEnabled(true);
        cancelButton.setEnabled(true);
        /* don't keep parent window hidden*/
      }
      else
  		  System.exit(1);
    }
  }

  /**
   * Shows or hides the nearest enclosing JDialog or JFrame. If the panel sits inside neither,
   * nothing changes.
   */
  private void parentWindowVisibility(boolean value)
  {
	  // Climbs the container chain until it reaches a JDialog or JFrame, or runs out of parents.
	  Container cont = this.getParent();
      while(cont != null && (!(cont instanceof JDialog)) && (!(cont instanceof JFrame)))
      {
      	cont = cont.getParent();
      }
      if(cont instanceof JDialog)
		  ((JDialog)cont).setVisible(value);
      else if(cont instanceof JFrame)
          ((JFrame)cont).setVisible(value);
  }

  /**
   * Finds the server object for the current mode and parses its first possible connection URL. Any
   * exception, such as a wrong services type or a null list, is ignored and leaves the fields as
   * jbInit left them.
   */
  private void loadDefaults() {

    try {
      PBAServer mServer;
      if (mApp != null) {
        mServer = ((PAppletServices)mServ).getServer(mApp.getCodeBase());
      }
      else {
        if(mServ instanceof PClientApplicationServices) {
            mServer = ((PClientApplicationServices)mServ).getServer();
        } else {
            mServer = ((PApplicationServices)mServ).getServer();

        }
      }

      String[] urls = mServer.getPossibleConnections();
      if (urls != null) {
        String url = urls[0];
        if (url != null) {
          parseURL(url);
        }
      }
    }
    catch (Exception ignore) {
    }
  }

  private void parseURL(String urlStr) throws ParseException {
    String protocol;
    int at, slash, mark;

    mark = urlStr.indexOf("://");
    if (mark == -1) throw new ParseException("Missing protocol", 0);
    protocol = urlStr.substring(0, mark);
    if (!protocol.equalsIgnoreCase("pcp")) throw new ParseException("Illegal protocol", 0);

    // The search for the path starts after "://", so the protocol's slashes are skipped.
    slash = urlStr.indexOf("/", mark+3);
    String authority;
    // The authority is trimmed only when there is no path; the user part before '@' keeps its
    // spaces in the login, while the password is trimmed.
    if (slash == -1) {
      authority = urlStr.substring(mark+3).trim();
    }
    else {
      authority = urlStr.substring(mark+3, slash);
    }

    String login = null, password = null;

    at = authority.indexOf('@');
    if (at != -1) {
      String ui = authority.substring(0, at);
      authority = authority.substring(at + 1).trim();
      int ci = ui.indexOf(':');
      if (ci == -1) {
        login = ui;
      }
      else {
        login = ui.substring(0, ci);
        password = ui.substring(ci + 1).trim();
      }
    }

    String db =  null, port =  null;

    int colon = authority.indexOf(':');
    if (colon == -1) {
      // Thrown before any field is set, so a URL without a port changes neither the fields nor the
      // service.
      throw new ParseException("Missing Port", mark);
    }
    else {
      db = authority.substring(0, colon);
       port = authority.substring(colon+1).trim();
    }

    if (db != null) database.setText(db);
    if (port != null) number.setText(port);
    if (login != null) loginname.setText(login);
    if (password != null) this.password.setText(password);

    // now if in extended view read the local prop and reset login, host
    // and port just so it looks as if stored in memory
    if (mShowConnectInfoAtAll && mSaveConnectionInfoLocally) {

      mLocalPrefs= new Properties();
      // look for locally stored preferences
      try {
        StringBuffer fileLoc = new StringBuffer(20);
        fileLoc.append(System.getProperty("user.home"));
        fileLoc.append(System.getProperty("file.separator"));
        fileLoc.append(PROP_FILE);
        FileInputStream in=new FileInputStream(fileLoc.toString());
        try {
          mLocalPrefs.load(in);
        }
        finally {
          in.close();
        }
        // change default values to what is in local prefs if there
        String login1 = mLocalPrefs.getProperty("login");
        if (login1 != null) {
          loginname.setText(login1);
        }
        String host = mLocalPrefs.getProperty("host");
        if (host != null) {
          database.setText(host);
        }
        String port1 = mLocalPrefs.getProperty("port");
        if (port1 != null) {
          number.setText(port1);
        }
      }
      catch (Exception ignore) {
      }
    }

    // default service into which to login (if any)
    service = null;
    // Any text after a colon in the path is kept, separated from the path by a space instead of
    // the colon.
    if (slash != -1) {
      service = urlStr.substring(slash).trim();
      int sc = service.indexOf(':');
      if (sc != -1) {
        String params = service.substring(sc + 1);
        service = service.substring(0, sc) + " " + params;
      }
    }
  }

  /**
   * Turns the field's characters into a String; an empty field gives an empty string, never null.
   */
  private String getPassword() {
    char []charr = password.getPassword();
    return ( new String(charr) );
  }

}
