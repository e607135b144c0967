package com.portal.bas;

import com.portal.pcm.DefaultLog;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.SparseArray;

import java.rmi.RemoteException;

/**
**  This is the main entry point for Swing-based components and applications
**  to the portal and it's Infranet server.
*/
public class PInfranetConnectionImpl extends PInfranetAppControllerImpl {
    /**
     * Loaded on the first controller name that cannot be resolved, then shared by all instances.
     * Access is unsynchronized, so two threads may both load it, but both would store the same
     * Class.
     */
    static Class defaultControllerClass = null;
    
    public PInfranetConnectionImpl() throws RemoteException {
        super();
    }

    /**
     * Logs in at once; a failed login propagates out of the constructor, so no half-built
     * connection is returned.
     */
    public PInfranetConnectionImpl(String username, String password, String db) throws RemoteException {
        super();
        login(username, password, db);
    }

    /**
     * A connection taking its contexts from the pool, as the server's pooled connections do.
     */
    PInfranetConnectionImpl(PConnectionPool connectionPool) throws RemoteException {
        super(connectionPool);
    }

    /**
    ** The copy constructor forwards onto it's ancestor
    **/
    public PInfranetConnectionImpl(PInfranetConnectionImpl controller) throws RemoteException {
        // The copy shares whatever state the ancestor copy constructor carries over.
        super(controller);
    }

    /**
    **  Call an opcode using a flist as input
    **/
    public FList callOpcode(int opcode, FList inFlist) throws RemoteException, EBufException {
        FList outFlist = null;
        // Every method below borrows a cached connection and returns it in finally, so an
        // EBufException or runtime failure never keeps it checked out. A null connection means no
        // login has happened yet.
        PCachedContext connection = this.getConnection();
        if (connection == null) {
            throw new RemoteException("error.notconnected");
        }
        try {
            // A flags value of 0 means no opcode flags; the overloads taking flags pass theirs
            // through unchanged.
            outFlist = connection.opcode(opcode, 0, inFlist);
        }
        finally {
            // The EBufException from the opcode is not caught here; it reaches the caller
            // unchanged, unlike the transaction and model methods that wrap it.
            this.releaseConnection(connection);
        }
        return outFlist;
    }

    /**
    **  Call an opcode using a model as input
    **/
    public FList callOpcode(int opcode, PModelHandle inModel) throws RemoteException, EBufException {
        FList outFlist = null;
        PCachedContext connection = this.getConnection();
        if (connection == null) {
            throw new RemoteException("error.notconnected");
        }
        try {
            outFlist = connection.opcode(opcode, 0, inModel);
        }
        finally {
            this.releaseConnection(connection);
        }
        return outFlist;
    }

    /**
    **  Call an opcode using a model as input
    **/
    public FList callOpcode(int opcode, PModelHandle inModel, int flags) throws RemoteException, EBufException {
        FList outFlist = null;
        PCachedContext connection = this.getConnection();
        if (connection == null) {
            throw new RemoteException("error.notconnected");
        }
        try {
            outFlist = connection.opcode(opcode, flags, inModel);
        }
        finally {
            this.releaseConnection(connection);
        }
        return outFlist;
    }

    /**
    **  Call an opcode using a flist as input
    **/
    public FList callOpcode(int opcode, FList inFlist, int flags) throws RemoteException, EBufException {
        FList outFlist = null;
        PCachedContext connection = this.getConnection();
        if (connection == null) {
            throw new RemoteException("error.notconnected");
        }
        try {
            outFlist = connection.opcode(opcode, flags, inFlist);
        }
        finally {
            this.releaseConnection(connection);
        }
        return outFlist;
    }

    /**
    **  Run a search as a remote object and return the result
    **/
    public PModelHandle[] search(int flags, FList searchFlist) throws RemoteException, EBufException {
        PModelHandle[] rc = null;
        PCachedContext connection = this.getConnection();
        if (connection == null) {
            throw new RemoteException("error.notconnected");
        }
        try {
            // Search failures propagate as EBufException, like callOpcode.
            rc = connection.search(flags, searchFlist);
        }
        finally {
            this.releaseConnection(connection);
        }
        return rc;
    }

