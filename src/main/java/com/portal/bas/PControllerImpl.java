package com.portal.bas;

import com.portal.pcm.DefaultLog;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.SparseArray;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.server.Unreferenced;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.EventObject;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.event.EventListenerList;

/**
 * A controller implementation. A controller holds the model it is working on,
 * updates its components and provides field data to them.
 */

public abstract class PControllerImpl implements PControllerBean, Serializable, Unreferenced  {

	/*
	 * Useful constants
	 */
	public static final int UPDATE_NEW_MODEL	= 0;	// sent a new model
    public static final int UPDATE_PROPERTY		= 1;	// a view property has
													    // changed
    public static final int UPDATE_MODEL_CHANGE = 2;  	// the model changed
    public static final int UPDATE_CLIENT		= 3;	// a client specific
														// event occurred

    /*
     *                             Member data
     */

    // Current model handle
    protected PModelHandle 	mFList; 
    
    // Listeners added through addRemoteListener
    protected EventListenerList mRemoteListeners;

    // App controller that supplies connections
    private PInfranetAppController	mConn;

    private boolean			mIsLight;	

    /**
     *                      Constructor 
     * 
     */

    public PControllerImpl() throws RemoteException {
        super();
        if (DefaultLog.doLog(8))
			DefaultLog.log(8, "Creating ControllerBean Implementation:" 
						+ getClass().getName());


    }

    /**
     * Sets the model data for this controller
     */
    public void setModel(PModelHandle f) throws RemoteException {
		// mFList is set before the event fires so listeners calling getModel see the new model;
		// the components are updated only after the listeners have been told.
		PModelHandle old = mFList;
		mFList = f;
		if (DefaultLog.doLog(8))
			DefaultLog.log(this, 8, "setModel to: " + f);
    	fireModelChangeEvent(old, mFList);
        this.update(UPDATE_NEW_MODEL, f);
    }

    /*
     * Returns the current model for this controller
     */
    public PModelHandle getModel() throws RemoteException {
        return mFList;
    }

    /**
     * Returns true if this controller is a PLightComponent.
     */
    public boolean isLight() throws RemoteException {
    	return this instanceof PLightComponent;
    }

    /**
     * Adds a listener for bean events. The handle is converted to a local
     * listener through the app controller.
     */
	public void addRemoteListener(Object obj)  throws RemoteException {
		if (obj == null)
			throw new RemoteException("error.null");

		// Convert the handle to a local object reference from the connection.
		EventListener ev = (EventListener)getAppController().getEventListener(obj);
		
		// Obtain a list to store remote events. Create one if not yet.
		if (this.mRemoteListeners == null)
			mRemoteListeners = new EventListenerList();
		
		// The key is the concrete class of the resolved object; removal only succeeds when
		// getEventListener yields the same instance again, since EventListenerList compares
		// listeners by identity.
		mRemoteListeners.add( (Class) ev.getClass(), ev );

		if (DefaultLog.doLog(8))
			DefaultLog.log(this, 8, "PIASearchPanelController: add RemoteSearch Listener");
	}

    /**
     * Removes a listener that was added with <code>addRemoteListener</code>.
     */
	public void removeRemoteListener(Object obj)  throws RemoteException {
		// No listener was ever added, so there is nothing to remove.
		if (mRemoteListeners == null)
			return;
		
		EventListener ev = (EventListener) getAppController().getEventListener(obj);

		mRemoteListeners.remove( (Class) ev.getClass(), ev );
	}


    /**
     * Updates the components integrated with the controller.
     *
     * @param mode the reason to call update in the controller (one of the
     *             UPDATE_ constants)
     * @param value data that is used to update the different components
     */

