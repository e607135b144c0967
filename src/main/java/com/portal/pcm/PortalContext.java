package com.portal.pcm;

import com.portal.pcm.fields.FldCmPtr;
import com.portal.pcm.fields.FldCmPtrs;
import com.portal.pcm.fields.FldLogin;
import com.portal.pcm.fields.FldPasswdClear;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldType;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.Properties;

/**
 PortalContext.  This is the main context in the pcm environment.
 Opcodes are executed through opcode().
 */
public class PortalContext
{
  /**
   * Opcode flags are distinct bits and may be OR'd together.
   */
  public static final int   OPFLG_NO_DESCEND=2;
  public static final int   OPFLG_META_ONLY=4;
  public static final int   OPFLG_REV_CHECK=8;
  public static final int   OPFLG_COUNT_ONLY=16;
  public static final int   OPFLG_ADD_ENTRY=32;
  public static final int   OPFLG_USE_POID_GIVEN=64;
  public static final int   OPFLG_CALC_ONLY=128;
  public static final int   OPFLG_READ_RESULT=256;
  public static final int   OPFLG_NO_RESULTS=512;
  public static final int   OPFLG_CHACHABLE=1024;
  public static final int   OPFLG_READ_UNCOMMITTED = 2048;
  public static final int   OPFLG_READ_READPAST = 4096;
  
  
  /**
   * Transaction-open flags start at bit 16, clear of the opcode flags, which end at 4096. READONLY
   * is 0 and adds no bit.
   */
  public static final int TRAN_OPEN_READONLY = 0;
  public static final int TRAN_OPEN_READWRITE = 1 << 16;
  public static final int TRAN_OPEN_LOCK_OBJ = 1 << 17;
  
  
  // The context in the Portal BRM.
  private PCPContext ctx;

  /**
   * Nesting depth of transactions. Only the outermost open, commit or abort reaches the server.
   */
  private int transCnt = 0;

  // The current database the user is connected to.
  private long currentDB = -1;

  // whether opcode input and output are logged
  private boolean mLoggingEnabled = false;
  
  // the connection string used to connect to a Portal.
  private static String mConnectStr = null;
  
  /**
   Create an empty context
   @exception EBufException is returned if something bad happens, like
   the properties are bogus.
   */
  public PortalContext()  throws EBufException {
    this(null, (Properties)null);
  }
  
  /**
   Create a context with the flist containing the connection information.
   @param list FList with all the connection information
   @exception EBufException is returned if something bad happens, like
   the properties are bogus.
   */
  public PortalContext(FList list)  throws EBufException {
    this(list, (Properties)null);
  }
  
  /** Create a context with a set of local properties specified as a Properties
      object although this Properties object will not  be present as a System
      Properties, it allows the same type of functionality as System Properties.
      @param props local properties merged into the system properties
      @exception EBufException is returned if something bad happens, like
   the properties are bogus. */
  public PortalContext (Properties props) throws EBufException {
    this(null, props);}
  
  /** Create a context with the flist containing the connection information,
     and pass on a set of local properties used by this context.
     @param list FList with all the connection information
     @param props local properties merged into the system properties
     @exception EBufException is returned if something bad happens, like
     the properties are bogus.
     */
  
  
  public PortalContext (FList list, Properties props) throws EBufException {
    
    // Read the system properties if they havent been read already
    if(!PortalProperties.propsRead() || props != null) {
      // Non-null props are merged even when the properties were already read.
      try {
	PortalProperties.readSysProperties(props);
      } catch(IOException e) {
	throw new EBufException(1, 30,0,0,0,0,
				"PortalContext.java");
      }
    }
    
    /// setup logging ///////////////////////////////////////
    String debugFlags = getProperty("pcp.debug.flags");
    String debugEnable = getProperty("pcp.debug.enabled");
    String logOpcodesEnable = getProperty("log.opcodes.enabled");
    
    if(logOpcodesEnable != null) {
      // Only "true", after trimming, enables logging; any other value disables it.
      enableOpcodeLogging("true".equals(logOpcodesEnable.trim()));
    }
    
    // The debug mask applies only when both properties are set and enabled is "true" in any case.
    // The flags are hex with a 0x or 0X prefix, or else decimal. A bad number throws
    // NumberFormatException out of the constructor.
    if(debugFlags != null && debugEnable != null) {
      debugFlags = debugFlags.trim();
      debugEnable = debugEnable.trim();
      int mask = 0;
      
      if(debugFlags.startsWith("0x") || debugFlags.startsWith("0X")) {
	mask = Integer.parseInt(debugFlags.substring(2), 16);
      } else {
	mask = Integer.parseInt(debugFlags);
      }
      
      if(debugEnable.equalsIgnoreCase("true")) {
	setPCPDebug(mask);
      }
    }
    
    /// open the context ///////////////////////////////////////
    if(list != null) {
      // Without a list no connection is opened, and getCurrentDB leaves currentDB at -1.
      ctx = new PCPContext(list);
    }
    getCurrentDB();
    
  }
  
