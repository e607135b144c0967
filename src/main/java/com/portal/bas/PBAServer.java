package com.portal.bas;

/**
 *  Interface for remote server.
 *  Supports server startup and creation of RMI connections
 *  to remote clients.
 */
public interface PBAServer extends java.rmi.Remote
{
    /**
     *  Creates default connection.
     *  Generally creates a local connection if the connection is
     *  in the local VM, or a default connection if server is in
     *  a remote VM.
     */
    PInfranetConnection createDefaultConnection() throws java.rmi.RemoteException;    
    
    /**
     *  Creates a connection using full parameter set.
     */
    PInfranetConnection createConnection(String username, String password,
            String loginXML) throws java.rmi.RemoteException;

    /**
     *  Returns connection using default params stored in server if true,
     *  or uses user-defined if false.
     */
    PInfranetConnection createConnection(boolean useParms) throws java.rmi.RemoteException;
    
    /**
     *  Return an exact copy of the passed connection.
     */
    PInfranetConnection createConnection(PInfranetConnection newConn)
            throws java.rmi.RemoteException;    

    /** 
     *  Cleanly disconnects all connections and shuts down server. 
     */
    void shutDown() throws java.rmi.RemoteException;
    
    /**
     *  Gets list of possible connections.
     */
    String[] getPossibleConnections() throws java.rmi.RemoteException;

    /**
     *  Writes log message from remote site.
     *  Do this to make sure that the host to which we connect
     *  remotely is the host where we are running.  It also helps
     *  us track who is loading application, and remote debugging
     *  is easier.
     *  @param title Title of log.
     *  @param msg   Log message.
     */
    void logRemote(String title, String msg) throws java.rmi.RemoteException;
}