    public abstract void update(int mode, Object value) throws RemoteException;

/**
 * Returns the indices of the array field denoted by <code>name</code>.
 * <p>
 * If the array has a single entry, the result holds just that index.
 * Otherwise <code>ints[0]</code> is the lowest index and <code>ints[1]</code>
 * the highest. If the indices are not contiguous, all sorted indices follow
 * after those two values.
 *
 *  @param model	the model holding the array
 *  @param name		the field description of the array
 *  @return the index range, or null if there is no array or it is empty
 */
	public int[] getArrayRange(PModelHandle model, String name) throws RemoteException {
		PCachedContext con = null;
		int[] retInts = null;

		try {
			PDataFieldSpecification rfs = PFieldSpecFactory.createDataSpec( name );
			if (!rfs.isArray()) {
				throw new RemoteException("error.baddesc");
			}
			// Only the array part of the specification is used for the lookup below.
			rfs = (PDataFieldSpecification)rfs.getArrayPart();

			con = this.getAppController().getConnection();
			// The looked up model is either the array itself or an FList that holds it under the
			// array part of the specification.
			Object obj = con.lookupModel(model);
			SparseArray array = null;
		        if (obj instanceof SparseArray)
		            array = (SparseArray) obj;
		        else
		            array = (SparseArray)getField((FList)obj, rfs);
	
			if (array == null)
				return null;

	        int ints[] = new int[array.getSize()];

	        int idx = 0;
	        Enumeration enm = array.getKeyEnumerator();
			int max = 0;
			while (enm.hasMoreElements()) {
		    	ints[idx] = ((Integer)enm.nextElement()).intValue();
		    	// Track the highest index.
		    	if (ints[idx] > max)
		    		max = ints[idx];
		    	idx += 1;
	    	}

			if (ints.length > 1) {

				// Sort the indices
				int i, j;
	        	// Exchange sort into ascending order, after which the last element equals max.
	        	// Example: keys 5, 3, 4 sort to 3, 4, 5.
	        	for (i = ints.length - 1; i > 0; i--) {
	            	for(j = i-1; j >= 0; j--) {
	                	if (ints[i] < ints[j]) {
	                    	int tmp = ints[i];
	                    	ints[i] = ints[j];
	                    	ints[j] = tmp;
	                	}
	            	}
	        	}

	        	// check if array values are dense
	        	boolean	isContiguous = true;
	        	for (i = 1; i < ints.length; i++)
	        		if (ints[i] != ints[i-1]+1) {
	        			isContiguous = false;
	        			break;
	        		}

	        	// Contiguous keys collapse to the pair {low, high}, so 3, 4, 5 gives {3, 5}. Keys
	        	// 0, 2, 7 give {0, 7, 0, 2, 7}: the range, then every sorted index.
	        	if (isContiguous)
	        		retInts = new int[2];
	        	else
	        		retInts = new int[ints.length + 2];
	        	
				// set range of first and last
				retInts[0] = ints[ 0 ];
				retInts[1] = max;
				
				// and the rest of the indices
				if (!isContiguous)
					for (i = ints.length - 1; i >= 0; i--) {
						retInts[i + 2] = ints[i];
					}
			} else if (ints.length == 1) {
				retInts = new int[1];
				retInts[0] = ints[0];
			}
		} catch (EBufException e) {
			throw createClientException( e );
	    } catch (PBadFieldDescriptionException e) {
	    	if (DefaultLog.doLog(8))
	    		DefaultLog.log( this, 2, e );
	    	throw new RemoteException("error.baddesc");
	    } finally {
	    	// Runs on every exit, including the null return for a missing array and the rethrown
	    	// exceptions.
	    	getAppController().releaseConnection( con );
	    }

		return retInts;
	}

	/**
	 * Creates a PInfranetException from an EBufException, with the
	 * detailed error and help strings for the client locale.
	 *
	 */
	public PInfranetException createClientException(EBufException be) 		
						throws RemoteException {
		PInfranetAppController con = getAppController();

		PCachedContext ctx = con.getConnection();
		
		try {
			Locale loc = con.getClientLocale();
			String str = be.getDetailedHelpString( ctx, loc );
			String mesg;
				
			// With location 2 the generic "error.infranet" key replaces the detailed error text;
			// the help string is still taken from the exception.
			if (be.getLocation() == 2)
				mesg = "error.infranet";
			else
				mesg = be.getDetailedErrorString( ctx, loc );
				
			return new PInfranetException( mesg, str );
		} finally {
			con.releaseConnection( ctx );
		}
    }