    /**
    **  Begin a transaction
    **/
    public void openTransaction(int flags) throws RemoteException {
        PCachedContext connection = this.getConnection();
        if (connection == null) {
            throw new RemoteException("error.notconnected");
        }
        try {
            // An open transaction belongs to the pooled connection, so the abort and commit that
            // follow must run against that same connection.
            connection.transactionOpen(flags);
        }
        catch (EBufException ebe) {
            // The signature declares only RemoteException, so EBufException is handed to
            // throwInfranetException rather than escaping as a checked exception; the finally
            // still releases the connection.
            throwInfranetException(ebe);
        }
        finally {
            this.releaseConnection(connection);
        }
    }

    /**
    **  Abort a transaction
    **/
    public void abortTransaction() throws RemoteException {
        PCachedContext connection = this.getConnection();
        if (connection == null) {
            throw new RemoteException("error.notconnected");
        }
        try {
            connection.transactionAbort();
        }
        catch (EBufException ebe) {
            throwInfranetException(ebe);
        }
        finally {
            this.releaseConnection(connection);
        }
    }

    /**
    **  Commit a transaction
    **/
    public void commitTransaction() throws RemoteException {
        PCachedContext connection = this.getConnection();
        if (connection == null) {
            throw new RemoteException("error.notconnected");
        }
        try {
            connection.transactionCommit();
        }
        catch (EBufException ebe) {
            throwInfranetException(ebe);
        }
        finally {
            this.releaseConnection(connection);
        }
    }

    /**
    **  Get the login Poid
    **/
    public Poid getUserID() throws RemoteException {
        // Returns null instead of throwing when not logged in.
        Poid loginPoid = null;
        PCachedContext connection = this.getConnection();
        if (connection != null) {
            try {
                loginPoid = connection.getUserID();
            }
            finally {
                this.releaseConnection(connection);
            }
        }
        return loginPoid;
    }

    /**
    **  Get the database number where the connection is logged in.  If
    **  you have not logged in this function will return 0L.
    **/
    public long getCurrentDB() throws RemoteException {
        // Stays 0 when there is no connection, which is how callers detect "not logged in".
        long currentDB = 0;
        PCachedContext connection = this.getConnection();
        if (connection != null) {
            try {
                currentDB = connection.getCurrentDB();
            }
            finally {
                this.releaseConnection(connection);
            }
        }
        return currentDB;
    }

    /**
    **  Register a display component.  This will allow the controller
    **  to interact with the display component.
    **
    **  @param remoteComponent the display component to register.
    **  @param controller the class of the controller for this class
    **  @exception RemoteException forwarded from remote invocation
    */
    public void registerComponent(PRemoteComponent remoteComponent, String controller) throws RemoteException{
        // Both arguments are required; a null one yields "error.badparms" with a
        // NullPointerException as its cause.
        if ((remoteComponent != null) && (controller != null)) {
            try {
            
                PComponentControllerImpl controllerImpl = null;
                Class controllerClass = null;
                
                // Look up the class name, or use default if necessary
                try { controllerClass = Class.forName(controller); }
                catch (ClassNotFoundException cnfe) {
                    if (defaultControllerClass == null) {
                        // classForName throws NoClassDefFoundError, an Error, which the catch
                        // (Exception) below does not intercept.
                        defaultControllerClass = classForName( "com.portal.bas.PDefaultController" );
                    }
                    controllerClass = defaultControllerClass;
                }

                // At this point we should have a valid class, so
                // instantiate that baby.
                controllerImpl = (PComponentControllerImpl)controllerClass.newInstance();
                // The controller is wired to the component and this connection before it goes into
                // the map, so lookupController never returns a half-initialised controller.
                controllerImpl.setDisplayComponent(remoteComponent);
                controllerImpl.setConnection(this);
                remoteComponent.setComponentController(controllerImpl);
                // mCompMap is guarded by locking on the map itself; every access in this class
                // does the same.
                synchronized (mCompMap) {
                    mCompMap.put(remoteComponent, controllerImpl);
                }
                // The level check avoids building the log string when level 8 is off.
                if (DefaultLog.doLog(8))
                	DefaultLog.log(this, 8, "Component Registered, mapped key" + remoteComponent + "to " + controllerImpl);
            } 
            catch (Exception e) {
                // The original exception is only logged; the RemoteException thrown carries no
                // cause.
                if (DefaultLog.doLog(2)) {
                    DefaultLog.log(this, 2, e);
                }
                throw new RemoteException("error.component.register");
            }
        } 
        else {
            throw new RemoteException("error.badparms", new NullPointerException());
        }
    }

