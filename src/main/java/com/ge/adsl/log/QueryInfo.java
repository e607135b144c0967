/*
 * A serializable request with a database name and SQL text, which QueryClient sends to the server.
 */
package com.ge.adsl.log;

import java.io.Serializable;

public class QueryInfo implements Serializable{
	
	public String strDataBaseName = null;
	
	public String strSqlInfo = null;

}