    /**
	 * Returns a handle that can be used to add or remove listeners.
	 * This implementation returns null.
	 *
	 */
	public Object getRemoteListenerHandle(String name) throws RemoteException {
		return null;
	}

	/**
	 * Removes a listener handle from the app controller.
	 *
	 */
	public void releaseRemoteListener(Object obj) throws RemoteException {
		getAppController().removeEventListener( obj );
	}

	/**
	 * Returns the selection data for the given description.
	 */
	abstract public Object getSelectionDataFor(String description, int len) 
										throws RemoteException;
		
    /**
     * Called when the controller is no longer referenced; unregisters it
     * from the app controller.
     */
	public void unreferenced() {
		// unreferenced cannot throw checked exceptions, so a failure to unregister is dropped.
		try {	
			getAppController().unregisterController( this );
		} catch (RemoteException re) { }
	}
    
	
	/*
	 * Registers the given bean with this controller at the app controller.
	 */
	public void register(PControllerBean c) throws RemoteException {
		getAppController().registerController(c, this);
	}


	/*										
					 Methods dealing with event management 
	 */

    /**
	 * Delivers the event to the listener if it is a
	 * PropertyChangeListener.
	 */
	protected void handleDistributeToListener(Object l,
							EventObject ev) {
		// A PropertyChangeListener must be given a PropertyChangeEvent; any other event type fails
		// the cast.
		if (l instanceof PropertyChangeListener)
			((PropertyChangeListener)l).propertyChange(
												(PropertyChangeEvent)ev);
	}

	/* 
	 * Generate appropriate event and notify registered
	 * listeners.
	 * @param oldModel the reference value for the old model.
	 * @param newModel the reference value for the new model.
	 */
	protected void fireModelChangeEvent (PModelHandle oldModel,
										 PModelHandle newModel) {
		PropertyChangeEvent pch = new PropertyChangeEvent (this,
				"modelHandle", 
				oldModel, 
				newModel);
		// The listener class is loaded once and cached in the static field; loadClass turns a
		// missing class into an error, so this expression needs no try block.
		distributeEventToListeners((propertyChangeListenerClass == null ?
				 (propertyChangeListenerClass = loadClass("java.beans.PropertyChangeListener"))
				 : propertyChangeListenerClass), pch);
	}
    

	/*
	 * Passes the event to every registered listener whose class is
	 * assignable to the given type.
	 * @see #handleDistributeToListener
	 * @param c type of listener for the event.
	 * @param e event that we want to distribute to listeners.
	 */
	protected void distributeEventToListeners(Class c, EventObject e) {

		if ( mRemoteListeners == null )
			return;

		Object[] listeners = mRemoteListeners.getListenerList();
	
		// Process the listeners last to first, notifying those whose
		// class is assignable to the requested type.
		for (int i = listeners.length-2; i >= 0; i -= 2) {
			// Listeners are stored under their concrete class, so any listener whose class
			// implements the requested type is matched, whatever interface it was added for.
			if (c.isAssignableFrom((Class)listeners[i])) {
				handleDistributeToListener(listeners[i+1], e);
			}
		}
	}

	/*										
						Utility Methods
	 */
	static Class propertyChangeListenerClass;

	/*
	 * Sets the app controller that supplies connections.
	 */
	void setAppController(PInfranetAppController con) {
		mConn = con;
	}

	/*
	 * Returns the current app controller
	 */
	protected PInfranetAppController getAppController() {
		return mConn;
	}

	/*
	 * Returns a field from the model giving local args
	 */
	protected Object getFieldWithRestriction(PFieldSpecification fs)
		throws PBadFieldDescriptionException, RemoteException, EBufException {
		return getFieldWithRestriction( mFList, fs );
	}

	/*
	 * Returns a field from the FList passed in 
	 */
	protected Object getFieldWithRestriction(FList l, PFieldSpecification fs) 
		throws PBadFieldDescriptionException, RemoteException, EBufException {
			
		Object res = _getField( l, fs );
	    return restrictObject(res, fs);
	}