  /** Begin transaction */
  public synchronized void transactionOpen( int flags) throws EBufException{
    
    // Only the outermost call sends opcode 12 against the current database, so only its flags are
    // used. Nested calls just count.
    if (transCnt == 0) {
      FList inlist = new FList();
      inlist.set(FldPoid.getInst(), new Poid(getCurrentDB()));
      opcode(PortalOp.TRANS_OPEN, flags, inlist);
    }
    // If the opcode throws, the count is not raised.
    transCnt++;
  }
  
  /** Commit transaction */
  public synchronized void transactionCommit() throws EBufException {
    // The count drops before the check, so only the call that brings it back to 0 sends commit
    // (opcode 14).
    transCnt--;
    if (transCnt == 0) {
      FList inlist = new FList();
      opcode(PortalOp.TRANS_COMMIT, 0, inlist);
    }
  }
  
  /** Abort transaction */
  public synchronized void transactionAbort() throws EBufException {
    
    // An inner abort only decrements. Abort (opcode 13) is sent only if it is the outermost close,
    // so an inner abort followed by an outer commit commits.
    transCnt--;
    if (transCnt == 0) {
      FList inlist = new FList();
      opcode(PortalOp.TRANS_ABORT, 0, inlist);
    }
  }
  
  /** Open a persistent connection to the portal server with the flist
      contaiing all the necessary information to connect and login to the
      server.
      @param flist FList containing connection information
      @exception EBufException is thrown if something is wrong..
      */
  public synchronized void open(FList list)  throws EBufException {
    // open a persistant ctx in the Portal BRM
    close(true);
    ctx = new PCPContext(list);
  }
  
  public synchronized void close(boolean isLogout) throws EBufException {
    // A second call finds ctx null and does nothing.
    if (ctx != null) {
      ctx.close(isLogout);
    }
    ctx = null;
  }
  
  /** Connect to the Portal server using all information in the Properties
     Object. Data that needs to be in the Properties is inforamtion used
      to connect and login to a server and is taken from the infranet.properties
      */
  public synchronized void connect()  throws EBufException {
    connect(null);
  }
  
  public synchronized void connect(Properties props)  throws EBufException {
    
    // Read the system properties if they havent been read already
    if(!PortalProperties.propsRead() || props != null) {
      try {
	PortalProperties.readSysProperties(props);
      } catch(IOException e) {
	throw new EBufException(1, 30,0,0,0,0,
				"PortalContext.java");
      }
    }
    
    // Get the connection string
    String connection = getProperty("connection");
    // "connection" is required. Secondary connections come from "failover.1", "failover.2" and so
    // on.
    if(connection == null) {
      throw new EBufException(1, 30,this);
    }
    
    // override the connection string
    FList list;
    synchronized(PortalContext.class) {
      // The class lock is used because mConnectStr is static and shared across contexts.
      mConnectStr = connection;
      // parse the connection string into a flist
      list = getConnectionList();
    }
    
    if(!list.hasField(FldPoid.getInst())) {
      // Used when the connection string has no object part: db 1, id 1, type /service/pcm_client.
      list.set(FldPoid.getInst(), new Poid(1,1, "/service/pcm_client"));
    }
    
    String type = getProperty("login.type");
    
    if(type == null) {
      throw new EBufException(1, 30,this);
    }
    
    // login.type is required and must be an integer, or parseInt throws NumberFormatException.
    list.set(FldType.getInst(), Integer.parseInt(type.trim()));
    
    // open a context
    open(list);
    // getCurrentDB fills currentDB only while it is -1, so a value from an earlier connection is
    // kept.
    getCurrentDB();
  }
  
