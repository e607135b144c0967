/*
 * A message-only remote exception that only this package can construct.
 */
package com.portal.app.comp;

import java.rmi.RemoteException;

public class ConnectionLimitException extends RemoteException
{
	ConnectionLimitException(String s)
	{
		super(s);
	}
}