	/*
	 * Returns a field from the model handle passed in 
	 */
	protected Object getFieldWithRestriction(PModelHandle h, PFieldSpecification fs) 
		throws PBadFieldDescriptionException, RemoteException, EBufException {
			
		Object res = _getField( h, fs );
	    return restrictObject(res, fs);
	}

	/*
	 * Returns a field from the flist in the model
	 */
	protected Object getField(PFieldSpecification fs) 
			throws PBadFieldDescriptionException, RemoteException, EBufException {
		return _getField( mFList, fs );
	}
	/*
	 * Returns a field from the flist passed in
	 */
	protected Object getField(FList l, PFieldSpecification fs) 
			throws PBadFieldDescriptionException, RemoteException, EBufException {
		return _getField( l, fs );
	}

	/*
	 * Returns a field from the model handle passed in
	 */
	protected Object getField(PModelHandle h, PFieldSpecification fs) 
			throws PBadFieldDescriptionException, RemoteException, EBufException {
		return _getField( h, fs );
	}

	/*
	 * Sets the field to the flist in the model
	 * Note: can not handle compound values.
	 */
	protected void setField(PFieldSpecification fs, Object val) 
		throws PBadFieldDescriptionException, RemoteException, EBufException {
		
		// This connection stays held while the overload below takes a second one for the write.
		PCachedContext con = mConn.getConnection();
		
		try {
			FList l = (FList)con.lookupModel( mFList );

			setField(l, fs, val);
		} finally {
			mConn.releaseConnection(con);
		}
	}

	/*
	 * Sets a field to the local FList in the model
	 */
	protected void setField(FList l, PFieldSpecification fs, Object obj) 
				throws PBadFieldDescriptionException, RemoteException, EBufException {
		if ( (l == null) || (fs == null) )
			throw new NullPointerException();

		// Compound specifications are rejected before any connection is taken.
		if (fs instanceof PCompoundFieldSpec) 
			throw new PBadFieldDescriptionException("Compound not allowed for set");

		PCachedContext con = mConn.getConnection();
		
		try {
			con.setField(l, (PDataFieldSpecification)fs, obj);
		} finally {
			mConn.releaseConnection(con);
		}
	}

	protected PCachedContext	getContext()  throws RemoteException {
		PCachedContext con = getAppController().getConnection();

		// A null connection reaches the client as the "error.infranet" key.
		if (con == null) {
			if (DefaultLog.doLog(2))
				DefaultLog.log( this, 2, "Could not get a valid context" );
			throw new RemoteException("error.infranet");
		}
		
		return con;
	}

	protected void releaseContext(PCachedContext con)  throws RemoteException {
		PInfranetAppController apCon = getAppController();
		// A missing app controller is tolerated, and a release failure is only logged, so callers
		// releasing in a finally block are not interrupted.
		try {
			if (apCon != null)
				apCon.releaseConnection(con);
		} catch (RemoteException re) {
			if (DefaultLog.doLog(2))
				DefaultLog.log( this, 2, re );
		}
	}
/*										
					Private interfaces
*/

	

	/*
	 * Fetches a field from an FList or a model handle. For a compound
	 * specification, the values of all its parts are returned as an array.
	 * @param l an FList or a PModelHandle.
	 * @param fs the field specification.
	 * @exception PBadFieldDescriptionException when the field description is
	 *		ill formed or could not be resolved.
	 */
	private Object _getField(Object l, PFieldSpecification fs) 
			throws PBadFieldDescriptionException, RemoteException, EBufException {
			
		Object obj = null;
		PCachedContext con = mConn.getConnection();
		
		try {
			// For a compound specification the result is an Object[] with one value per part, in
			// the order returned by getSpecs.
			if (fs instanceof PCompoundFieldSpec) {
				ArrayList al = new ArrayList();
				
				Iterator i = ((PCompoundFieldSpec)fs).getSpecs();
				
				while (i.hasNext()) {
					PFieldSpecification	sp = (PFieldSpecification)i.next();
					if (l instanceof FList) 
						al.add( con.getField((FList)l, (PDataFieldSpecification)sp) );
					else		// This is a modelhandle
						al.add( con.getField((PModelHandle)l, (PDataFieldSpecification)sp) );
				}
			
				obj = (Object) al.toArray();
			} else {
				// Anything that is not an FList is cast to PModelHandle; other types fail with a
				// ClassCastException.
				if (l instanceof FList)
					obj = con.getField( (FList)l, (PDataFieldSpecification)fs );
				else		// This is a modelhandle
					obj = con.getField( (PModelHandle)l, (PDataFieldSpecification)fs );
			}
		} finally {
			mConn.releaseConnection(con);
		}

		return obj;
	}


/**
 * Converts Poid, FList and SparseArray values (also inside arrays) into
 * models and wraps values that have permission restrictions in a
 * PRestrictedValue.
 *
 */