  /**
   Enable or disable opcode in and out logging.
   @param shouldLog whether opcode logging should be enabled or disabled
   @see isOpcodeLoggingEnabled.
   */
  public void enableOpcodeLogging(boolean shouldLog) {
    mLoggingEnabled = shouldLog;
  }
  
  /**
   Check if opcode logging is enabled
   
   @return boolean indication of whether or not opcodes will be logged
   @see enableOpcodeLogging.
   */
  public boolean isOpcodeLoggingEnabled() {
    return mLoggingEnabled;
  }
  
  /**
   Execute an opcode for this context, with "in" buffer being the incoming flist.
   This method is synchronized to prevent multiple opcodes from going to the
   PCPContext over the single network connection at a time.
   
   @param opcode  the opcode to execute
   @param flags   the opcode flags
   @param in      the input flist
   @return the output of the opcode.
   */
  public synchronized FList opcode(int opcode, int flags, FList in)
    throws EBufException {
    
    if(ctx != null) {
      
      // Logging needs both this context's flag and the "opcodes" log at level 8.
      if (mLoggingEnabled && NamedLog.doLog(
	"opcodes", 8)) {
        NamedLog.log("opcodes", "", 8,
		     new StringBuffer().append("Opcode ").
		     append(PortalOp.opToString(opcode)).
		     append(" (").append(opcode).
		     append(") Flags: 0x").
		     append(Integer.toHexString(flags).toUpperCase()).
		     append(" Input FList:\n").append(in.toString()).toString());
      }
      
      // try to do the op
      FList out = ctx.op(opcode, flags, in);
      
      if (mLoggingEnabled && NamedLog.doLog("opcodes", 8)) 
	{
        NamedLog.log("opcodes", "", 8,
		     new StringBuffer().append("Opcode ").
		     append(PortalOp.opToString(opcode)).append(" (").
		     append(opcode).
		     append(") Output FList:\n").
		     append(out.toString()).toString());
      }
      
      return out;
    }
    
    // Reached only when no context is open.
    throw new EBufException(1, 56,this);
  }
  
  /**
   Execute an opcode for this context, with "in" buffer being the incoming flist.
   This method is synchronized to prevent multiple opcodes from going to the
   PCPContext over the single network connection at a time.
   
   @param opcode  the opcode to execute
   @param in      the input flist
   @return the output of the opcode.
   */
  public synchronized FList opcode(int opcode, FList in) throws EBufException {
    return opcode(opcode, 0, in);
  }
  
  
  /**
   Get the Poid of the user of this ctx
   @return Poid the Poid of the user or null if not logged in
   */
  public synchronized Poid getUserID() {
    
    if(ctx != null) {
      return ctx.getUserPoid();
    }
      return null;
    }
  
  public synchronized Poid getSession() {
    
    if(ctx != null) {
      return ctx.getSessionPoid();
    }
      return null;
    }
  
  
  
  /*
   * Get the ID of the Portal database which this context is currently
   * connected to.
   */
  public long getCurrentDB() {
    
    // Cached on first call once a context exists; later calls return the cached value.
    if (currentDB == -1 && ctx != null) {
      currentDB = getUserID().getDb();
    }
    
    return currentDB;
  }
  
  // ---------------------- Static Members -----------------------------------
  
  /**
   Get the default error log for use if you want to log info from the JPCM.
   Will return null if the properties could not be read.
   
   @see com.portal.pcm.ErrorLog
   @return the default log.
   */
  public static synchronized ErrorLog getDefaultLog()  throws EBufException {
    
    // Read the system properties if they havent been read already
    if(!PortalProperties.propsRead()) {
      try {
	PortalProperties.readSysProperties(null);
      } catch(IOException e) {
	// A read failure returns null instead of throwing.
	return null;
      }
    }
    
    return ErrorLog.getDefaultLog();
  }
  
  /**
   Access arbitrary properties that the user is putting in the infranet.properties
   file.
   
   @param propName the name of the property as a String
   @return value of the property as a String or null if not found
   */
  public static String getUserProperty(String propName) {
    
    // Read the system properties if they havent been read already
    if(!PortalProperties.propsRead()) {
      try {
	PortalProperties.readSysProperties(null);
      } catch(IOException e) {
	e.printStackTrace();
	return null;
      }
    }
    
    return getProperty(propName);
  }
  
