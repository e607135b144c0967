package com.portal.bas;

import com.portal.pcm.Buffer;
import com.portal.pcm.ByteBuffer;
import com.portal.pcm.DefaultLog;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalContext;
import com.portal.pcm.fields.FldAccountObj;
import com.portal.pcm.fields.FldAction;
import com.portal.pcm.fields.FldBrandObj;
import com.portal.pcm.fields.FldCmPtrs;
import com.portal.pcm.fields.FldFlags;
import com.portal.pcm.fields.FldLogin;
import com.portal.pcm.fields.FldMaximum;
import com.portal.pcm.fields.FldMinimum;
import com.portal.pcm.fields.FldPasswdClear;
import com.portal.pcm.fields.FldPermitteds;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldResult;
import com.portal.pcm.fields.FldServiceAdminclient;
import com.portal.pcm.fields.FldType;
import com.portal.pcm.fields.FldUserPrefs;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

// The application controller provides application wide services, such as a
// permission set, to the controller tree.
public class PInfranetAppControllerImpl implements PInfranetConnection,
                                               PInfranetAppController
{
  //=========================================================================
  // Constants
  //=========================================================================
  
  private static final String ACTL = "/accounttool/";

  // Permission types
  private static final int NONE = 0;
  /**
   * These match the FldType values 0 to 3 handled in createPermissions.
   */
  private static final int READONLY = 1;
  private static final int READWRITE = 2;
  private static final int WRITEONLY = 3;
  
  //=========================================================================
  // Private data
  //=========================================================================

  protected HashMap mCompMap = new HashMap();
  private String mAppName = null;   // Name of the application.
  private Locale mLocale = null;  // The locale of the client
  private Object mOtherData = null;  // Special application data
  
  /**
   * The admin client service object, read by getServiceAdminclientObj once per login or connection.
   */
  private FList mServiceAdminclientObject;
  private PPermission mPerms;
  private PCachedContext mCtx;   // The one active connection (or null).
  private Properties mUserPrefs;

  // remote event listeners
  private Map mEventListeners;

  // use mConnectionPool if it has been set
  private PConnectionPool mConnectionPool;

  /**
   * Shared with copies only when no pool is used.
   */
  private PModelCache mModelCache;

  // reference counter; use it to determine when we have to return the pc
  // back to the connection pool
  private int mCtxRef;

  // login parameters, used to open pooled connections

  private FList mLoginParams;

  // branding

  private boolean mBrandEnabled;

  // holds an instance of PModelHandle(/service)
  private PModelHandle mService;
  private PModelHandle mAccount;

  /**
   * The brand whose credentials are set on the context. It is read at login or passed to
   * setBrandContext.
   */
  private Poid mBrandPoid;
  
  //=========================================================================
  // Construction
  //=========================================================================
  
  public PInfranetAppControllerImpl() throws RemoteException
  {
    // At log level 8, a stack trace of the creating call is recorded.
    if (DefaultLog.doLog(8)) {
      Throwable t = new Throwable("PInfranetAppControllerImpl's " +
                                  "default ctor...");
      t.fillInStackTrace();
      DefaultLog.log(this, 8, t);
    }
    
    mModelCache = new PModelCache();
  }
  
  PInfranetAppControllerImpl(PConnectionPool connectionPool)
    throws RemoteException
  {
    this();
    mConnectionPool = connectionPool;
  }
  
  // Copy constructor.
  // Here we are creating a new application controller based on an
  // old one, however, we want to create a legit client context for this
  // one.  The other one is only being used as configuration data.
  PInfranetAppControllerImpl(PInfranetAppControllerImpl app) throws RemoteException
  {
    try
    {
      // Permissions, preferences, listeners, login parameters and the controller map are shared by
      // reference with the source, so a change made through either one is seen by both. The admin
      // client object, brand poid and user handles are not copied.
      mPerms = app.mPerms;       // There will be one perm set for the app
      mUserPrefs = app.mUserPrefs; // One user pref set per app.
      mEventListeners = app.mEventListeners;
      
      mCompMap = app.mCompMap;    // map of active controllers/comps
                                  // shared by all copies

      mAppName = app.mAppName;   // Name of the application
      mLocale = app.mLocale;  // Locale
      mOtherData = app.mOtherData;  // other (special) data
      
      mLoginParams = app.mLoginParams;

      mBrandEnabled = app.mBrandEnabled;

      // With a pool, getConnection points the model cache at this copy's own pooled context, so
      // each copy needs its own cache. Without a pool, the cache is shared and a new context is
      // built from the source's context.
      if(app.mConnectionPool != null)
      {
        // We're using a connection pool; this copy gets its own model cache.
        mModelCache = new PModelCache();
        mConnectionPool = app.mConnectionPool;
      }
      else
      {
        // we are not using a connection pool, we do use the same model cache now
        mModelCache = app.mModelCache;
        
        if( app.mCtx != null)
          mCtx = new PCachedContext(app.mCtx);
      }

    }
    catch (EBufException e)
    {
      throwInfranetException(e);
    }
  }

  //=========================================================================
  // controller interface
  //=========================================================================
  
  // Create a semi-deep clone of this controller.
  public PInfranetAppController duplicate() throws RemoteException
  {
    return new PInfranetAppControllerImpl(this);
  }
  
  // Connect the application to an infranet server.
  // If the user's connect string is specified in the property
  // "connection", this will use that for a login, together with the given
  // user and password.  A given connectString is parsed in addition and
  // replaces the cm pointers.
  
  public void login(String user, String password, String connectString)
       throws RemoteException
  {
    PCachedContext conn = null;
    try
    {
      mLoginParams = new FList();
      mServiceAdminclientObject = null;
      String connectData = PortalContext.getUserProperty("connection");
      try
      {
	// Without the connection property, user and password are never placed in mLoginParams; only
	// connectString is parsed.
	if (connectData != null)
	{
	  // Set user and pwd only if connection passed this test!
	  PortalContext.parseConnectString(connectData, mLoginParams);
	  mLoginParams.set(FldLogin.getInst(),user);
	  mLoginParams.set(FldPasswdClear.getInst(),password);
	}
	if (connectString != null)
	{
	  // Clearing the CM pointers first makes those from connectString replace the ones from the
	  // property instead of being added to them.
	  mLoginParams.remove(FldCmPtrs.getInst());
	  PortalContext.parseConnectString(connectString, mLoginParams);
	}
      }
      catch(ParseException pe)
      {
	throw new RemoteException("error.parselogin" ,pe);
      }
      mLoginParams.set(FldType.getInst(),
	               new Integer(1));
      // With a pool, this call already takes and opens a pooled context from mLoginParams. The
      // branch below runs only when there is neither a pool nor an existing context.
      conn = getConnection();
      if (conn == null && mConnectionPool == null)
      {
	// It's okay to open a client context for the app here, but
	// we need to be sure that when the client performs operations
	// they do not leak the session.
	conn = new PCachedContext();
	conn.setModelCache(mModelCache);
	mModelCache.setContext(conn);
	conn.open(mLoginParams);
	mCtx = conn;
      }
      // Permissions and brand data are read while conn is still held. With a pool, mCtx is cleared
      // once the finally block releases it, and readBrandContext uses mCtx directly.
      mPerms = createPermissions(conn);
      
      readBrandContext();
    }
    catch (EBufException e)
    {
      throwInfranetException( e );
    }
    finally
    {
      // Without a pool this does nothing, so the context opened above stays in mCtx.
      releaseConnection(conn);
    }
  }
  
  // Use this function to explicitly close a session to an infranet server.
  // forced == true    attempt to close, if there is an error close
  //                   forcefully.
  // forced == false   close nicely, throw exception if session is locked.
  public void close(boolean forced) throws RemoteException
  {
    // just return if a connection pool is used or there is no client context
    if(mConnectionPool != null || mCtx == null)
      return;
    
    try
    {
      mCtx.close(forced);
      mCtx = null;
    }
    catch (EBufException e )
    {
      throw new RemoteException( "error.infranet" );
    }
  }
  
  // A permission is just a field/opcode name this asks
  // for the currently assigned permissions for displaying data.
  public boolean getPermissionFor(String fieldSpec) throws RemoteException
  {
    // Before a permission set exists, every field is reported as usable.
    return (mPerms==null) ? true : mPerms.isUsable( fieldSpec);
  }
  
  // return the static restrictions imposed by the current
  // user permission set.
  public PRestriction getRestrictionOn(String fieldSpec) throws RemoteException
  {
    // Returns null when there are no permissions or the lookup does not yield exactly one
    // restriction.
    if (mPerms!=null)
    {
      String[] lookup = new String[1];
      lookup[0] = fieldSpec;
      PRestriction[] result = mPerms.getRestrictionsFor( lookup) ;
      if (result != null && result.length == 1)
	return result[0];
    }
    return null;
  }
  
  
  // Registers the application name, client locale and extra data.
  
  public void registerApp(String appname, Locale appLocale, Object appData)
    throws RemoteException
  {
    mAppName = appname;
    mLocale = appLocale;
    mOtherData = appData;
  }
  
  
  // create the "named" controller.  This will instantiate the remote version
  // of the given controller. After this remote interface is returned to
  // the client, the client will have to decorate the component if needed.
  public PControllerBean createController(String clsName) throws RemoteException
  {
    try
    {
      PControllerImpl root = null;

      // The class needs an accessible no-argument constructor and must extend PControllerImpl. Any
      // failure, including a wrong type, becomes error.component.register. The controller is not
      // put into mCompMap here.
      Class c = Class.forName(clsName);
      Object o = c.newInstance();
      root = (PControllerImpl)o;
      root.setAppController( this );
      if (DefaultLog.doLog(8))
	DefaultLog.log(this,8,"Controller Created:"+root.toString());
      return root;
    }
    catch (Exception e)
    {
      if (DefaultLog.doLog(2))
	DefaultLog.log(this,2,e);
      throw new RemoteException( "error.component.register" );
    }
  }
  
  // Registering components is not supported; always throws.
  public void registerComponent(PRemoteComponent key, String propName)
       throws RemoteException
  {
    throw new RemoteException( "error.internal" );
  }
  
  // Unregistering components is not supported; always throws.
  public void unregisterComponent(PRemoteComponent comp) throws RemoteException
  {
    throw new RemoteException( "error.internal" );
  }
  

  // Register components with the application controller.
  public void registerController( PControllerBean key, PControllerImpl comp)
    throws RemoteException
  {
    synchronized(mCompMap)
    {
      mCompMap.put(key,comp);
    }
    if (DefaultLog.doLog(8))
	DefaultLog.log(this,8,"Controller registered, mapped "+
		key.toString()+" to "+comp.toString());
  }
  
  // Unregister a component from the application.
  public void unregisterController(PControllerImpl comp) throws RemoteException
  {
    Object key = null;
    synchronized( mCompMap )
    {
      for (Iterator j = mCompMap.keySet().iterator() ; j.hasNext() ; )
      {
	key = j.next();
	if (mCompMap.get(key).equals(comp))
	{
	  mCompMap.remove(key);
	  // Leaving the loop right after remove stops the iterator from advancing over a modified map,
	  // which would throw ConcurrentModificationException. Only the first key mapped to comp is
	  // removed.
	  break;
	}
      }
    }
    if (DefaultLog.doLog(8))
	DefaultLog.log(this,8,"Controller unregistered, unmapped "+
		comp.toString());
  }
  
  // Create the model as defined by the XML model spec.
  // THIS RETURNS A NEW COPY OF THE MODEL, so the handle
  // that is returned is unique to the session and this model
  // instance.  You can operate on it privately without having
  // to worry about other controllers affecting its data contents.
  public PModelHandle createNewModel( String defName)
       throws RemoteException
  {
    PModelHandle result = null;
    PCachedContext conn = null;
    try
    {
      FList fl = new FList();
      conn = getConnection();
      result = conn.createModelFrom( fl, defName );
      if (DefaultLog.doLog(8))
	DefaultLog.log(this,8,"Created new model:"+result);
      
      return result;
    }
    catch (Exception e)
    {
      if (DefaultLog.doLog(2))
	DefaultLog.log(this,2,e);
      throw new RemoteException( "error", e);
    }
    finally
    {
      releaseConnection(conn);
    }
  }
  
  
  // Search through a model component to locate the named field spec.  The field
  // should be a fully qualified name and spec.
  
  public Object getModelField(PModelHandle model,
			      String targetSpec)
       throws RemoteException
  {
    Object theValue = null;
    PCachedContext conn = null;
    try
    {
      PFieldSpecification sp = PFieldSpecFactory.createSpec(targetSpec);
      
      conn = getConnection();
      theValue = conn.getModelField(model,sp);
    }
    catch (PBadFieldDescriptionException e)
    {
      if (DefaultLog.doLog(8))
	DefaultLog.log(this,2,e);
      throw new RemoteException( "error.baddesc" );
    }
    catch (EBufException e)
    {
      // Error 35 is reported with the same key as an unparsable spec. Other errors go through
      // throwInfranetException, which always throws.
      if (e.getError()==35)
	throw new RemoteException( "error.baddesc" );
      
      throwInfranetException( e );
    }
    finally
    {
      releaseConnection(conn);
    }
    return theValue;
  }
  
  // Set a value for a given field in the model.
  public void setModelField(PModelHandle model,
			    String targetSpec,
			    Object source)
       throws RemoteException
  {
    PCachedContext conn = null;
    PFieldSpecification sp;
    try
    {
      sp = PFieldSpecFactory.createSpec(targetSpec);
      conn = getConnection();
      // The spec must be a data field spec. Otherwise the cast fails and the generic handler
      // reports error.infranet.
      conn.setField( model, (PDataFieldSpecification) sp, source);
    }
    catch (PBadFieldDescriptionException e)
    {
      if (DefaultLog.doLog(8))
	DefaultLog.log(this,2,e);
      throw new RemoteException( "error.baddesc" );
    }
    catch (EBufException e )
    {
      if (e.getError()==35)
	throw new RemoteException( "error.baddesc" );

      throwInfranetException( e );
    }
    catch (Exception e )
    {
      if (DefaultLog.doLog(8))
	DefaultLog.log(this,2,e);
      throw new RemoteException( "error.infranet", e);
    }
    finally
    {
      releaseConnection(conn);
    }
  }

  /**
   * Returns a Properties with all user preferences.
   * @return		a Properties object which will contain all user preferences
   * 			for the current account/user.
   * @exception	RemoteException
   *			if a RemoteException occured
   */

  public Properties getUserPreferences()
        throws RemoteException
  {
    // Preferences are loaded once. A user whose service object holds none gets an empty set that
    // saveUserPreferences can store. If the object cannot be read, an empty set is returned and
    // loading is retried on the next call.
    if(mUserPrefs == null)
    {
      mUserPrefs = new Properties();

      try {
            // fetch user preferences from /service element
            // we will take care not to leak a c/s session when creating
            // the FList using getServiceAdminclientObj()
        FList sao = getServiceAdminclientObj();
      
            // now fetch the buffer
        FList fld = sao.get(FldServiceAdminclient.getInst());

        Buffer buf = fld.get(FldUserPrefs.getInst());

            // if the buffer is empty, we dont load
        if(buf.getSize()!=0)
        {
              // read the stored preferences
          InputStream in = buf.getInputStream();

              // load the buffer  into the properties
          mUserPrefs.load(in);
        }
      } catch (Exception e) {
          if (mServiceAdminclientObject == null)
            mUserPrefs = null;
          if (DefaultLog.doLog(8))
            DefaultLog.log(this, 2, e); 
      }

    }
    return (mUserPrefs != null) ? mUserPrefs : new Properties();
  }

  /**
   * Store the current user preferences in the admin client service object.
   */
  public void saveUserPreferences()
        throws RemoteException
  {
    // This does nothing until getUserPreferences has been called, because mUserPrefs is still
    // null.
    storeUserPrefs(mUserPrefs);
  }
  
  /**
   * Store the passed user preferences in the admin client service object.
   */
  public void setUserPreferences(Properties newUserPrefs)
        throws RemoteException
  {
    storeUserPrefs(newUserPrefs);
  }

  /**
   * Store the passed user preferences in the admin client service object.
   */
  protected void storeUserPrefs(Properties theUserPrefs)
        throws RemoteException 
  {
    // if theUserPrefs is null, we don't have to save the preferences
    if(theUserPrefs == null) return;
    // With this property set, an empty set is stored in place of the given one, and the caller's
    // object is left unchanged.
    if (System.getProperty("bas.userprefs.clear")!=null) {
      theUserPrefs = new Properties();
    }
    if (System.getProperty("bas.userprefs.list")!=null) {
      theUserPrefs.list(System.out);
    }
    PCachedContext conn = null;
    try {
        // we first let the properties write to a byte buffer
        ByteBuffer buf = new ByteBuffer();
        OutputStream out = buf.getOutputStream();
        theUserPrefs.store(out, "CSR Preferences from "+getAppName());
        // Closing the stream completes the write into buf before buf is set on the FList.
        out.close();

        // then create a new FList and use the buffer as the value for FldUserPrefs
        FList fl = new FList();

        fl.set(FldUserPrefs.getInst(),buf);
        conn = getConnection();
        // write properties to /service object db
        FList inClean = new FList();
        // The update goes to the logged-in user's own service object, nested under
        // FldServiceAdminclient.
        inClean.set(FldPoid.getInst(), conn.getUserID());
        inClean.set(FldServiceAdminclient.getInst(), fl);

        conn.opcode(5, inClean);
    } catch (Exception e) {
      if (DefaultLog.doLog(8))
          DefaultLog.log(this, 2, e); 
      String errMessage = PClientContext.getServices().getResources().getString("error.userpref");
              throw new RemoteException(errMessage, e);
    }
    finally
    {
      releaseConnection(conn);
    }
  }
  
  // fastpath the retrieval of a controller from the map.
  
  public PControllerImpl lookupController( PControllerBean key)
       throws RemoteException
  {
    synchronized(mCompMap)
    {
      PControllerImpl ret = null;
      ret = (PControllerImpl)mCompMap.get(key);
      if (DefaultLog.doLog(8))
	DefaultLog.log(this,8,
		"Lookup Controller.  key="+key+", found="+ret);
      return ret;
    }
  }

  // use the post-event to receive a remote listener
  // p1    source    the source object
  // p2    subscriber  the local subscriber; needed for look-ups
  //
  // returns a handle to the stored listener
  //
  // the handle is the hash of the source and the stringified
  // hashcode of the subscriber
  public synchronized Object postEventListener(Object source,EventListener subscriber)
    throws RemoteException
  {
    // check if event listener list has been initialized yet
    if(mEventListeners == null)
      mEventListeners = new HashMap();

    // the handle is <SOURCECLASS@HASH>::<SUBSCRIBERCLASS@HASH>
    StringBuffer sb = new StringBuffer(source.getClass().getName());
    // An example handle is "java.lang.String@1a2b::com.x.MyListener@3c4d". It depends only on
    // class names and hash codes, so posting the same pair again replaces the stored listener
    // under the same handle.
    sb.append('@').append(Integer.toHexString(source.hashCode()));
    sb.append("::").append(subscriber.getClass().getName());
    sb.append('@').append(Integer.toHexString(subscriber.hashCode()));

    String h = sb.toString();

    // store listener in the map
    mEventListeners.put(h,subscriber);

    if(DefaultLog.doLog(8))
      DefaultLog.log(this,8,"Creating a new remote listener handle, h="+h);

    return h;
  }
  
  // look-up a remote listener
  public synchronized EventListener getEventListener(Object handle)
    throws RemoteException
  {
    // Returns null while nothing has been posted yet.
    if(mEventListeners == null)
      return null;

    if(DefaultLog.doLog(8))
      DefaultLog.log(this,8,"looking for remote listener handle, h="+
                    handle);

    // get listener from the hashmap and return it
    return (EventListener)mEventListeners.get(handle);
  }

  // remove a local listener
  public synchronized void removeEventListener(Object handle)
  {
    if(mEventListeners == null)
      return;

   mEventListeners.remove(handle);
  }
  
  //=========================================================================
  // Other interface
  //=========================================================================

  synchronized public void setConnection(PCachedContext ctx) throws RemoteException
  {
    // when using a connection pool, we must not set a client context here
    if(mConnectionPool!=null)
      return;
    
    // The permission set is rebuilt for the new context. A null context clears mCtx and keeps the
    // old permissions.
    mCtx = ctx;
    if (mCtx != null)
    {
      try
      {
	// rebuild the permission set from the new connection
	mServiceAdminclientObject = null;
	mPerms = createPermissions(mCtx);
      }
      catch (EBufException e)
      {
	throwInfranetException(e);
      }
    }
  }

  // only one client context per app; remember. it will be cached by the
  // caller/controller for the time it needs it
  synchronized public PCachedContext getConnection() throws RemoteException
  {
    // With a pool, every call must be matched by one releaseConnection, and mCtxRef decides when
    // the context returns to the pool. Without a pool, this just returns mCtx, which is null until
    // login or setConnection.
    if (mConnectionPool != null)
    {
      // connection has been returned
      if (mCtx == null)
      {
        mCtxRef = 0;

        try
        {
          // get a free connection from the pool
          mCtx = mConnectionPool.getFreeConnection();
          if (mLoginParams == null && DefaultLog.doLog(2))
          {	
            Throwable t = new Throwable("getConnection(): mLoginParams is null!");
            t.fillInStackTrace();
            DefaultLog.log(this, 2, t); 
          }	
          // we better make sure that the client context has been opened
          if (mCtx.getSession() == null && mLoginParams != null)
          {
            if (DefaultLog.doLog(8))
              DefaultLog.log(this, 8, "getConnection(): loggin in...");
            mCtx.open(mLoginParams);
          }
        }
        catch (EBufException e)
        {
        if (DefaultLog.doLog(8))
          DefaultLog.log(this, 8, e); 

          // On failure the count is not incremented and null is returned. Callers pass that null
          // on to releaseConnection, which ignores it.
          if (mCtx != null)
          {
            mConnectionPool.freeConnection(mCtx);
            mCtx = null;
          }
          return null;
        }

        // set the models cache
        mCtx.setModelCache(mModelCache);
        mModelCache.setContext(mCtx);

        if(mBrandEnabled)
          setBrandContext();
      }

      // A count above 5 only produces a log entry. The context is still returned.
      mCtxRef++; // increase reference counter

      // a high count means connections are not being released properly
      if (mCtxRef > 5 && DefaultLog.doLog(8))
      {
        DefaultLog.log(this, 8, "getConnection(): too many gets without release!");
      }
    }
    
    return mCtx;
  }

  synchronized public void releaseConnection(PCachedContext ctx)
        throws RemoteException
  {
    // Only pooled use is counted; without a pool, or for a null context, this does nothing. The
    // count belongs to the app as a whole, so the argument is only checked for null and is never
    // compared with mCtx.
    if (mConnectionPool != null && ctx != null)
    {
      if(mCtx==null || mCtxRef<1)
      {
        // reset the count
        mCtxRef = 0;

        if(DefaultLog.doLog(8))
          DefaultLog.log(this,8,"releaseConnection(): release without get!");

        return;
      }

      --mCtxRef; // we still keep the context

      // When the last holder releases, brand credentials are unset and the model cache is detached
      // before the context goes back to the pool, so the next user of that pooled context gets
      // neither.
      if(mCtxRef==0)
      {
        if(mBrandEnabled)
          unsetBrandContextInternal();
        // reset the pointer to the modelcache
        // whenever somebody calls getConnection(), the modelcache will be set
        mCtx.setModelCache(null);

        mConnectionPool.freeConnection(mCtx);
        mCtx = null;
      }
    }
  }

  /*
   * returns the current connection, or null if it could not be obtained
   */
  public com.portal.pcm.PortalContext getContext()
  {
    // Failures become null. Each non-null result should be passed to releaseContext.
    try {
      return getConnection();
    } catch(RemoteException e) {}

    return null;
  }

  public void releaseContext(com.portal.pcm.PortalContext ctx) {
    // release a context obtained through getContext()
    try {
      // The context must be a PCachedContext, as returned by getContext.
      releaseConnection((PCachedContext)ctx);
    } catch(RemoteException e) {}
  }

  /**
   * Returns true if branding was enabled for the current login.
   * Otherwise, false is returned.
   */
   public boolean isBrandingEnabled()
     throws RemoteException
   {
     if (DefaultLog.doLog(8))
       DefaultLog.log(8, "isBrandingEnabled(): mBrandEnabled=" + 
                              mBrandEnabled);

     return mBrandEnabled;
   }

  /**
   * Verifies the user's credentials and retrieves 
   * the service and account for that login, if successful.
   * @param 	login customer's login
   * @param 	password password
   * @param 	type service_type
   * @exception	RemoteException if a RemoteException occured
   */
  
  public void verifyAndSwitchToUser(String login, String password,
                                    String type)
      throws RemoteException
  {
    FList in = new FList();

    Poid poid;
    FList out;

    PCachedContext ctx = null;
    
    in.set(FldLogin.getInst(), login);                // fill only in required param's
    in.set(FldPasswdClear.getInst(), password);
    in.set(FldAction.getInst(), "DEFAULT");

    try
    {
        ctx=getConnection();   
        if (ctx == null)
        {
            if (DefaultLog.doLog(2))
                DefaultLog.log(2, "Could not get a valid context");
        
            throw new RemoteException("error.infranet");
        }
        
        long currentDB =  ctx.getCurrentDB();
     
        // The poid carries only the database and the requested service type, with -1 as the id.
        poid = new Poid(currentDB, -1, type);    
        in.set(FldPoid.getInst(),poid);
        
        out=ctx.opcode(158, in);
        checkVerifyError(out);
	// after successful authentication, know the
	// exact identity of the user.
        Poid ab = out.get(FldPoid.getInst());
        Poid ao = out.get(FldAccountObj.getInst());
        // Both poids are required; if either is missing, a system error is thrown.
        if (ab == null || ao == null)
           throw new RemoteException("error.system");

        mService = ctx.createModelFrom(ab);
        mAccount = ctx.createModelFrom(ao);
 
    }
    catch (EBufException e)
    {
        if (DefaultLog.doLog(2))
            DefaultLog.log(this, 2, e);
        throwInfranetException(e);
    }
    finally
    {
      releaseConnection(ctx);
    }
  }

  /**
   * Returns the service handle <p>
   * this method returns null if verifyAndSwitchToUser has not been called
   */ 
  public PModelHandle getServiceHandle() throws RemoteException
  {
      return mService;
  }

  /**
   * Returns the account handle <p>
   * this method returns null if verifyAndSwitchToUser has not been called
   */ 
  public PModelHandle getAccountHandle() throws RemoteException
  {
      return mAccount;
  }

    // check an error return from an  FList  
    private void checkVerifyError( FList flist ) throws RemoteException,EBufException
    {
        // A zero FldResult marks failed verification, and FldType then carries the detail. Detail
        // values not listed below throw nothing, and the caller continues as if verification
        // succeeded.
        if ( flist.get(FldResult.getInst()).intValue() == 0 )
        {   int iError_detail = flist.get(FldType.getInst());
            if ( iError_detail == 0 || iError_detail == 3 || iError_detail == 7 )
              throw new RemoteException("error.loggingIn");
            if ( iError_detail == 1 || iError_detail == 4 )
              throw new RemoteException("error.type");
            if ( iError_detail == 2 || iError_detail == 5 )
              throw new RemoteException("error.status");
            if ( iError_detail == 6 )
              throw new RemoteException("error.passwd");
            if ( iError_detail == 8 )
              throw new RemoteException("error.dupsession");        
        }
    }

  /**
   * Sets the credentials associated with the specified brand.
   * @param brand_poid brand poid
   * @exception RemoteException if a RemoteException occured
   */
  public void setBrandContext(Poid brand_poid)
        throws RemoteException
  {
    try {
      // Taking a reference keeps mCtx set while the private method uses it. The result is not
      // kept, so the matching release below passes mCtx.
      getConnection();
      // When branding is enabled, getConnection re-applies this poid each time it takes a context
      // from the pool.
      mBrandPoid = brand_poid;
      setBrandContext();
    }
    finally
    {
      releaseConnection(mCtx);
    }
  }

  /**
   * Private method for setting the credentials. Use getConnection()/
   * releaseConnection() to avoid leaking client sessions.
   */
  private void setBrandContext()
  {
    // first of all check if mBrandPoid was set

    if(mBrandPoid==null)
    {
      if (DefaultLog.doLog(8))
        DefaultLog.log(this,8,
                      "setBrandContext(): mBrandPoid is null");

      return;
    }

    try
    {
      FList in = new FList();
      in.set(FldPoid.getInst(), mBrandPoid);

      // Failures are only logged, and the caller is not told.
      mCtx.opcode(984, 0, in);
    }
    catch(EBufException e)
    {
      if (DefaultLog.doLog(2))
      {
        DefaultLog.log(2,
                      "PERM_SET_CREDENTIALS failed for "+mBrandPoid);
        DefaultLog.log(this,2,e);
      }
    }
  }

  /**
   * Unsets the credentials associated with the specified brand.
   * @exception RemoteException if a RemoteException occured
   */
  public void unsetBrandContext()
        throws RemoteException
  {
    try
    {
        // The poid is cleared only after unsetting, so the unset call still has it, and later gets
        // and releases skip branding.
        getConnection(); 
        unsetBrandContextInternal();
        mBrandPoid = null;
    }
    finally
    {
        releaseConnection(mCtx);
    }
  }

  /**
   * Unsets the credentials associated with the specified brand.
   */
  private void unsetBrandContextInternal()
  {
    // first of all check if mBrandPoid was set

    if(mBrandPoid==null)
    {
      if (DefaultLog.doLog(8))
        DefaultLog.log(this,8,
                      "unsetBrandContext(): mBrandPoid is null");

      return;
    }

    try
    {
      FList in = new FList();
      in.set(FldPoid.getInst(), mBrandPoid);
      
      mCtx.opcode(986, 0, in);
    }
    catch(EBufException e)
    {
      if (DefaultLog.doLog(2))
      {
        DefaultLog.log(2,
                      "PERM_UNSET_CREDENTIALS failed for "+mBrandPoid);
        DefaultLog.log(this,2,e);
      }
    }
  }

  /**
   * Read branding context for this account after successfully logging in.
   */
  private void readBrandContext()
  {
      try {
          // read the brand object from /credentials
          FList in = new FList();
          // This uses mCtx directly, so the caller must hold a connection, as login does.
          Poid poid = new Poid(mCtx.getCurrentDB());
          in.set(FldPoid.getInst(), poid);

          // get the values
          FList out = mCtx.opcode(981, 
                                  256, in);
          if(DefaultLog.doLog(8))
            DefaultLog.log(8, "readBrandContext(): output="+out);

          // Branding is reset before reading, so a reply without flags disables it. On an error
          // the previous value stays.
          mBrandEnabled = false;
          
          if(out.hasField(FldFlags.getInst()))
          {
              if(out.get(FldFlags.getInst()).intValue()!=0)
              {
                  mBrandEnabled = true;
                  mBrandPoid = out.get(FldBrandObj.getInst());
              }
          }

          if(DefaultLog.doLog(8))
            DefaultLog.log(8, "readBrandContext(): mBrandEnabled="+
                                   mBrandEnabled);

      } catch (EBufException e) {
          if (DefaultLog.doLog(2)) {
              DefaultLog.log(2, "Error while reading credentials");
              DefaultLog.log(this, 2, e);
          }
      }
  }

  //=========================================================================
  // PInfranetApp interface
  //=========================================================================
  
  public PPermission getPermissions() throws RemoteException
  {
    return mPerms;
  } 

  /**
   * Returns the name of the application. The application name is set
   * by registerApp().
   *
   * @return 	the application name
   * @exception	RemoteException if a RemoteException occured
   */

  public String getAppName() throws RemoteException
  {
    return mAppName;
  }
  
  /**
   * Returns the locale of the client. This locale is set by registerApp().
   *
   * @return 	the locale object
   * @exception	RemoteException if a RemoteException occured
   */ 
  public Locale getClientLocale() throws RemoteException
  {
    return mLocale;
  }
  
  /**
   * Returns the other data. This data is an object. It is the responsibility
   * of the user who set this object to cast it to the appropriate object.
   * @return 	the other data
   * @exception	RemoteException if a RemoteException occured
   */ 
  public Object getOtherData() throws RemoteException
  {
    return mOtherData;
  }
  
  //=========================================================================
  // other protected methods
  //=========================================================================
  
  /**
   * Throws PInfranetException for the given EBufException.
   */
  public void throwInfranetException(EBufException e) throws PInfranetException
  {
    // This always throws. The texts are resolved with the current mCtx and the client locale.
    throw new PInfranetException( e.getDetailedErrorString(mCtx, mLocale),
                                  e.getDetailedHelpString(mCtx, mLocale));
  }

  PPermission createPermissions(PCachedContext ctx)
    throws EBufException,RemoteException
  {
    Hashtable opPerms = new Hashtable();
    Hashtable fldPerms = new Hashtable();
    
    // set all permissions to NONE until we know otherwise
    noPerms(opPerms,fldPerms);
    
    FList inflist;

    // If the admin client object was already read, the permissions are rebuilt from that cached
    // copy without reading it again.
    inflist = getServiceAdminclientObj();
    // if nothing returned then just return a generic from above...

    if (!inflist.hasField(FldPermitteds.getInst()))
    {
      mPerms = new PPermission( fldPerms, opPerms );
      return mPerms;
    }    

    Enumeration props = inflist.get(FldPermitteds.getInst()).getValueEnumerator();

    while (props.hasMoreElements())
    {
      FList p = (FList)props.nextElement();
      String property = p.get(FldAction.getInst());
      int permval = p.get(FldType.getInst()).intValue();
      PRestriction pr = null;
      BigDecimal max = null;
      BigDecimal min = null;
      try
      {
	// A missing bound leaves min or max null.
	max = (BigDecimal) p.get(FldMaximum.getInst());
	min = (BigDecimal) p.get(FldMinimum.getInst());
      }
      catch(EBufException e)
      {
	// if no min/max set then stick with nulls
      }

      // Values 0 to 3 become restrictions as below. Any other value leaves pr null, and it is
      // stored as null.
      switch (permval) {
      case NONE: pr = new PRestriction( 0, 0);
        break;
      case READONLY: pr = new PRestriction( 1, 0,
                                     "",
                                     min,max);
	break;
      case READWRITE: pr = new PRestriction( 1, 
                                     1,
                                     "",
                                     min,max);
	break;
      case WRITEONLY: pr = new PRestriction( 0, 
                                     1,
                                     "",
                                     min,max);
	break;
      }

      if (property.startsWith(ACTL))
      {
	String supername = property.substring(ACTL.length());

	// These are prefix tests. "creditlimit" and "creditcard" must stay ahead of "credit", or
	// "credit" would catch them. The "product", "deal" and "adjustment" subkeys are tested inside
	// their own branch.
	if (supername.startsWith("permissions"))
	{
	  addOpHash(opPerms,5,"FldPermitteds",pr);
	}
	else if (supername.startsWith("araccess"))
	{
	  // no restriction is applied for array access
	}
	else if (supername.startsWith("password"))
	{
	  // NONE adds nothing, so the forbid flag set by noPerms stays in place.
	  if (permval!=NONE)
	  {
	    String login = supername.substring(supername.lastIndexOf("/")+1);
	    // If applying this permission to an appropriate
	    // subset, then create a restriction that applies.
	    String rKey = null;
	    PRestriction secondary = null;
	    // Write access for one specific login adds a second restriction on FldServiceObj, limited
	    // to that login value.
	    if ((permval == WRITEONLY || permval == READWRITE)
	      && !login.equals("*"))
	    {
	      Object[] vals = new Object[1];
	      vals[0] = login;
	      secondary = new PRestriction(pr.getViewRestriction(),
		                            3,
		                            vals);
	      rKey = "FldServiceObj";
	    }
	    addOpHash(opPerms,61,"FldPasswords",pr,rKey,secondary);
	  }
	}
	else if (supername.startsWith("refund"))
	{
	  if (permval!=NONE && permval != READONLY)
	  {
	    // Refund and charge both restrict amounts on opcode 113. They differ only in the
	    // FldCommand value the secondary restriction allows: 6 here and 2 for charge.
	    String fldkey = "FldCharges[any].FldAmount";
	    String oprestkey = "FldCharges[any].FldCommand";
	    Object[] vals = new Object[1];
	    vals[0] = new Integer(6);
	    PRestriction secondary = new PRestriction(1,3,vals);
	    addOpHash(opPerms,113,fldkey,pr,oprestkey,secondary);
	  }
	}
	else if (supername.startsWith("modify"))
	{
	}
	else if (supername.startsWith("product"))
	{
	  if (supername.startsWith("product/modify"))
	  {
	    if (permval != NONE && permval!=READONLY)
	      permitOp(opPerms,132);
	  }
	  else if (supername.startsWith("product/cancel"))
	  {
	    if (permval != NONE && permval!=READONLY)
	      permitOp(opPerms,100);
	  }
	  else if (supername.startsWith("product/purchase"))
	  {
	    if (permval != NONE && permval!=READONLY)
	      permitOp(opPerms,108);
	  }
	}
	else if (supername.startsWith("deal"))
	{
	  if (supername.startsWith("deal/customize"))
	  {
	    // This is applied for every permval, including NONE, because pr carries the level itself.
	    addOpHash(opPerms,108,
	      "FldDealInfo.FldProducts[all]",pr);
	  }
	}
	else if (supername.startsWith("adjustment"))
	{
	  if (supername.startsWith("adjustment/credit"))
	  {
	    if (permval != NONE && permval!=READONLY)
	      addOpHash(opPerms, 923,
	        "FldAmount",pr);
	  }
	  else if (supername.startsWith("adjustment/debit"))
	  {
	    if (permval != NONE && permval!=READONLY)
	      addOpHash(opPerms, 923,
	        "FldAmount",pr);
	  }
	}
	else if (supername.startsWith("creditlimit"))
	{
	  // permit changes in credit limits
	  if (permval != NONE && permval!=READONLY)
	    addOpHash(opPerms,106,
	      "FldLimit[any].FldCreditLimit",pr);
	}
	else if (supername.startsWith("creditcard"))
	{
	  // protect access to the credit card number itself.
	  fldPerms.put("FldDebitNum",pr);
	}
	else if (supername.startsWith("credit"))
	{
	  // permit credit
	  if (permval != NONE && permval!=READONLY)
	    addOpHash(opPerms, 105,
	      "FldDebit[any].FldBalOperand",pr);
	}
	else if (supername.startsWith("debit"))
	{
	  // permit debit
	  if (permval != NONE && permval!=READONLY)
	    addOpHash(opPerms, 105,
	      "FldDebit[any].FldBalOperand",pr);
	}
	else if (supername.startsWith("charge"))
	{
	  if (permval != NONE && permval!=READONLY)
	  {
	    String fldkey = "FldCharges[any].FldAmount";
	    String oprestkey = "FldCharges[any].FldCommand";
	    Object[] vals = new Object[1];
	    vals[0] = new Integer(2);
	    PRestriction secondary = new PRestriction(1,3,vals);
	    addOpHash(opPerms,113,fldkey,pr,oprestkey,secondary);
	  }
	}
	else if (supername.startsWith("status"))
	{
	  if (permval != NONE && permval!=READONLY)
	    permitOp(opPerms, 62);
	}
      }
    }
    mPerms = new PPermission( fldPerms, opPerms );
    return mPerms;
  }

  
  /**
   * Opcode flags are stored as Boolean and restricted opcodes as a Hashtable of field key to
   * PRestriction. Both kinds share the one table.
   */
  void forbidOp( Hashtable h, int op )
  {
    h.put(new Integer(op),new Boolean(false));
  }
  void permitOp( Hashtable h, int op )
  {
    h.put(new Integer(op),new Boolean(true));
  }
  
  void addOpHash( Hashtable h,
                  int op,
                  String key,
                  PRestriction pr)
  {
    addOpHash(h,op,key,pr,null,null);
  }
  
  void addOpHash( Hashtable h,
                  int op,
                  String key,
                  PRestriction pr,
                  String key2,
                  PRestriction pr2)
  {
    Integer opcode = new Integer(op);
    Object o = h.get(opcode);
    Hashtable hh = null;
    
    // A Boolean set by forbidOp or permitOp is replaced by a new table, while an existing table is
    // extended. So after noPerms, opcode 108 holds a table, and a later permitOp for 108 replaces
    // that table with true.
    if (o!=null)
    {
      if (o instanceof Hashtable)
      { // Check if already defined
	hh = (Hashtable)o;
      }
      else
	hh =  new Hashtable();
    }
    else
      hh = new Hashtable();

    hh.put(key, pr);
    // The secondary entry is stored only when both its key and its restriction are given. A
    // secondary key that already allows discrete values keeps them: refund and charge both restrict
    // FldCharges[any].FldCommand, and a user with both may send either command.
    if ((pr2 != null) && (key2 != null))
    {
       Object o2 = hh.get(key2);
       if (o2 instanceof PRestriction && ((PRestriction)o2).getDiscreteValues() != null
           && pr2.getDiscreteValues() != null)
       {
         Vector vals = new Vector(Arrays.asList(((PRestriction)o2).getDiscreteValues()));
         vals.addAll(Arrays.asList(pr2.getDiscreteValues()));
         pr2 = new PRestriction(pr2.getViewRestriction(), pr2.getChangeRestriction(), vals.toArray());
       }
       hh.put(key2,pr2);
    }
    h.put(opcode,hh);
  }
  
  void noPerms( Hashtable opPerms, Hashtable fldPerms)
  {
    // These are the defaults applied before FldPermitteds is read: card and password fields are
    // hidden and the listed opcodes are forbidden. Entries read later overwrite them per opcode or
    // field.
    PRestriction no = new PRestriction( 0, 0);
    
    fldPerms.put("FldPasswdClear",no);
    fldPerms.put("FldPasswd",no);
    fldPerms.put("FldDebitNum",no);

    addOpHash(opPerms,5,"FldPermitteds",no);
    
    // forbid all
    forbidOp(opPerms,61);
    forbidOp(opPerms,113);
    forbidOp(opPerms,132);
    forbidOp(opPerms,108);
    forbidOp(opPerms,100);
    // Coming after forbidOp for 108, this replaces the false flag with a table holding a no-access
    // restriction on the deal products.
    addOpHash(opPerms,108,
      "FldDealInfo.FldProducts[all]",no);
    forbidOp(opPerms,923);
    forbidOp(opPerms,923);
    forbidOp(opPerms,105);
    forbidOp(opPerms,105);
    forbidOp(opPerms,106);
    forbidOp(opPerms,113);
    forbidOp(opPerms,62);
  }
  
  //=========================================================================
  // Private methods
  //=========================================================================
  
  // Reads the admin client service object and caches it.
  private FList getServiceAdminclientObj() throws EBufException, RemoteException
  {
    // if we already have the access object just return that.
    PCachedContext conn = null;

    // The object is read once per login or connection and kept. storeUserPrefs does not refresh
    // it, and copies made by the copy constructor start without it.
    if (mServiceAdminclientObject == null)
    {
      try
      {
	conn = getConnection();
        FList inflist = new FList();
        inflist.set(FldPoid.getInst(), conn.getUserID());
        mServiceAdminclientObject
          = conn.opcode(3, inflist);
      }
      finally
      {
	releaseConnection(conn);
      }
    }
    
    return mServiceAdminclientObject;
  }
  
}