    /**
    **  Unregister a display component.
    **
    **  @param remoteComponent the component to unregister.
    **  @exception RemoteException forwarded from remote invocation
    */
    public void unregisterComponent(PRemoteComponent remoteComponent) throws RemoteException{
        // A null component throws NullPointerException here, not RemoteException. Unregistering a
        // component that was never registered only clears its controller.
        remoteComponent.setComponentController(null);
        synchronized (mCompMap) {
            mCompMap.remove(remoteComponent);
        }
        if (DefaultLog.doLog(8)) {
        	DefaultLog.log(this, 8, "Component Unregistered");
        }
    }

    /**
    ** Lookup the controller which is currently in control of the component passed
    **
    ** @param component is the component whose controller is looked up
    ** @returns the PComponentControllerImpl instance of the controller.
    */
    public PComponentControllerImpl lookupController(PRemoteComponent component) {
        PComponentControllerImpl controllerImpl;
        synchronized (mCompMap) {
            // Yields null for a component that is not registered.
            controllerImpl = (PComponentControllerImpl)mCompMap.get(component);
            
            if (DefaultLog.doLog(8))
            	DefaultLog.log(this, 8, "Lookup Controller.  key=" + component + ", found=" + controllerImpl);
            	
        }
        return controllerImpl;
    }

    /**
    **  Get or create a model from a flist.  Another way of putting it, the
    **  fields in an flist are read and used to create a model that can
    **  be worked with locally.
    **
    **  @param inflist the flist used to create the model
    **  @return the model handle which unique identifies the model.
    **  @exception RemoteException forwarded from remote invocation
    */
    public PModelHandle getOrCreateModelFrom(FList inflist) throws RemoteException {
        PModelHandle rc = null;
        PCachedContext connection = this.getConnection();
        if (connection == null) {
            throw new RemoteException("error.notconnected");
        }
        try {
            rc = connection.getOrCreateModelFrom(inflist);
        }
        catch (EBufException ebe) {
            throwInfranetException(ebe);
        }
        finally {
            this.releaseConnection(connection);
        }
        return rc;
    }

    /**
    **  Create a model based on a flist.
    **
    **  @param inflist the flist used to create the model
    **  @return the model handle which unique identifies the model created.
    **  @exception RemoteException forwarded from remote invocation
    */
    public PModelHandle createModelFrom(FList inflist) throws RemoteException {
        PModelHandle rc = null;
        PCachedContext connection = this.getConnection();
        if (connection == null) {
            throw new RemoteException("error.notconnected");
        }
        try {
            rc = connection.createModelFrom(inflist);
        }
        catch (EBufException ebe) {
            throwInfranetException(ebe);
        }
        finally {
            this.releaseConnection(connection);
        }
        return rc;
    }

    /**
    **  Create a model based on a sparse array.
    **
    **  @param inarray the sparse array used to create the model
    **  @return the model handle which unique identifies the model created.
    **  @exception RemoteException forwarded from remote invocation
    */
    public PModelHandle createModelFrom(SparseArray inarray) throws RemoteException {
        PModelHandle rc = null;
        PCachedContext connection = this.getConnection();
        if (connection == null) {
            throw new RemoteException("error.notconnected");
        }
        try {
            rc = connection.createModelFrom(inarray);
        }
        catch (EBufException ebe) {
            throwInfranetException(ebe);
        }
        finally {
            this.releaseConnection(connection);
        }
        return rc;
    }

    /**
    **  Create a model based on a poid.
    **
    **  @param inpoid a reference to the poid used to create the model
    **  @return the model handle which unique identifies the model created.
    **  @exception RemoteException forwarded from remote invocation
    */
    public PModelHandle createModelFrom(Poid inpoid) throws RemoteException {
        PModelHandle rc = null;
        PCachedContext connection = this.getConnection();
        if (connection == null) {
            throw new RemoteException("error.notconnected");
        }
        try {
            rc = connection.createModelFrom(inpoid);
        }
        catch (EBufException ebe) {
            throwInfranetException(ebe);
        }
        finally {
            this.releaseConnection(connection);
        }
        return rc;
    }

    /**
    **
    ** Locate the Poid associated with the model referenced by the handle.
    **
    ** @param handle is a reference to a model managed by the connection object.
    ** @returns a reference to the poid that the model referenced by this handle.
    ** @exception RemoteException forwarded from remote invocation
    **/
    public Poid lookupPoid(PModelHandle handle) throws RemoteException, EBufException {
        Poid poid = null;
        PCachedContext connection = this.getConnection();
        if (connection == null) {
            throw new RemoteException("error.notconnected");
        }
        try {
            poid = connection.lookupPoid(handle);
        }
        finally {
            this.releaseConnection(connection);
        }
        return poid;
    }