  public static void setLocalProperties(Properties props)  
  	throws EBufException{
    try {
      // Always merges props, even when the properties were already read.
      PortalProperties.readSysProperties(props);
    } catch(IOException e) {
      throw new EBufException(1, 30,0,0,0,0,
				"PortalContext.java");
    }
  }
  
  /** Set the application Key used to override default values in
      infranet.properties. Must be set before a Portal Context
      is opened and connected.
      @param appName the application name used in the infranet.properties.
      This can be set in the infranet.properties file which should
      be found in your CLASSPATH.  Precede all the setting with the appName
      to override the default infranet.* values.
      */
  public static void setAppName(String appName) {
    PortalProperties.setAppKey(appName);
  }
  
  /** Take a connect string and convert it
      to a Flist for use when sending a login opcode.
      @param cStr the connect string of the form
      pcp://<user>:<passwd>@<host>:<port>/[<dbId>/]<type>[:<id>]
      @param flist the FList to be filled with the information.
      @exception ParseException is thrown if the format is not correct.
      */
  public static void parseConnectString(String cStr, FList flist)
    throws ParseException, EBufException {
    
    DefaultLog.log("parseConnectString", 8,
         new StringBuffer().append(" parsing ").append(hideUserInfo(cStr)).toString());
    String user = null;
    String passwd = null;
    String host = null;
    StringBuffer port = new StringBuffer("");
    // Used when the path has no database part.
    String dbId = "0.0.0.1";
    // Isolate the protocol
    int start = 0;
    int end = cStr.indexOf("://", start);
    if(end == -1) {
      throw(new ParseException("Missing protocol", start));
    } else {
      String protocol = cStr.substring(start, end);
      // The protocol must be "pcp", in any case.
      if(!protocol.equalsIgnoreCase("pcp")) {
	throw(new ParseException("Illegal protocol", start));
      }
    }
    
    // The CM pointer takes the form "ip <host> <port>"; for example, "h:11960" gives "ip h 11960".
    port.append("ip ");
    int protoEnd = end;
    start = end + 3;
    int slash = cStr.indexOf("/", start);
    String netInfo = null;
    if(slash == -1) {
      netInfo = cStr.substring(start).trim();
    } else {
      netInfo = cStr.substring(start, slash);
    }
    
    // parse out the user and password
    end = netInfo.indexOf("@");
    // User and password are optional. The password is trimmed and the user is not.
    if(end != -1) {
      String userInfo = netInfo.substring(0, end);
      netInfo = netInfo.substring(end + 1).trim();
      
      // separate out the user and password, if there is one.
      end = userInfo.indexOf(":");
      if(end == -1) {
	user = userInfo;
      } else {
	user = userInfo.substring(0, end);
	passwd = userInfo.substring(end + 1).trim();
      }
      if(user != null) {
	flist.set(FldLogin.getInst(), user);
      }
      if(passwd != null) {
	flist.set(FldPasswdClear.getInst(), passwd);
      }
    }
    
    // Parse out the host and port.
    end = netInfo.indexOf(":");
    if(end == -1) {
      // A port is required. The error offset points at the "://".
      throw(new ParseException("Missing Port", protoEnd));
    } else {
      host = netInfo.substring(0, end);
      port.append(host).append(" ");
      port.append(netInfo.substring(end + 1).trim());
    }
    
    SparseArray cmPtra = null;
    // New entries are appended to any existing CmPtrs, so the primary and failover pointers
    // accumulate in order.
    if(flist.hasField(FldCmPtrs.getInst())) {
      cmPtra = flist.get(FldCmPtrs.getInst());
    }
    if(cmPtra == null) {
      cmPtra = new SparseArray();
    }
    FList cmPtr = new FList();
    cmPtr.set(FldCmPtr.getInst(), port.toString());
    
    cmPtra.add(cmPtr);
      flist.set(FldCmPtrs.getInst(), cmPtra);
      
      
      // parse out the objId if it's there
      if(slash == -1) {  // there is no obj_id
	// With no path no poid is set, so connect() supplies its default.
	DefaultLog.log("parseConnectString", 8,
             new StringBuffer().append(" filled in: ").append(describeConnectList(flist)).
		       toString());
	return;
      }
      
      String connid = cStr.substring(slash).trim();
      
      // parse out the Db id if it's there
      end = connid.indexOf("/", 1);
      // The first segment counts as a db id only if it has at least three dots; otherwise it is
      // treated as the type.
      if(end != -1) {
	String tmpDBId = connid.substring(1, end);
	// Must verify that it really is a dbID (three dots).
	int dot = tmpDBId.indexOf(".");
	if(dot != -1) {
	  dot = tmpDBId.indexOf(".", dot + 1);
	  if(dot != -1) {
	    if(tmpDBId.indexOf(".", dot + 1) != -1) {
	      dbId = tmpDBId;
	      connid = connid.substring(end);
	    }
	  }
	}
      }
      
      
      // parse out the object id if it's there
      start = 0;
      end = connid.indexOf(":", start);
      if(end != -1) {
	String ending = connid.substring(end+1);
	connid = connid.substring(start, end) + " " + ending;
      } else {
	connid = connid + " 1";
      }
      
      flist.set(FldPoid.getInst(), Poid.valueOf(dbId + " " + connid));
      DefaultLog.log("parseConnectString", 8,
           new StringBuffer().append(" filled in: ").append(describeConnectList(flist)).
	                 toString());
      return;
    }
    
