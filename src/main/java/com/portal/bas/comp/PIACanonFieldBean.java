/*
 * Remote call that converts field data to canonical form for a locale string.
 */
package com.portal.bas.comp;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface PIACanonFieldBean extends Remote {
    public String canonicalize(String localeStr,String data)throws RemoteException;
}