    /**
    **
    ** Locate the cached value for the model implementation object.  The
    ** resulting object may or may not be a FList.
    **
    ** @param handle the model handle representing the model object.
    ** @returns the model implementation object.
    ** @exception RemoteException forward from the remote invocation
    **/
    public Object lookupModel(PModelHandle handle) throws RemoteException, EBufException {
        Object cachedmodel = null;
        PCachedContext connection = this.getConnection();
        if (connection == null) {
            throw new RemoteException("error.notconnected");
        }
        try {
            cachedmodel = connection.lookupModel(handle);
        }
        finally {
            this.releaseConnection(connection);
        }
        return cachedmodel;
    }

    /**
    **
    ** Set the instance data for a particular flist.
    **
    ** @param handle is the remote reference to the model object.
    ** @param inflist is the flist to use as source data.
    ** @exception RemoteException anything bad that comes out of the RMI
    **  layer will show up as a RemoteException
    **/
    public void setModel(PModelHandle handle, FList inflist) throws RemoteException {
        PCachedContext connection = this.getConnection();
        if (connection == null) {
            throw new RemoteException("error.notconnected");
        }
        try {
            connection.setModel(handle, inflist);
        }
        finally {
            this.releaseConnection(connection);
        }
    }

    /**
    **
    ** Set the instance data for a particular sparse array.
    **
    ** @param handle is the remote reference to the model object.
    ** @param inarray is the sparse array to use as source data.
    ** @exception RemoteException anything bad that comes out of the RMI
    **  layer will show up as a RemoteException
    **/
    public void setModel(PModelHandle handle, SparseArray inarray) throws RemoteException {
        PCachedContext connection = this.getConnection();
        if (connection == null) {
            throw new RemoteException("error.notconnected");
        }
        try {
            connection.setModel(handle, inarray);
        }
        finally {
            this.releaseConnection(connection);
        }
    }

    /**
    **
    ** Set the instance data for a particular poid based model.
    **
    ** @param handle is the remote reference to the model object.
    ** @param poid is the poid to use as source data.
    ** @exception RemoteException anything bad that comes out of the RMI
    **  layer will show up as a RemoteException
    **/
    public void setModel(PModelHandle handle, Poid poid) throws RemoteException {
        PCachedContext connection = this.getConnection();
        if (connection == null) {
            throw new RemoteException("error.notconnected");
        }
        try {
            connection.setModel(handle, poid);
        }
        finally {
            this.releaseConnection(connection);
        }
    }

    /**
    ** Throw away any locally cached information for the model.
    **
    ** @param handle is the handle to the model which should now be unused.
    **/
    public void discardModel(PModelHandle handle) throws RemoteException {
        PCachedContext connection = this.getConnection();
        if (connection == null) {
            throw new RemoteException("error.notconnected");
        }
        try {
            connection.discardModel(handle);
        }
        finally {
            this.releaseConnection(connection);
        }
    }

    /**
    **  Get a field from the model represented by this flist.
    **
    **  @param inflist the flist on which to retrieve the field
    **  @param fieldDef the field definition
    **  @return the value of the field in the flist referenced by inflist
    **  @exception RemoteException forwarded from remote invocation
    */
    public Object getModelField(FList inflist, PFieldSpecification fieldDef) throws RemoteException {
        Object rc = null;
        PCachedContext connection = this.getConnection();
        if (connection == null) {
            throw new RemoteException("error.notconnected");
        }
        try {
            rc = connection.getModelField(inflist, fieldDef);
        }
        catch (EBufException ebe) {
            throwInfranetException(ebe);
        }
        finally {
            this.releaseConnection(connection);
        }
        return rc;
    }

    /**
    **
    ** Retrieve the field from the model object.
    **
    ** @param handle is the model handle.
    ** @param fieldDef the remote handle to the field specification.
    ** @returns the data value for the model handle.
    ** @exception RemoteException if anything bad happens, this is what will be thrown back.
    **/
    public Object getModelField(PModelHandle handle, PFieldSpecification fieldDef) throws RemoteException {
        Object rc = null;
        PCachedContext connection = this.getConnection();
        if (connection == null) {
            throw new RemoteException("error.notconnected");
        }
        try {
            rc = connection.getModelField(handle, fieldDef);
        }
        catch (EBufException ebe) {
            throwInfranetException(ebe);
        }
        finally {
            this.releaseConnection(connection);
        }
        return rc;
    }

