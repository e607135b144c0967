package com.portal.pcm;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 Singleton to hold default Properties for the product. Holds the Resource file,
 the fields file, and optional system properties.
 */
class PortalProperties {
  private static final String MASTER_KEY = "infranet.";
  private static String mAppKey;
  
  // These are the resources accessed from the misc resource file.
  static volatile ResourceBundle res = null;
  
  // These are the resources that hold all default field data
  static volatile Properties props = null;
  
  // These are properties that have user settings as well as default settings.
  static volatile Properties sysprops = null;
  
  // make certain we have no instantiation.
  PortalProperties() {
    // Thrown so that even package code cannot instantiate this class.
    throw new Error("Class is static!");
  }
  
  /**
   get a non-field resource from a RessourceBundle
   
   @param key the key to the resource in the resource file.
   @return the resource string associated to the key
   */
  static String getResource(String key) {
    try {
      initRes();
      return res.getString(key);
    } catch(MissingResourceException e) {
    }
    
    // A missing bundle or key yields this placeholder text rather than null or an exception.
    return "Unknown Resource for key:" + key;
  }
  
  /**
   get a property for a field from the fields.properties file
   @param key the key to use to find the property
   */
  static String getProperty(String key) {
    try {
      // Make certain we have and item
      initProps();
      
      // Return whats there
      return props.getProperty(key);
    } catch(IOException e) {
    }
    
    // A load failure returns null.
    return null;
  }
  
  /**
   * This method retrieves a user specified property from the system properties.
   *
   * If an application key is set, "infranet.<appKey>.<key>" is tried first,
   * then "infranet.<key>"; otherwise only "infranet.<key>" is used.
   */
  static String getSystemProperty(String key) {
    
    // Read the properties if they havent been read already
    if(sysprops == null) {
      try { readSysProperties(null); } catch(IOException e) {}
    }
    
    return getSysProperty(mAppKey, key);
  }
  
  private static String getSysProperty(String common, String key) {
    StringBuffer buff = new StringBuffer(MASTER_KEY);
    if (common != null) {
      buff.append(common).append(".").append(key);
    } else {
      buff.append(key);
    }
    // Example: app key "app" and key "connection" try "infranet.app.connection", then
    // "infranet.connection".
    String val = sysprops.getProperty(buff.toString());
    if (val == null && common != null) {
      // No value for infranet.<common>.<key>,
      // so fall back to infranet.<key>
      buff = new StringBuffer(MASTER_KEY).append(key);
      val  = sysprops.getProperty(buff.toString());
    }
    return val;
  }
  
  static String getPropertyKey(String val) {
    try {
      initProps();
      Enumeration it = props.propertyNames() ;
      while(it.hasMoreElements()) {
	String key = (String) it.nextElement();
	// Returns the first key with this value; propertyNames gives no fixed order.
	if(props.getProperty(key).equals(val)) {
	  return key;
	}
      }
    } catch(IOException e) {
    }
    return null;
  }
  
  /**
   Initialize the resources if they havent been initialized.
   @exception MissingResourceException is thrown if the file can't be found.
   */
  static void initRes() throws MissingResourceException {
    // The lock is taken only on first use; the inner check stops a second thread from loading the
    // bundle again.
    if(res == null) {
      synchronized(PortalProperties.class) {
	if(res == null) {
	  res = ResourceBundle.getBundle("com.portal.pcm.PCMResources");
	}
      }
    }
  }
  
  /**
   initialize the default properties
   @exception IOException is thrown if the file can't be found.
   */
  static void initProps() throws IOException {
    if(props == null) {
      synchronized (PortalProperties.class) {
	if(props == null) {
	  Properties defProps   = new Properties();
	  
	  // field defaults, which PCM.properties may override
	  InputStream fieldsIn = PortalProperties.class.getResourceAsStream(
	    "/com/portal/pcm/fields/fields.properties");
	  
	  // fields.properties is the defaults layer, and PCM.properties entries override it.
	  try {
	    defProps.load(new BufferedInputStream(fieldsIn));
	  } finally {
	    if(fieldsIn != null) fieldsIn.close();
	  }
	  Properties loaded = new Properties(defProps);
	  
	  InputStream pcmIn = PortalProperties.class.getResourceAsStream(
	    "PCM.properties");
	  try {
	    loaded.load(new BufferedInputStream(pcmIn));
	  } finally {
	    props = loaded;
	    if(pcmIn != null) pcmIn.close();
	  }
	}
      }
    }
  }
  
  /**
   initialize the default system properties
   @exception IOException is thrown if the file can't be found.
   */
  synchronized static void readSysProperties(Properties props)
    throws IOException {
    // Once read, later calls only merge props; the file is not reread.
    if(sysprops != null) {
      
      // Dynamically add properties
      if(props != null) {
	try {
	  // The store and load round-trip copies props into sysprops, overwriting keys of the same
	  // name. Keys must already carry the "infranet." prefix, because lookups add it.
	  ByteArrayOutputStream out = new ByteArrayOutputStream();
	  props.store(out, null);
	  out.close();
        ByteArrayInputStream in
          = new ByteArrayInputStream(out.toByteArray());
          sysprops.load(in);
	  in.close();
	} catch(IOException e) {
	  // should never happen
	}
      }
      return;
    }
    
    Properties loaded = new Properties();
    // The system class loader is tried first, then the classpath root via this class. A missing
    // file leaves an empty set and raises no error.
    InputStream propsIn =
      ClassLoader.getSystemResourceAsStream("Infranet.properties");
    
    if(propsIn == null) {
      propsIn = PortalProperties.class
        .getResourceAsStream("/Infranet.properties");
    }
    
    try {
      if(propsIn != null) {
        loaded.load(new BufferedInputStream(propsIn));
      }
    } finally {
      sysprops = loaded;
      if(propsIn != null) propsIn.close();
    }
    
    if(props != null) {
      // sysprops is now set, so this call takes the merge branch.
      readSysProperties(props);
    }
  }
  
  synchronized static boolean propsRead() {
    return (sysprops != null);
  }
  
  static void setAppKey(String key) {
    mAppKey = key;
  }
}
