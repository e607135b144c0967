package com.portal.bas;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
* ResourceBundle emulator.
* Loads property files from the client side
*/
public abstract class PResourceFactory extends ResourceBundle {

	private static URL mCodebase;


	/**
	* Sets the server codebase URL.
	* @param	url  The server URL
	*/
        public static void setCodebase(URL url) {
                mCodebase = url;
        }

	/**
	* Returns a resource bundle for this code base.
	*
	* @param		resname  The resource name
	* @return  A resource bundle
	*/
	public static ResourceBundle getResBundle(String resname) throws MissingResourceException {
		return getResBundle(null, resname, Locale.getDefault());
	}

	/**
	* Returns a resource bundle for this code base.
	*
	* @param		resname  The resource name
	* @param locale  Locale to load this from.
	* @return  A resource bundle
	*/
	public static ResourceBundle getResBundle(String resname, Locale locale) throws MissingResourceException {
		return getResBundle(null, resname, locale);
	}

	/**
	* Returns a resource bundle for this code base.
	*
	* @param		parent   A parent resource bundle
	* @param		resname  The resource name
	* @return  A resource bundle
	*/
	public static ResourceBundle getResBundle(ResourceBundle parent, String resname) throws MissingResourceException {
		return getResBundle(parent, resname, Locale.getDefault());
	}

	/**
	* Returns a resource bundle for this code base.
	*
	* @param		parent   A parent resource bundle
	* @param		resname  The resource name
	* @param		locale  The Locale to load this from.
	* @return  A resource bundle
	*/
	public static ResourceBundle getResBundle(ResourceBundle parent, String resname, Locale locale) throws MissingResourceException {
		ResourceBundle bundle = null;



		// change package name into resource file name
		String fileName = resname.replace('.', '/');	// add path info

		// add extension info. This is the local you want to load for
		StringBuffer ext = new StringBuffer("_").append(locale.toString());
		// For resname a.b.Res and locale fr_CA this tries a/b/Res_fr_CA.properties, then Res_fr,
		// then Res.properties. findRemoteBundle strips one suffix at a time.
		bundle = findRemoteBundle(fileName, ext.toString());

		// we do a fallback to the default local if we did not find a
		// matching one for locale you wanted.
		if (bundle == null) {
			// Because the requested locale already falls back to the base file, this runs only
			// when even the base file is missing.
			bundle = findRemoteBundle(fileName, new StringBuffer("_").append(Locale.getDefault().toString()).toString());
		}
	// The chain is built from the requested locale's suffix even when the bundle came from the
	// default locale. A null bundle yields a null top.
	ResourceBundle top = setParents(fileName, ext.toString(), bundle);
	// The caller's parent is attached after the least specific file, so it is consulted last.
	if (parent != null) {
	    if (top != null) {
		// top will be a PPropResBundle here
		((PPropResBundle) top).setParent(parent);
	    }
	}
    // fall back to the standard bundle lookup
    if (bundle == null) {
        // Used only when no properties file was found through this class's loader. getBundle
        // throws MissingResourceException itself when nothing matches.
        bundle = ResourceBundle.getBundle(resname, locale);
    }
    if (bundle == null) {
		throw new MissingResourceException("Cant find resource file " + resname,
				resname + "_" + locale.toString(),null);
    }

	return bundle;
	}

	// sets the parent links for each PropertyResourceBundle
	static ResourceBundle setParents(String fileName, String ext, ResourceBundle res) {
		// Walks from the most specific bundle toward less specific ones, linking each to its
		// parent, and returns the last one reached. It stops at a bundle that already has a
		// parent.
		ResourceBundle top = res;
		ResourceBundle current = res;
		String extension = ext.toString();
		// Every bundle in the chain comes from findRemoteBundle, which only builds PPropResBundle
		// instances.
		while (current != null && ((PPropResBundle)current).getParent() == null) {
			// strip file extension of last subitem
			int lastUnderbar = extension.lastIndexOf('_');
			if (lastUnderbar != -1) {
				extension = extension.substring(0, lastUnderbar);
				ResourceBundle parent = findRemoteBundle(fileName, extension);
				((PPropResBundle)current).setParent(parent);
			}
			top = current;
			current = ((PPropResBundle)current).getParent();
		}

		return top;
	}

	// fetches the remote source of the property file
	static ResourceBundle findRemoteBundle(String fileName, String ext) {
	ResourceBundle bundle = null;

    // use this class's loader, or the system loader if none is found
    ClassLoader cloader = null;
    try {
        // A null loader means the bootstrap loader, and the system loader is used then.
        cloader = Class.forName("com.portal.bas.PResourceFactory").getClassLoader();
    } catch (Exception e) {}

		// The loop ends when a bundle loads or when ext has no '_' left to strip.
		while (bundle == null) {
			// attach extension. Use property file
			final String resourceName = fileName + ext + ".properties";
			final ClassLoader loader = cloader;

			try {

				// The read runs with this class's own permissions, whatever the caller's.
				Object  o = AccessController.doPrivileged(
  		  				new PrivilegedAction()  {
     					public Object run()  {
	             if (loader != null){
    				  return loader.getResourceAsStream(resourceName);
		         } else {
		            return ClassLoader.getSystemResourceAsStream(resourceName);
		          }

      				}
  		  		  }); // end of PrivilegedAction anonymous inner class

                InputStream in = (InputStream) o;
				// A missing resource gives a null stream. Reading it then throws, which drops to
				// the catch and retries with a shorter suffix.
				try {
				bundle = new PPropResBundle(
			  				new BufferedInputStream(in));

				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException ce) {}
					}
				}
			}
			catch( Exception ex) {
				// try to fallback to less-specific property file

				int lastUnderbar = ext.lastIndexOf("_");
				if (lastUnderbar != -1) {
					ext = ext.substring(0, lastUnderbar);
				} else {
					// not found
					bundle = null;
					break;
				}
			}

		}

		return bundle;
	}
}
