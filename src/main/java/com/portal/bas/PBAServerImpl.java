/*
 * Serves RMI clients by creating connection objects: plain controllers, connections built from a
 * login, password and infaname, or pooled connections sharing one PConnectionPool built on first
 * need. main exports the server, sets mExported and binds it as BAServerImpl. After that,
 * exported() also exports each connection handed out and keeps its stub, so
 * createConnection(PInfranetConnection) can map a stub sent back by a client to its connection. A
 * server created without main returns its connections unexported.
 */
package com.portal.bas;

import com.portal.common.ThreadPool;
import com.portal.pcm.DefaultLog;
import com.portal.pcm.PortalContext;

import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class PBAServerImpl implements PBAServer {

	private static ThreadPool mPool;

	private PConnectionPool mConnectionPool;

	/**
	 * Pool size; 0 means it is read from bas.connectionpool.size (default 1) when the pool is
	 * built, and mTimeOut follows the same rule with bas.connectionpool.timeout (default 30000).
	 */
	private int mMaxConnectionsInPool;

	private int mTimeOut;

	/**
	 * Set by main once this server is exported: the connections it hands out are exported as well,
	 * so that its RMI clients get remote references to them.
	 */
	private boolean mExported;

	/**
	 * Each connection exported by this server, with its stub. An entry goes once nothing holds its
	 * connection any more.
	 */
	private final Map mExportedConns = Collections.synchronizedMap(new WeakHashMap());

	PBAServerImpl() throws RemoteException {
		this(0, 0);
	}

	PBAServerImpl(int connPoolSize, int lockTimeout) throws RemoteException {

		PortalContext.setAppName("BAServer");
		DefaultLog.log(this, 8, "Created");
	}

	public static void invokeInThread(final Runnable doWork) {

		invokeInThread(doWork, Thread.NORM_PRIORITY);
	}

	public static void invokeInThread(final Runnable doWork, int priority) {

		// The stack dump and the message are printed on every call; the work then runs on mPool if
		// it is set, otherwise on a new thread at the given priority.
		Thread.currentThread().dumpStack();
		System.out.println("IF YOU SEE THIS MESSAGE YOU SHOULD BE USING PClientContext.getServices().invokeInThread() instead!");
		if (mPool != null) {
			mPool.runThis(doWork, priority);
			return;
		}

		Thread thread = new Thread(doWork);
		thread.setPriority(priority);
		thread.start();
	}

	public PInfranetConnection createDefaultConnection() throws RemoteException {
		PInfranetAppControllerImpl apiConn = null;

		// PInfranetConnectionImpl is a kind of PInfranetAppControllerImpl; if the no-argument
		// connection can't be made, a plain controller is used instead.
		try {
			apiConn = new PInfranetConnectionImpl();
		}
		catch (RemoteException e) {
			apiConn = new PInfranetAppControllerImpl();
		}

		if (DefaultLog.doLog(8))
			DefaultLog.log(this, 8,
					"AppController created for default user");

		return exported((PInfranetConnection) apiConn);
	}

	public PInfranetConnection createConnection(String login, String passwd,
			String infaname) throws RemoteException {

		PInfranetConnection apiConn = new PInfranetConnectionImpl(login, passwd,
				infaname);

		if (DefaultLog.doLog(8))
			DefaultLog.log(this, 8,
					"Connection created for user:" + login + " info="
							+ infaname);
		return exported(apiConn);
	}

	public PInfranetConnection createConnection(boolean pool)
			throws RemoteException {

		PInfranetConnection apiConn = null;
		if (pool) {
			// The check and the creation share the lock on this, so concurrent pooled requests
			// build only one pool.
			synchronized (this) {
				if (mConnectionPool == null)
					createConnectionPool();
			}
			apiConn = new PInfranetConnectionImpl(mConnectionPool);
		}
		else {
			apiConn = new PInfranetAppControllerImpl();
		}

		return exported(apiConn);
	}

	/**
	 * Wraps a session of either implementation type, or the stub of one this server exported, in a
	 * new controller; anything else, including null, yields null.
	 */
	public PInfranetConnection createConnection(PInfranetConnection session)
			throws RemoteException {

		PInfranetAppControllerImpl baSess = null;
		// An RMI client passes back the stub it holds; the connection exported with that stub is
		// the one copied.
		synchronized (mExportedConns) {
			// A null session, or one not exported by this server, matches no entry and is left as
			// passed.
			for (Iterator it = mExportedConns.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				if (entry.getValue().equals(session))
					session = (PInfranetConnection) entry.getKey();
			}
		}
		// The subclass PInfranetConnectionImpl is tested first; otherwise a full connection would
		// be copied as a plain controller.
		if (session instanceof PInfranetConnectionImpl)
			baSess = new PInfranetConnectionImpl(
					(PInfranetConnectionImpl) session);
		else if (session instanceof PInfranetAppControllerImpl)
			baSess = new PInfranetAppControllerImpl(
					(PInfranetAppControllerImpl) session);

		return exported(baSess);
	}

	public void shutDown() throws RemoteException {

		if (mConnectionPool != null) {
			mConnectionPool.closeAllConnections();
		}
	}

	public String[] getPossibleConnections() throws RemoteException {

		// The connection property comes first and is added even when unset. Then host1, host2 and
		// so on are read until one is missing; empty values are skipped without stopping the loop.
		// Example: connection=a, host1=b, host2 empty, host3=c, host4 unset gives [a, b, c].
		ArrayList list = new ArrayList();
		String tmp;
		tmp = PortalContext.getUserProperty("connection");
		list.add(tmp);
		int idx = 1;
		do {
			tmp = PortalContext.getUserProperty("host" + idx);
			if (tmp != null && tmp.length() > 0) {
				list.add(tmp);
			}
			idx++;
		} while (tmp != null);

		String[] names = new String[list.size()];
		list.toArray(names);

		return names;
	}

	public void logRemote(String who, String msg) throws RemoteException {

		if (DefaultLog.doLog(32)) {
			String logger = "Remote Object Log - " + who;
			DefaultLog.log(logger, 32, msg);
		}
	}

	public static void main(String args[]) {

		try {
			// Binding comes last: the server is exported on an anonymous port and marked exported
			// first, so every connection a client obtains through the registry is exported too.
			System.setSecurityManager(new RMISecurityManager());
			PBAServerImpl baServer = new PBAServerImpl();
			UnicastRemoteObject.exportObject(baServer, 0);
			baServer.mExported = true;
			String host = PortalContext.getUserProperty("remote.host");
			String port = PortalContext.getUserProperty("remote.port");
			if (host == null) {
				Naming.rebind("//localhost/BAServerImpl", baServer);
				System.out.println("BAServer Server Started on localhost.");
			}
			else {
				// With remote.host=srv and remote.port=1099 the name is //srv:1099/BAServerImpl;
				// without a port the registry's default port is used.
				String uri = "//" + host;
				if (port != null) {
					uri += ":" + port;
				}
				uri += "/BAServerImpl";

				Naming.rebind(uri, baServer);
				System.out.println("Business Application Server Started on "
						+ uri);
				if (DefaultLog.doLog(32)) {
					DefaultLog.log(32,
							"Business Application Server Started on " + uri);
				}
			}
		}
		catch (Exception e) {
			if (DefaultLog.doLog(2)) {
				DefaultLog.log("BAServerImpl.main()", 2, e);
			}
			System.err.println("Cannot start BAServer.");
			System.exit(-1);
		}

	}

	private PInfranetConnection exported(PInfranetConnection conn) throws RemoteException {

		// The stub is stored as the value so that a stub passed back can be matched to its
		// connection; a null connection or an unexported server skips this.
		if (mExported && conn != null)
			mExportedConns.put(conn, UnicastRemoteObject.exportObject(conn, 0));
		return conn;
	}

	private void createConnectionPool() {

		if (mMaxConnectionsInPool == 0)
			mMaxConnectionsInPool = getIntProp("bas.connectionpool.size", 1);
		if (mTimeOut == 0)
			mTimeOut = getIntProp("bas.connectionpool.timeout", 30000);
		mConnectionPool = new PConnectionPool(mMaxConnectionsInPool, mTimeOut);
	}

	private int getIntProp(String name, int defVal) {

		int vl = defVal;
		// A missing property also makes parseInt throw NumberFormatException, so both an unset
		// value and a non-numeric one such as abc give defVal.
		String strVal = PortalContext.getUserProperty(name);
		try {
			vl = Integer.parseInt(strVal);
		}
		catch (NumberFormatException nfe) {
			if (DefaultLog.doLog(8))
				DefaultLog.log(this, 8,
						"Warning!  Failed to read " + name
								+ " in properties file, default value is "
								+ defVal);
		}
		return vl;
	}

}