	private Object restrictObject(Object res, PFieldSpecification fs) 
		throws EBufException, RemoteException {
		
		PCachedContext con = mConn.getConnection();
		
		try {
			if (res instanceof Poid) 
				res = (Object)con.createModelFrom( (Poid)res );
			else if (res instanceof FList) 
				res = (Object)con.createModelFrom( (FList)res );
			else if (res instanceof SparseArray) 
				res = (Object)con.createModelFrom( (SparseArray)res );
			else if (res instanceof Object[]) {
				int i, len = ((Object[])res).length;
				// Elements are replaced in place, so the array returned by _getField is changed
				// rather than copied.
				for (i = 0; i < len; i++) {
					if (((Object[])res)[i] instanceof Poid) 
						((Object[])res)[i] = (Object)con.createModelFrom( (Poid)((Object[])res)[i] );
					else if (((Object[])res)[i] instanceof FList) 
						((Object[])res)[i] = (Object)con.createModelFrom( (FList)((Object[])res)[i] );
					else if (((Object[])res)[i] instanceof SparseArray) 
						((Object[])res)[i] = (Object)con.createModelFrom( (SparseArray)((Object[])res)[i] );
				}
			}

			// Stop here since no resolution is possible.
			PPermission per = mConn.getPermissions();
			// Without permissions the converted values are returned without any restriction
			// wrapper.
			if (per == null)
				return res;

			// An Object[] here comes from a compound specification, so fs is cast to one; names[i]
			// is the lowercased name of part i and lines up with res[i] and rs[i].
			if (res instanceof Object[]) {
				// Now resolve permissions for this array argument. Need 
				// to cast the fieldspecification to a compound spec first 
				// and traverse names
				String[] names = new String[((Object[])res).length];
				int i = 0;
					
				Iterator it = ((PCompoundFieldSpec)fs).getSpecs();

				while (it.hasNext())
					names[i++] = ((PDataFieldSpecification)it.next())
										.toString().toLowerCase();

				PRestriction[] rs = per.getRestrictionsFor( names );
		
				if (rs != null) {

					int count = i;
					for (i = 0; i < count; i++) {
						// tack on restriction and stick it back up in
						if (rs[i] != null) {
							PRestrictedValue val = new PRestrictedValue(((Object[])res)[i], rs[i]);
							((Object[])res)[i] = (Object)val;
						}
					}
				}
			} else {
				// A single field is looked up by its lowercased specification name, and only rs[0]
				// is used.
				PRestriction[] rs = per.getRestrictionsFor( new String[] { fs.toString().toLowerCase() } );
				// tack on restriction and stick it back up in
				if (rs != null && rs[0] != null) {
					PRestrictedValue val = new PRestrictedValue(res, rs[0]);
					res = (Object)val;
				}
			}
		} finally {
			mConn.releaseConnection(con);
		}			

		return res;
	}


	/*
	 *	static utility method to load a class, turning a
	 *	ClassNotFoundException into a NoClassDefFoundError.
	 */
	static Class loadClass(String cl) {
		try {
			return Class.forName(cl);
		} catch (ClassNotFoundException cne) {
			throw new NoClassDefFoundError(cne.getMessage());
		}
	}	
}
