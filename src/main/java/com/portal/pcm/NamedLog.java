/*
 * Builds Log objects from system properties under the prefix log.<name> and caches each enabled
 * one by name, so later lookups reuse the same instance. The static log, getLog, isLogInMemory and
 * doLog helpers all go through the synchronized lookup. They do nothing, or return null or false,
 * when the name is not enabled. A disabled name is never cached, so its properties are read again
 * on every call.
 */
package com.portal.pcm;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class NamedLog
	{
	private static Hashtable	mLogs; 

	/**
	 * For name "db" this reads log.db.file (default db.log), log.db.name (default db),
	 * log.db.style, log.db.level and log.db.enabled. It returns null without caching when enabled
	 * is absent or starts with f, n (either case) or 0.
	 */
	static protected synchronized Log
	getNamedLog( String name )
		{
		if( mLogs == null ) mLogs = new Hashtable();
		Log log = (Log)mLogs.get( name );
		if( log == null )
			{
			// Non cached Log

			String prefix = new StringBuffer().append("log.").append(name).toString();
			String logFile = PortalProperties.getSystemProperty( new StringBuffer().append(prefix).append(".file").toString() );
			if( (logFile == null) || (logFile.length() == 0) ) logFile = new StringBuffer().append(name).append(".log").toString();
			String logName = PortalProperties.getSystemProperty( new StringBuffer().append(prefix).append(".name").toString() );
			if( logName == null ) logName = name;

			// 1 = pattern style, 2 = flag style
			int style = 0;
			String sty = PortalProperties.getSystemProperty( new StringBuffer().append(prefix).append(".style").toString() );
			// Only the first letter counts, case-insensitively: "Pattern" gives 1, "FLAGS" gives
			// 2, and anything else leaves 0.
			if( (sty != null) && sty.regionMatches(true, 0, "p", 0, 1) ) style = 1;
			else if( (sty != null) && sty.regionMatches(true, 0, "f", 0, 1) ) style = 2;

			// With no level property, flag style starts at -1, which has every bit set, and other
			// styles start at Integer.MAX_VALUE. A non-numeric level makes parseInt throw
			// NumberFormatException.
			int level = (style == 2) ? -1 : Integer.MAX_VALUE;
			String lev  = PortalProperties.getSystemProperty( new StringBuffer().append(prefix).append(".level").toString() );
			if( lev != null ) level = Integer.parseInt( lev.trim() );

			String enable = PortalProperties.getSystemProperty( new StringBuffer().append(prefix).append(".enabled").toString() );
			if( enable == null ) return null;
			
			enable = enable.trim();
			if( enable.regionMatches(true, 0, "f", 0, 1) ) return null;
			if (enable.regionMatches(true, 0, "n", 0, 1)) return null;
			if (enable.startsWith("0")) return null;
			log = new Log( logFile, logName, style, level );

			if( style == 2 )
				{
				String[] flagNames = new String[32];
				String flagProp = new StringBuffer().append(prefix).append(".flag.").toString();
				boolean found = false;
				// Reads log.<name>.flag.<n> for n = 1, 2, 4 and up, one key per bit. The last key
				// uses -2147483648 because the shift reaches the int sign bit. Names are installed
				// only if at least one key exists.
				for( int i=0, n=1 ; i < 32 ; i++, n<<=1 )
					{
					flagNames[i] = PortalProperties.getSystemProperty( new StringBuffer().append(flagProp).append(n).toString() );
					if( flagNames[i] != null ) found = true;
					}
				if( found ) log.setNames( flagNames );
				}
			else if( style == 1 )
				{
				boolean found = false;
				String lev2 = new StringBuffer().append(prefix).append(".levels").toString();
				lev2 = PortalProperties.getSystemProperty( lev2 );
				if( lev2 != null )
					{
					// The list splits on spaces, commas and newlines, so "1,5 9" gives levels 1, 5
					// and 9, named by log.<name>.level.1 and so on. A token that is not an integer
					// throws NumberFormatException.
					StringTokenizer stok = new StringTokenizer( lev2, " ,\n" );
					int n = stok.countTokens();
					int[] levels = new int[n];
					String[] levelNames = new String[n];
					lev2 = new StringBuffer().append(prefix).append(".level.").toString();
					String s;
					for( int i=0 ; stok.hasMoreTokens() ; i++ )
						{
						levels[i] = Integer.parseInt( s=stok.nextToken() );
						levelNames[i] = PortalProperties.getSystemProperty( new StringBuffer().append(lev2).append(s).toString() );
						if( levelNames[i] != null ) found = true;
						}
					if( found ) log.setNames( levels, levelNames );
					}
				}
			mLogs.put( name, log );
			}
		return( log );
		}

	/**
	 * Each helper looks the log up per call, skips the write when the name is disabled, and
	 * discards an IOException from the Log call.
	 */
	public static void log( String name, int level, String message ) { try { Log log = getNamedLog( name ); if( log != null ) log.log( level, message ); } catch( IOException e ) {} }
	public static void log( String name, Object src, int level, Throwable t ) { try { Log log = getNamedLog( name ); if( log != null ) log.log( src, level, t ); } catch( IOException e ) {} }
    public static void log( String name, Object src, int level, String message, byte[] buf ) { try { Log log = getNamedLog( name ); if( log != null ) log.log( src, level, message, buf ); } catch( IOException e ) {} }
    public static void log( String name, Object src, int level, String message, byte[] buf, int offset, int length ) { try { Log log = getNamedLog( name ); if( log != null ) log.log( src, level, message, buf, offset, length ); } catch( IOException e ) {} }
    public static void log( String name, Object src, int level, String message ) { try { Log log = getNamedLog( name ); if( log != null ) log.log( src, level, message ); } catch( IOException e ) {} }
	public static InputStream getLog( String name ) { try { Log log = getNamedLog( name ); if( log != null ) return( log.getLog() ); } catch( IOException e ) {} return( null ); }
	public static boolean isLogInMemory ( String name ) { Log log = getNamedLog( name ); if( log != null ) return( log.isLogInMemory() ); return (false); }
    public static boolean doLog(String name, int level) { Log log = getNamedLog(name); if (log != null) return( log.doLog(level) ); return (false); }
    }