    /**
    ** Get the entire memory image for a particular model.
    **
    ** @param handle is the handle to the model.
    **  @exception RemoteException forwarded from remote invocation
    */

    public FList getWholeObject(PModelHandle handle) throws RemoteException, EBufException {
        FList rc = null;
        PCachedContext connection = this.getConnection();
        if (connection == null) {
            throw new RemoteException("error.notconnected");
        }
        try {
            rc = connection.getWholeObject(handle);
        }
        finally {
            this.releaseConnection(connection);
        }
        return rc;
    }

    /**
    **  Get a field from the model represented by this flist.
    **
    **  @param inflist the flist on which to retrieve the field
    **  @param fieldDef the field definition
    **  @return the value of the field in the flist referenced by inflist
    **  @exception RemoteException forwarded from remote invocation
    */
    public Object getField(FList inflist, PDataFieldSpecification fieldDef) throws RemoteException {
        Object rc = null;
        PCachedContext connection = this.getConnection();
        if (connection == null) {
            throw new RemoteException("error.notconnected");
        }
        try {
            rc = connection.getField(inflist, fieldDef);
        }
        catch (EBufException ebe) {
            throwInfranetException(ebe);
        }
        finally {
            this.releaseConnection(connection);
        }
        return rc;
    }

    /**
    **  Get a field from the remote model object using the model handle
    **  and the field specification.
    **
    **  @param handle the model handle
    **  @param fieldDef the field definition
    **  @return the value of the field in referenced by the handle
    **  @exception RemoteException forwarded from remote invocation
    */
    public Object getField(PModelHandle handle, PDataFieldSpecification fieldDef) throws RemoteException {
        Object rc = null;
        PCachedContext connection = this.getConnection();
        if (connection == null) {
            throw new RemoteException("error.notconnected");
        }
        try {
            rc = connection.getField(handle, fieldDef);
        }
        catch (EBufException ebe) {
            throwInfranetException(ebe);
        }
        finally {
            this.releaseConnection(connection);
        }
        return rc;
    }

    /**
    **  Set the value of a field
    **
    **  @param handle the model handle
    **  @param fieldDef the field specification
    **  @param value the value to put into the model handle
    **  @exception RemoteException forwarded from remote invocation
    */
    public void setField(PModelHandle handle, PDataFieldSpecification fieldDef, Object value) throws RemoteException {
        PCachedContext connection = this.getConnection();
        if (connection == null) {
            throw new RemoteException("error.notconnected");
        }
        try {
            connection.setField(handle, fieldDef, value);
        }
        catch (EBufException ebe) {
            throwInfranetException(ebe);
        }
        finally {
            this.releaseConnection(connection);
        }
    }

    /**
    **  Set the value of the field in an flist
    **  @param inflist the flist
    **  @param fieldDef the field specification
    **  @param value the value to put into the flist
    **  @exception RemoteException forwarded from remote invocation
    */
    public void setField(FList inflist, PDataFieldSpecification fieldDef, Object value) throws RemoteException {
        PCachedContext connection = this.getConnection();
        if (connection == null) {
            throw new RemoteException("error.notconnected");
        }
        try {
            connection.setField(inflist, fieldDef, value);
        }
        catch (EBufException ebe) {
            throwInfranetException(ebe);
        }
        finally {
            this.releaseConnection(connection);
        }
    }


    /**
    ** Log the cache data and current state of the model handles.  This
    ** is primarily intended for use in debugging.
    **/
    public void logCache() {
        PCachedContext connection = null;
        // Any failure, including a null connection, is swallowed because this is diagnostic only.
        // Release is still attempted, even with null.
        try { connection = this.getConnection(); connection.logCache(); } catch (Exception e1) {}
        try { this.releaseConnection(connection); } catch (Exception e1) {}
    }
    
    /**
    ** Internal helper
    */
    static Class classForName(String className) {
        // Turns the checked ClassNotFoundException into an Error, so callers need no try block and
        // catch (Exception) handlers will not see it.
        try { return Class.forName(className); }
        catch (ClassNotFoundException cnfe) { 
            throw new java.lang.NoClassDefFoundError(cnfe.getMessage());
        }
    }

}
