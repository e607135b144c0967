package com.portal.bas;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Properties;

/** 
* Utility class to handle property-manipulation.
* Since currently the client services maintain the properties,
* this class uses the interface provided by the client services
* to get and manipulate properties.
*/

public class PPropUtilities {

    /** Returns the specified property typecast as an integer, or -1 if it does not exist.*/
    public static int getIntProp(String ps) {
    Properties defaults = PClientContext.getServices().getDefaultProperties();
    Properties userProps = PClientContext.getServices().getUserPreferences();
        String ss = null;

        // A user preference wins over a default; the default is used only when the user has no
        // value for the key.
        ss = (String)defaults.getProperty(ps);

        String x = (String)userProps.getProperty(ps);
        if (x != null) {
            ss = x;
        }
        if (ss==null) {
            return -1;
        } else {
              // A value that is not a decimal int throws NumberFormatException, and a stored -1
              // looks the same as a missing key.
              return Integer.parseInt(ss);
        }
    }


    /** Returns the specified property as a string. Note this may return null*/
     public static String getStringProp(String ps){
         Properties defaults = PClientContext.getServices().getDefaultProperties();
         Properties userProps = PClientContext.getServices().getUserPreferences();
         String rt = defaults.getProperty(ps);

        String x = userProps.getProperty(ps);
        if (x != null) {
            rt = x;
        }

	return (rt);
    }

    /** Returns the specified property as a boolean. Returns false if no such property exists. */
     public static boolean getBooleanProp(String ps){
         boolean rt = false;
         Properties defaults = PClientContext.getServices().getDefaultProperties();
         Properties userProps = PClientContext.getServices().getUserPreferences();
         String ss = defaults.getProperty(ps);
         String x = userProps.getProperty(ps);
       if (x != null) {
           ss = x;
       }
       if (ss !=null) {
           // Only "true" in any letter case gives true; any other text gives false.
           rt = (Boolean.valueOf(ss)).booleanValue();
       }
       return rt;
    }

    /** sets a property in the default and user properties and notifies listeners*/
    public static void setProp(String key, String val){
        Properties defaults = PClientContext.getServices().getDefaultProperties();
        Properties userProps = PClientContext.getServices().getUserPreferences();
        // The old value is read from user preferences only, and before the write, so an event can
        // report null even when a default existed.
        String oldVal = (String)userProps.getProperty(key);
        defaults.setProperty(key,val);
        userProps.setProperty(key,val);
        // changeSup exists only after a listener has been added, so nothing is fired before that.
        if (changeSup != null) {
        changeSup.firePropertyChange(key, oldVal, val);
        }
    }


    /**
     ** merges base props with a set of user preferences and
     ** returns a new properties object. */
    public static Properties mergeProperties(Properties base, Properties userPrefs) {
        // Base keys become defaults of the result rather than copies, so later changes to base
        // still show through. User keys are stored directly and override them. For example, base
        // a=1 with user a=2 yields 2.
        Properties toReturn = new Properties(base);
        // put into our new version
        Enumeration e = userPrefs.keys();
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            toReturn.put(key, userPrefs.getProperty(key));
        }
        return toReturn;
    }

private static PropertyChangeSupport changeSup;

     public static void addPropertyChangeListener(PropertyChangeListener l) {
    if (changeSup == null) {
        // The event source is the user preferences object at the time the first listener
        // registers.
        changeSup = new PropertyChangeSupport(PClientContext.getServices().getUserPreferences());
    }
        changeSup.addPropertyChangeListener(l);
    }

     public static void removePropertyChangeListener(PropertyChangeListener l) {
    if (changeSup == null) {
        return;
    }
        changeSup.removePropertyChangeListener(l);
    }

}