    /**
     Get a list of connection data. When connecting to a Portal we can specify
     several pcm connect strings as connections.  The first one specified as
     'connection' is the primary.  Then commming in order from 1-n, we have the
     secondary connections, if required.
     
     @return FList the flist containing connection data in the format
     required for a PCM_OP_LOGIN opcode.
     
     @see PortalContext.parseConnectString.
     */
    static synchronized FList getConnectionList()  throws EBufException {
      
      // Read the system properties if they havent been read already
      if(!PortalProperties.propsRead()) {
	try {
	  PortalProperties.readSysProperties(null);
	} catch(IOException e) {
	  throw new EBufException(1, 30,0,0,0,0,
				  "PortalContext.java");
	}
      }
      
      FList list = new FList();
      
      try {
	
	// Get the primary connection
	parseConnectString(mConnectStr, list);
	int i = 1;
	String conn = null;
	// Failover numbering starts at 1 and stops at the first missing number, so a gap ends the
	// list.
	while((conn = getProperty("failover" + "." + i)) != null) {
	  parseConnectString(conn, list);
	  i++;
	}
      } catch(ParseException e) {
	// Any format error in the primary or a failover string is reported as an EBufException.
	throw new EBufException(1, 30,0,0,0,0,
				"PortalContext.java", (FList)null,(int)0,
				(int) 0, new Date(), 0,(FList) null,
				(EBufException) null, (int)0);
      }
      
      return list;
    }
    
    /**
     Round-trip an flist through its PCM stream form.
     */
    static FList loopbackTest(FList flist) throws EBufException {
      
      return FList.createFromStream(flist.getPCMInputStream());
    }
    
    // ---------------------- Private Members ----------------------------------
    private static String getProperty(String prop) {
      // The lookup goes through the application key, then falls back to the plain infranet key.
      return PortalProperties.getSystemProperty(prop);
    }
    
    private static String hideUserInfo(String cStr) {
      int start = cStr.indexOf("://");
      start = (start == -1) ? 0 : start + 3;
      int slash = cStr.indexOf("/", start);
      int at = (slash == -1) ? cStr.lastIndexOf("@") : cStr.lastIndexOf("@", slash);
      return (at < start) ? cStr : cStr.substring(0, start) + cStr.substring(at + 1);
    }
    
    private static String describeConnectList(FList flist) throws EBufException {
      FList shown = new FList();
      if(flist.hasField(FldCmPtrs.getInst())) {
	shown.set(FldCmPtrs.getInst(), flist.get(FldCmPtrs.getInst()));
      }
      if(flist.hasField(FldPoid.getInst())) {
	shown.set(FldPoid.getInst(), flist.get(FldPoid.getInst()));
      }
      return shown.toString();
    }
    
    static synchronized void setPCPDebug(int setting) {
      // The debug setting is static and affects every context.
      PCPContext.setDebug(setting);
    }
    
    static synchronized int getPCPDebug() {
      return PCPContext.getDebug();
    }
  }
