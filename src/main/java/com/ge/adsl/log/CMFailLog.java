/*
 * Splits one log line into eight string fields by finding fixed delimiters in turn, each search
 * starting after the previous field. parse returns the filled object, or null when the line is
 * null or empty or a searched delimiter is missing; main parses and prints a sample line.
 */
package com.ge.adsl.log;

public class CMFailLog {

	public String strTime = null;
	
	public String strVersion = null;
	
	public String strLogin = null;
	
	public String strBrasIp = null;
	
	public String strAuthRes = null;
	
	public String strLogLevel = null;
	
	public String strWriteLevel = null;

	public String strMsg = null;

	public static CMFailLog parse( String strLog ){
		
		if( strLog == null || strLog.length() == 0 ){
			return null;
		}
		
		// The time itself contains colons, so the search is for ":[" rather than ":", which first
		// appears where the time ends.
		int nPos0 = strLog.indexOf(":[");
		if( nPos0 == -1 ){
			return null;
		}
		
		CMFailLog mCMFailLog = new CMFailLog();
		
		//Time
		mCMFailLog.strTime = strLog.substring(0, nPos0);
		
		//Version
		nPos0 += 2;
		// The version field ends at the first "]:" in the line.
		int nPos1 = strLog.indexOf("]:");
		if( nPos1 == -1 ){
			return null;
		}
		
		mCMFailLog.strVersion = strLog.substring(nPos0, nPos1);
		
		//Login
		nPos0 = nPos1+9;
		nPos1 = strLog.indexOf("]:", nPos0);
		if( nPos1 == -1 ){
			return null;
		}
		
		mCMFailLog.strLogin = strLog.substring(nPos0, nPos1);
		
		
		//BRAS IP
		nPos0 = nPos1+9;
		nPos1 = strLog.indexOf("]:", nPos0);
		if( nPos1 == -1 ){
			return null;
		}
		
		mCMFailLog.strBrasIp = strLog.substring(nPos0, nPos1);
		
		
		//AuthResult		
		nPos0 = nPos1+15;
		nPos1 = strLog.indexOf("],", nPos0);
		if( nPos1 == -1 ){
			return null;
		}
		
		mCMFailLog.strAuthRes = strLog.substring(nPos0, nPos1);
		
		
		//LogLevel
		nPos0 = nPos1+15;
		nPos1 = strLog.indexOf("],", nPos0);
		if( nPos1 == -1 ){
			return null;
		}
		
		mCMFailLog.strLogLevel = strLog.substring(nPos0, nPos1);		

		
		//WriteLevel
		nPos0 = nPos1+15;
		nPos1 = strLog.indexOf("].", nPos0);
		if( nPos1 == -1 ){
			return null;
		}
		
		mCMFailLog.strWriteLevel = strLog.substring(nPos0, nPos1);	

		
		//Msg
		nPos0 = nPos1+9;
		// length()-1 drops the last character, the closing "]" in the sample, so the message is
		// "Success: Auth is successful.".
		mCMFailLog.strMsg = (strLog.substring(nPos0, strLog.length()-1));		
		
		return mCMFailLog;
	}
	
	public static void main(String[] args) {
		
		String strLog = "2012-10-11 00:00:01:[V=20060306_vpdn]:Login=[user0002@example]:BN_IP=[203.0.113.161]:Auth result=[1225],g_log_level=[1],write_level=[2].Msg : [Success: Auth is successful.]";
		
		CMFailLog mCMFailLog = parse( strLog );
		
		System.out.println( mCMFailLog.strTime );
		System.out.println( mCMFailLog.strVersion );
		System.out.println( mCMFailLog.strLogin );
		System.out.println( mCMFailLog.strBrasIp );
		System.out.println( mCMFailLog.strAuthRes );
		System.out.println( mCMFailLog.strLogLevel );
		System.out.println( mCMFailLog.strWriteLevel );
		System.out.println( mCMFailLog.strMsg );
	}

}
