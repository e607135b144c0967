package com.portal.bas;

import com.portal.pcm.ArrayField;
import com.portal.pcm.Buffer;
import com.portal.pcm.ByteBuffer;
import com.portal.pcm.DefaultLog;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.Field;
import com.portal.pcm.FileBuffer;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalContext;
import com.portal.pcm.PortalOp;
import com.portal.pcm.SparseArray;
import com.portal.pcm.SubStructField;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldResults;
import com.portal.permission.CredentialException;
import com.portal.permission.CredentialHelper;
import com.portal.permission.ScopeEntryPoint;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * A PortalContext that keeps a cache of models of PCM objects.
 */
public class PCachedContext extends PortalContext
{
    /**
     * Generic constructor. See PortalContext.
     */
    public PCachedContext ()
	throws EBufException
    {
        mCache = new PModelCache (this);
	init();
    }


    /**
     * Generic constructor. See PortalContext.
     */
    public PCachedContext (Properties customProps)
	throws EBufException
    {
	super(customProps);
        mCache = new PModelCache (this);
	init();
    }


    /**
     * Restores a PortalContext from a PortalContext. This context shares
     * the login info and cache.
     */
    public PCachedContext (PCachedContext apcc)
	throws EBufException
    {
	// The cache object itself is shared, so models read through either context are seen by both.
	mCache = apcc.mCache;

	// Without login info a new connection is made; otherwise the same login is opened again.
	if ((mLoginInfo = apcc.mLoginInfo) == null)
	    connect();
	else
	    open(mLoginInfo);

	init();
    }


    public synchronized void open(FList aLoginInfo)
	throws EBufException
    {
        // Stored before opening, so it is kept even when the open fails, and copies made from this
        // context reopen with it.
        mLoginInfo = aLoginInfo;
        super.open(aLoginInfo);
    }


    /**
     * Cache and opcode method.
     * READ_OBJ (3) goes through the cache; search opcodes register their
     * results as models; other opcodes that are not known to be read-only
     * mark the cache as stale.
     */
    public synchronized FList opcode (int opcode, int flags, FList data)
	throws EBufException
    {
	FList ret;

	// READ_OBJ is read through the cache. Afterwards, search opcodes turn their results into
	// models, and every opcode not in the read-only list below marks all cached models stale. An
	// opcode left off that list costs the whole cache on each call.
	if (opcode == 3)
	    ret = readObjectUpdateCache(flags, data);
	else
	    ret = superOpcode(opcode, flags, data);

	// Now do search model setup
	if ((opcode == 7) ||
            (opcode == 17) ||
            (opcode == 18) ||
            (opcode == 25) ||
            (opcode == 26) ||
            (opcode == 27)) {
		getResultsList(ret, data);
	}
	else if ((opcode != 3) &&
		 (opcode != 4) &&
		 (opcode != 981) &&
		 (opcode != 983) &&
		 (opcode != 19) &&
		 (opcode != 28) &&
		 (opcode != 81) &&
		 (opcode != 69) &&
		 (opcode != 83) &&
		 (opcode != 278) &&
		 (opcode != 255) &&
		 (opcode != 296) &&
		 (opcode != 293) &&
		 (opcode != 122) &&
		 (opcode != 1321) &&
		 (opcode != 1320) &&
		 (opcode != 1317) &&
		 (opcode != 808) &&
		 (opcode != 802)) {

	    // mark everything as stale, except for reads
	    mCache.setStale();
	}

        return(ret);
    }


    /**
     * Same as opcode, but takes a PModelHandle instead of FList input.
     */
    public FList opcode (int apcmopcode, int flags, PModelHandle model)
	throws EBufException
    {
	return (opcode(apcmopcode, flags, (FList) lookupModel(model)));
    }


    /**
     * Call PCM READ_FLDS and update the cache.
     */
    private synchronized FList readFieldsUpdateCache(FList in)
	throws EBufException
    {
	FList out = superOpcode(4, 0, in);
	// get the model handle that is associated with the input object
	PModelHandle m = mCache.getModelHandle(in, true);
	// update model from results
	mCache.setModel(m, out, false, true);
	// and mark it as current
	mCache.setModelStale(m, false);
	return out;
    }



    /**
     * Call PCM READ_OBJ and update the cache.
     */
    private synchronized FList readObjectUpdateCache(int flags, FList in)
	throws EBufException
    {
	// get the model handle that is associated with the input object
	PModelHandle m = mCache.getModelHandle(in, true);

	// flag 2 is dropped when the whole model is cached or the input
	// FList has nested fields
	if (mCache.haveWholeModel(m) || (isMoreThanOneLevelDeep(in))) {
	    flags &= ~2;
	}

	// Flag 2 is cleared before the call, so the read sent and the third setModel argument agree.
	// That argument is true exactly when flag 2 was not sent.
	FList outFlist = superOpcode(3, flags, in);

	mCache.setModel(m, outFlist, ((flags & 2) == 0), true);

	mCache.setModelStale(m, false);

	return outFlist;
    }



    /**
     * Read the object represented by POID.
     * @param onlyRead if false, the read is done with flag 2
     */
    FList readObject (Poid poid, boolean onlyRead)
	throws EBufException
    {
	int readFlag = 0;
	if (!onlyRead)
	    readFlag = 2;
	FList inFlist = new FList();
	inFlist.set(FldPoid.getInst(), poid);
	// Goes straight to the server; the cache is neither consulted nor updated.
	return superOpcode(3, readFlag, inFlist);
    }


    /**
     * Read the fields of an object specified in the input flist.
     * @param onlyPoid if true, the whole object is read by its poid
     */
    FList readObject (FList inputFlist, boolean onlyPoid)
	throws EBufException
    {
	FList outFlist;

        // With onlyPoid, every field of the input but the poid is ignored and the whole object is
        // read. Otherwise the input goes to READ_FLDS as given. Neither path touches the cache.
        if (onlyPoid) {
	    FList readOnlyFlist = new FList();
	    readOnlyFlist.set(FldPoid.getInst(), inputFlist.get(FldPoid.getInst()));
	    outFlist = superOpcode(3, 0, readOnlyFlist);
	}  else {
	    outFlist = superOpcode(4, 0, inputFlist);
	}

	return outFlist;
    }


    /** Same as PortalContext.opcode(), but no caching. */
    private FList superOpcode (int opCode, int flags, FList inputFlist)
        throws EBufException
    {
	dbgDumpStack();
        DefaultLog.log(this,
		       8,
		       "superOpcode(): op="+PortalOp.opToString(opCode));
	DefaultLog.log(this,
		       8,
		       "superOpcode(): input FList="+inputFlist);

	FList outFlist;

	try {
	    // Failures are passed to the debug hook and rethrown unchanged.
	    outFlist = super.opcode(opCode, flags, inputFlist);
	} catch (EBufException e) {
	    dbgDumpStack(e);
	    throw e;
	}

	DefaultLog.log(this,
		       8,
		       "superOpcode(): output FList="+outFlist);

	return outFlist;
    }

    /**
     * Only the top level is scanned. Returns true at the first array or substruct field, and false
     * for an empty FList.
     */
    static boolean isMoreThanOneLevelDeep(FList toAnalyze) {
	Enumeration accessor = toAnalyze.getFields();

	while (accessor.hasMoreElements()) {
	    Field f = (Field)(accessor.nextElement());

	    if ((f instanceof ArrayField) ||
		(f instanceof SubStructField)) {
		dbg("isMoreThanOneLevelDeep(): returning true");
		return true;
	    }
	}

	dbg("isMoreThanOneLevelDeep(): returning false");
	return false;
    }



    public PModelHandle[] search (int anOpcode, FList aSearch)
	throws EBufException
    {
	// 19 and 28 are accepted here, while opcode() builds no models from their results and only
	// exempts them from marking the cache stale.
	if ((anOpcode != 7) &&
	    (anOpcode != 17) &&
	    (anOpcode != 18) &&
	    (anOpcode != 25) &&
	    (anOpcode != 26) &&
	    (anOpcode != 27) &&
	    (anOpcode != 19) &&
	    (anOpcode != 28)) {
	    throw new IllegalArgumentException("Not a search opcode");
	}

	FList searchResults = superOpcode(anOpcode, 0, aSearch);
	List resultListVec = getResultsList(searchResults, aSearch);

	if (resultListVec.size() > 0) {
	    PModelHandle[] results =
		new PModelHandle[resultListVec.size()];
	    resultListVec.toArray(results);
	    return results;
	}

	// No results gives null, not an empty array.
	return null;
    }


    /**
     * Get or Create a PModelHandle that represents the given model.
     * @param data An FList of a PCM object
     */
    public PModelHandle getOrCreateModelFrom(FList data)
	throws EBufException
    {
	return mCache.getOrCreateModelFrom(data);
    }

    /**
     * Create a PModelHandle for the given model.
     * @param data An FList of a PCM object
     * @param objectType The object type of the input object
     */
    public PModelHandle createModelFrom(FList data, String objectType)
	throws EBufException
    {
	return mCache.createModelFrom(data, objectType);
    }

    /**
     * Create a PModelHandle for the given model.
     * @param data An FList of a PCM object
     */
    public PModelHandle createModelFrom(FList data)
	throws EBufException
    {
	return mCache.createModelFrom(data);
    }


    public PModelHandle createModelFrom(SparseArray model)
	throws EBufException
    {
        return mCache.createModelFrom(model);
    }


    /**
     * Create a PModelHandle from the model represented by POID.
     */
    public PModelHandle createModelFrom(Poid model)
	throws EBufException
    {
        return mCache.createModelFrom(model);
    }


    /**
     * Get the POID of the PCM object represented by the given model.
     */
    public Poid lookupPoid(PModelHandle model)
	throws EBufException
    {
	return mCache.lookupPoid(model);
    }


    /**
     * Get the model represented by the given handle.
     */
    public Object lookupModel (PModelHandle model)
	throws EBufException
    {
	return lookupModel(model, false, 0);
    }

    /**
     * Get the model represented by the given handle. Field values
     * collected by a PCollectingModelHandle are applied to the model.
     */
    public Object lookupModel (PModelHandle model, boolean refresh, int readFlags)
	throws EBufException
    {
	// A model the handle holds itself is returned without the cache. Only otherwise is the cache
	// consulted, under the context lock.
	Object modelObj = model.getModel();
	boolean isCurrent = false;

	if (modelObj == null) {
	    isCurrent = true;
	    synchronized(this) {
		modelObj = mCache.lookupModel(model, refresh, readFlags);
	    }
	}

	// Adding hook
	if (model instanceof PCollectingModelHandle &&
	    (((PCollectingModelHandle)model).getCollectOnly() == false)) {
	    Set me = ((PCollectingModelHandle)model).getEntrySet();

	    if (DefaultLog.doLog(8))
		DefaultLog.log(this,
			       8,
			       "lookup collecting model, dataset="+me);


	    if (me != null) {
		Object current = null;

		if (modelObj instanceof FList)
		    current = (FList)modelObj;
		else if (modelObj instanceof Poid) {
		    current = new FList();
		    ((FList)current).set(FldPoid.getInst(),
					 (Poid)modelObj);
		} else {
		    // Only FList and Poid models can take collected values.
		    throw new EBufException(35, this);
		}

		Iterator i = me.iterator();
		while (i.hasNext()) {
		    Map.Entry en = (Map.Entry)(i.next());
		    String fieldSpec = (String)en.getKey();
		    Object fieldValue = en.getValue();

		    try {
			if (DefaultLog.doLog(8))
			    DefaultLog.log(this,
					   8,
					   "setting collected field "+
					   fieldSpec+" to "+fieldValue);

			// Collected values go through the same path as setField. Missing fields are fetched
			// only when the model came from the cache.
			_setField(current,
				  PFieldSpecFactory.createDataSpec(fieldSpec),
				  fieldValue, isCurrent);
		    } catch (PBadFieldDescriptionException badSpec) {
			throw new EBufException(35, this);
		    }
		}

		((PCollectingModelHandle)model).clear();

		return current;
	    }
	}
	// End hook

	return modelObj;
    }


    /**
     * Set the model represented by aModel to aFList.
     */
    public void setModel(PModelHandle aModel, FList aFList)
    {
	mCache.setModel(aModel, aFList);
    }


    /**
     * Set the model represented by aModel to anArray.
     */
    public void setModel(PModelHandle aModel, SparseArray anArray)
    {
	mCache.setModel(aModel, anArray);
    }


    /**
     * Set the model represented by aModel to aPoid.
     */
    public void setModel(PModelHandle aModel, Poid aPoid)
    {
	mCache.setModel(aModel, aPoid);
    }


    /**
     * Discard the model represented by <code>model</code>.
     */
    public void discardModel(PModelHandle model)
    {
	mCache.removeModel(model);
    }


    /** Same as getField(), but input is an FList. */
    public Object getModelField (FList list,
				 PFieldSpecification field)
	throws EBufException
    {
	return processModelReturn(getField(list, (PDataFieldSpecification)field));
    }


    /**
     * Same as getField(), but input is a handle. Also, the
     * return value may be some sort of model, i.e. if you
     * ask for a POID field, you'll get a model handle.
     */
    public Object getModelField (PModelHandle handle,
				 PFieldSpecification field)
	throws EBufException
    {
	return processModelReturn(getField(handle, (PDataFieldSpecification)field));
    }


    // Need this to go fishing for models
    private Object processModelReturn(Object fieldRetVal)
	throws EBufException
    {
	// Poid, FList and SparseArray values come back as new model handles; buffers come back as byte
	// arrays.
	if (fieldRetVal instanceof Poid) {
	    return (createModelFrom(((Poid)fieldRetVal)));
	} else if (fieldRetVal instanceof FList) {
	    return (createModelFrom(((FList)fieldRetVal)));
	} else if (fieldRetVal instanceof SparseArray) {
	    return (createModelFrom(((SparseArray)fieldRetVal)));
        } else if (fieldRetVal instanceof ByteBuffer) {
	    return ((ByteBuffer) fieldRetVal).getBytes();
	} else if (fieldRetVal instanceof FileBuffer) {
	    byte[] bytes = new byte[(int)((FileBuffer)fieldRetVal).getSize()];
	    InputStream in = null;
	    try {
		in = ((FileBuffer)fieldRetVal).getInputStream();
		new DataInputStream(in).readFully(bytes);
	    } catch (IOException e) {
		// A read failure yields null instead of an exception.
		bytes = null;
	    } finally {
		if (in != null) {
		    try {
			in.close();
		    } catch (IOException e) {
			// nothing more to do
		    }
		}
	    }
	    return bytes;
	} else {
	    return fieldRetVal;
	}
    }


    /**
     * Get the whole object represented by model.
     */
    public FList getWholeObject (PModelHandle model)
	throws EBufException
    {
	return getWholeObject(model, false);
    }


    public FList getWholeObject (PModelHandle model, boolean forceRead)
	throws EBufException
    {
	if (DefaultLog.doLog(8))
	    DefaultLog.log(this,
			   8,
			   "getting whole object for: "+model);

	Object retval;
	synchronized(this) {
	    // forceRead is passed as read flag 1, and refresh is always requested. A model that is not
	    // an FList is rejected.
	    retval = mCache.lookupModel(model, true, forceRead ? 1 : 0);
	}

	if (retval instanceof FList)
	    return ((FList) retval);
	else
	    throw (new IllegalArgumentException());
    }


    /**
     * Get a field from within a model.
     */
    public Object getField (FList in, PDataFieldSpecification field)
	throws EBufException
    {
	return _getField(in, field, true);
    }


    /**
     * Get a field from within a model.
     */
    public Object getField (PModelHandle in, PDataFieldSpecification field)
	throws EBufException
    {
	return _getField(in, field, true);
    }


    public void setField (PModelHandle out, PDataFieldSpecification field, Object value)
	throws EBufException
    {
	_setField(out, field, value, true);
    }

    public void setField (FList out, PDataFieldSpecification field, Object value)
	throws EBufException
    {
	_setField(out, field, value, true);
    }

    private CredentialHelper scopeHelper;

    public ScopeEntryPoint getScope()
        throws CredentialException
    {
        // Created once per context on first use. The scope is null whenever branding is disabled.
        if (scopeHelper == null) {
	    scopeHelper = new CredentialHelper(this);
	}

	if (scopeHelper.isBrandingEnabled())
	    return scopeHelper.getActiveScopeEntry();
	else
	    return null;
    }


    /**
     * Prepares an input value for a field.
     * @param field the field that you probably want to set this data into
     * @param value the value that you hope will be placed into a Field of
     * an output FList
     */
    Object valueToType(Field field, Object value)
	throws EBufException, RemoteException
    {
	// null converts to null for every type, and an unlisted type ID also gives null. A known type
	// with an unusable value ends in error.badtype.
	if (value == null)
	    return null;

        switch (field.getTypeID())
	{
	// integer types
	case 1:
	case 2:
	case 3:
	    if (value instanceof String) {
		return new Integer(((String)value));
	    } else if (value instanceof Number) {
		// Numbers are truncated, so 3.9 becomes 3. A non-numeric string throws
		// NumberFormatException.
		return new Integer(((Number)value).intValue());
	    }
	    break;

        case 4:
	    if (value instanceof String) {
		return new Double(((String)value));
	    } else if (value instanceof Number) {
		return new Double(((Number)value).doubleValue());
	    }
	    break;

        case 5:
	    return value.toString();

        case 6:
	    if (value instanceof byte[])
		return new ByteBuffer((byte[])value, 0, false);
	    else if (value instanceof Buffer)
		return value;
	    break;

	// POID
        case 7:
	    if (value instanceof PModelHandle) {
		Poid placeHolder_POID;
		PModelHandle ph = (PModelHandle) value;
		value = lookupModel(ph);

		if (value == null) {
		    // A handle with no model becomes a placeholder poid with id -1 in the current
		    // database, carrying the handle's type.
		    placeHolder_POID = new Poid(getCurrentDB(),
						-1L,
						ph.getType());
		    return placeHolder_POID;
		}
	    }

	    if (value instanceof String) {
		return Poid.valueOf((String)value);
	    } else if (value instanceof Poid) {
		return value;
	    } else if (value instanceof FList) {
		return ((FList)value).get(FldPoid.getInst());
	    }
	    break;

	// timestamp
	case 8:
	    // Strings are tried as SHORT, then MEDIUM, then LONG dates of the default locale. A string
	    // matching none ends in error.badtype.
	    if (value instanceof String) {
	      synchronized (PCachedContext.class) {
		if (dfShort == null)
		    dfShort = DateFormat.getDateInstance(DateFormat.SHORT);

		try {
		    return dfShort.parse((String)value);
		} catch (ParseException dfe) { }

		if (dfMed == null)
		    dfMed = DateFormat.getDateInstance(DateFormat.MEDIUM);

		try {
		    return dfMed.parse((String)value);
		} catch (ParseException dfe) { }

		if (dfLong == null)
		    dfLong = DateFormat.getDateInstance(DateFormat.LONG);

		try {
		    return dfLong.parse((String)value);
		} catch (ParseException dfe) { }
	      }
	    }

	    // A Long is taken as milliseconds since the epoch.
	    if (value instanceof Long)
		return new Date(((Long)value).longValue());
	    else if (value instanceof Date)
		return value;
	    break;

	// array
	case 9:
	    if (value instanceof PModelHandle)
		return lookupModel((PModelHandle)value);
	    else if (value instanceof SparseArray)
		return value;
	    break;

	// substructs
	case 10:
	case 11:
	    if (value instanceof PModelHandle)
		return lookupModel((PModelHandle)value);
	    else if (value instanceof FList)
		return value;
	    break;

	case 12:
	    if (value instanceof String)
		return ((String)value).getBytes();
	    else if (value instanceof byte[])
		return value;
	    break;

	case 14:
	    if (value instanceof String)
		return new BigDecimal((String)value);
	    else if (value instanceof BigDecimal)
		return value;
	    else if (value instanceof Number)
		return new BigDecimal(value.toString());
	    break;

	case 13:
	case 15:
	case 16:
	    if (value instanceof String)
		return value;
	    break;

	default:
	    return null;
	}

	if (DefaultLog.doLog(8)) {
	    DefaultLog.log(this,
			   2,
			   "Bad value or Field.  Field=" +
			   field +
			   " Value=" +
			   value.toString());
	}
	throw(new RemoteException("error.badtype"));
    }


    // Date formatters
    private static DateFormat dfShort;
    private static DateFormat dfMed;
    private static DateFormat dfLong;


    public void logCache()
    {
	// Failures while logging the cache are swallowed so they never reach the caller.
	try {
        if (DefaultLog.doLog(8))
            DefaultLog.log(this, 8, mCache.toString());
	} catch (Throwable e) {
	    // do nothing
	}
    }


    synchronized void setModelCache(PModelCache theCache)
    {
        // Only this context switches; contexts that shared the old cache keep it.
        mCache = theCache;
    }


    // The cache that works for us
    private PModelCache mCache;

    // LoginInfo is used if this instance needs to reconnect
    private FList mLoginInfo;


    /**
     * Utility method to get the list of model handles out of a
     * SEARCH-like Flist.
     */
    private List getResultsList (FList fromMe, FList request)
        throws EBufException
    {
	// noResultList is true when the request has no RESULTS array, or a single null element in it.
	boolean noResultList = false;
	SparseArray aResults = request.get(FldResults.getInst());

	if (aResults == null)
	    noResultList = true;
	else if (aResults.getSize() == 1) {
	    if (aResults.getAnyElement() == null)
		noResultList = true;
	}

	ArrayList ret = new ArrayList();

	// A reply without RESULTS gives an empty list.
	if (!fromMe.hasField(FldResults.getInst()))
	    return ret;

	aResults = fromMe.get(FldResults.getInst());
	ret.ensureCapacity(aResults.getSize());

	Enumeration me = aResults.getValueEnumerator();
	while (me.hasMoreElements()) {
	    Object e = me.nextElement();
	    if (e instanceof FList) {
		PModelHandle h;
		FList hf = (FList)e;
		// A result holding only a poid becomes a poid model. Any other result becomes an FList
		// model, marked current since it came straight from the server.
		if ((hf.getSize()==1) &&
		    (hf.hasField(FldPoid.getInst()))) {
		    Poid poid = hf.get(FldPoid.getInst());
		    h = mCache.createModelFrom(poid);
		} else {
		    h = mCache.createModelFrom(hf, noResultList, true);
		    mCache.setModelStale(h, false);
		}
		ret.add(h);
	    }
	}

	logCache();

	return ret;
    }


    /**
     * Implementation of getField for models. This has the core logic of go fishing
     * for field data using part or all of the cached objects.
     *
     * @param <code>objectOrModelHandle</code> Either the FList that this get is targeting, or the
     * handle that represents it.
     * @param <code>wholeObjectReachable</code> Whether fields missing from a partially cached
     * model may be read from the database.
     */
    private Object _getField (Object objectOrModelHandle,
			      PDataFieldSpecification reqField,
			      boolean wholeObjectReachable)
	throws EBufException
    {
	try {

	    Field lastFetchField = null;

	    if (DefaultLog.doLog(8))
		DefaultLog.log(this,
			       8,
			       "_getField(): spec="+reqField+
			       ", modelIsCached="+wholeObjectReachable+
			       ", model="+objectOrModelHandle);


	    ///////////////////////////////////////////////////////////////////
	    // Setup initial state.

	    FList topFlist  = null;
	    Object fieldContent = null;
	    FList list;
	    PModelHandle topMH = null;

	    PDataFieldSpecification remaining = reqField;

	    if (objectOrModelHandle instanceof FList) {
		dbg("_getField(): object is an FList");
		list = (FList)objectOrModelHandle;
		topFlist = list;

		topMH = mCache.getModelHandle( list, wholeObjectReachable );
	    } else {
		dbg("_getField(): object is a PModelHandle");

		topMH = (PModelHandle) objectOrModelHandle;
		topFlist = (FList) topMH.getModel();
		list = topFlist;

		if (list == null) {
		    // A handle without its own model is resolved through the cache, so fields missing from
		    // a partial model may be read from the database. A handle that already holds an FList
		    // is walked as it is and never causes a read.
		    wholeObjectReachable = eon;
		    list = (FList) lookupModel(topMH);
		    topFlist = list;
		}
		else
		    wholeObjectReachable = ff;
	    }

	    dbg("_getField(): topMH="+topMH+", field spec="+reqField);


	    // Outer loop is essentially a recursive call. If we can't
	    // find the field we read the top object again and start over
	    // from the remaining specification.
	    boolean refetched;

	do {
	    refetched = ff;

	    //////////////////////////////////////////////////////////////////////////////////////////
	    /////////////////////  START OF INNER LOOP  //////////////////////////////////////////////
	    //////////////////////////////////////////////////////////////////////////////////////////
	    // Loop through each *level* of the specification.
	    PDataFieldSpecification.SpecIterator levelIterator = remaining.getLevelIterator();

	    // Each pass restarts from the current top object, while lastFetchField is kept across
	    // passes.
	    list = topFlist;

	    while (levelIterator.hasNext()) {
		Field f = ((Field) levelIterator.next());
		int typeID = f.getTypeID();

		dbg("_getField(): top of while loop, fld="+f);

		dbg("_getField(): list="+list);

		// If the object doesn't seem to have the field and can be fetched
		//  - 1. Read the object again
		//  - 2. Replace topFlist with it
		//  - 3. Start over from the top of the remaining specification.

		if ( (!list.hasField(f)) &&
		     wholeObjectReachable &&
		     (mCache.haveWholeModel(topMH) == ff)) {

		    if (DefaultLog.doLog(8))
			DefaultLog.log(this,
				       8,
				       "_getField(): "+f.getNameString()+" not found and model is partially cached");

		    // The field was already read once and is still missing
		    if (f == lastFetchField) {
		        if (DefaultLog.doLog(8))
			    DefaultLog.log(this, 8,
				       "_getField(): but tried reading it before");
			throw (new RemoteException("error.notfound"));
		    }

		    // Remembering the field makes a second miss after a re-read throw error.notfound,
		    // instead of reading again and looping forever.
		    lastFetchField = f;


		    // Only an object with a real poid can be read
		    Poid objectPoid = PModelCache.getFldPoid(topFlist);
		    if ( (objectPoid != null) &&
			 !PModelCache.isPoidFake(objectPoid) ) {

			// Prime the field so the cache has an object
			// "set" with the value...
			list.setField(f, null);

			if (DefaultLog.doLog(8))
			    DefaultLog.log(this, 8,
					   "Reading: "+f.getNameString());

			FList out;

			// list lies inside topFlist, so the primed field travels in the READ_FLDS request.
			// Arrays and substructs are read this way, while plain fields use READ_OBJ with flag 2
			// below.
			if (typeID == 9 ||
			    typeID == 10 ||
			    typeID == 11) {

			    // "Reserve" the slot to help prevent an infinite loop
			    if (typeID == 9)
				list.setElement((ArrayField)f, -1, null);

			    out = readFieldsUpdateCache(topFlist);

			} else {
			    out = readObjectUpdateCache(2, topFlist);
			}

			dbg("_getField(): out="+out);
			if (DefaultLog.doLog(8))
			    DefaultLog.log(this, 8, "Got:"+out);

			topFlist   = out;
			list	     = out;
			// The inner loop breaks and the do-while restarts at the top of the freshly read
			// object with the remaining spec. After a POID hop, that spec starts at the pointed
			// object.
			refetched  = eon;

			break;
		    }
		}

		if (list.hasField(f)) {
		    fieldContent = list.getField(f);

		    dbg("_getField(): it's there, item="+fieldContent);

		} else {
		    fieldContent = null;
		}


		// This is where this loop breaches the level barrier...
		if ( (fieldContent == null) && levelIterator.hasNext()) {
		    if (mInDevelopment) {
			throw new PBadFieldDescriptionException("Can't find field "+f);
		    } else {
			dbg("_getField(): returning null");
			return (null);
		    }
		}

		if ((typeID == 10) ||
		    (typeID == 11)) {
		    list = (FList) fieldContent;

		}
		// HANDLE POID
		// A POID with more of the spec after it is followed into the
		// model of the object it points to.
		else if (typeID == 7 && levelIterator.hasNext() && !PModelCache.isPoidFake((Poid)fieldContent)) {
		    // From here on, topMH and topFlist are the pointed object, so any re-read targets it
		    // rather than the object the walk began at.
		    topMH = createModelFrom((Poid) fieldContent);
		    list = (FList) lookupModel(topMH);
		    topFlist = list;

		    // A new read starts at the front of the rest of the spec
		    remaining = levelIterator.getRemainder();
		}
		// HANDLE ARRAYS
		else if (typeID == 9) {
		    int elementNumber = levelIterator.getElement();

		    if (DefaultLog.doLog(8))
			DefaultLog.log(this, 8,
				       "Getting Field, got an array, ="+f+
				       " Elem="+elementNumber+" Content="+fieldContent);

		    // Element numbers: 0 or above picks that element, -1 picks any element, and -2 is the
		    // open array, which is allowed only as the last level. If the picked element is
		    // absent, list becomes null and the next level's hasField call throws; the catch-all
		    // below turns that into a null result.
		    if (elementNumber >= 0) {
			list = ((SparseArray) fieldContent).elementAt(elementNumber); // Could return null

		    } else if (elementNumber == -1) {
			list = ((SparseArray) fieldContent).getAnyElement(); // Could return null

		    } else {
			if (levelIterator.hasNext()) {
			    throw(new PBadFieldDescriptionException("Can't resolve open array"));
			}
		    }

		    // When the spec ends on a single element, that element's FList is returned. An open
		    // array at the end returns the whole SparseArray.
		    if ((elementNumber != -2) && (!levelIterator.hasNext())) {
			// The last field of the spec names a single element
			fieldContent = list;
		    }
		}
	    }

	} while (refetched);

	//////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////  END OF INNER LOOP  ///////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////

	    dbg("_getField(): returning item="+fieldContent);

	    return (fieldContent);

	} catch (PBadFieldDescriptionException badFieldDescEx) {
	    if (DefaultLog.doLog(8))
		DefaultLog.log(this, 2, badFieldDescEx);

	    throw (new EBufException(35, this));
	} catch (ClassCastException badFieldDescEx) {
	    if (DefaultLog.doLog(8))
		DefaultLog.log(this, 2, badFieldDescEx);

	    throw (new EBufException(35, this));
	} catch (java.rmi.RemoteException rmiException) {
	    if (DefaultLog.doLog(8))
		DefaultLog.log(this, 2, rmiException);

	    throw (new EBufException(3, this));
	} catch (java.io.IOException ioException) {
	    if (DefaultLog.doLog(8))
		DefaultLog.log(this, 2, ioException);

	    throw (new EBufException(49, this));
	} catch (EBufException ebufException) {
	    throw ebufException;
	} catch (Exception someException) {
	    if (DefaultLog.doLog(8))
		DefaultLog.log(this, 2, someException);

	    dbg("_getField(): returning null after exception");

	    return (null);
	}
    }


    private void _setField (Object objectOrModelHandle,
			       PDataFieldSpecification reqField,
			       Object value,
			       boolean wholeObjectReachable)
	throws EBufException
    {
	try {
	    if (DefaultLog.doLog(8))
		DefaultLog.log(this,
			       8,
			       "_setField(): spec="+reqField+
			       ", val="+value+
			       ", modelIsCached="+wholeObjectReachable+
			       ", model="+objectOrModelHandle);


	    PModelHandle topMH	     = null;
	    FList topFlist   	   = null;
	    FList list       	   = null;

	    //////////////////////////////////////////////////////////////////////////////////////////
	    ////////////////////////  DEAL WITH THE BASE POINT OF THE MODEL  /////////////////////////
	    //////////////////////////////////////////////////////////////////////////////////////////
	    if (objectOrModelHandle instanceof FList) {
		topFlist = (FList) objectOrModelHandle;
		list = topFlist;

		topMH = mCache.getModelHandle( topFlist, wholeObjectReachable );

	    } else {
		topMH = (PModelHandle) objectOrModelHandle;
		topFlist = (FList) topMH.getModel();

		if (topFlist == null) {
		    // We need to fetch, so mark the model as fetched
		    wholeObjectReachable = eon;
		    topFlist = (FList) lookupModel(topMH);
		    list = topFlist;

		} else {
		    // A model carried by the handle itself is never re-read, so fields absent from it are
		    // created locally below.
		    wholeObjectReachable = ff;
		    list = topFlist;
		}
	    }




	    // A single-level spec is set straight on the top list, with no fetching of missing fields.
	    if (reqField.isSimple()) {
		PDataFieldSpecification.SpecIterator levelIterator = reqField.getLevelIterator();
		Field   f 		   = ((Field) levelIterator.next());
		value                   = valueToType(f, value);
		int elementNumber   = levelIterator.getElement();

		if (elementNumber == -2) // an open array element cannot be set
		    throw (new EBufException(35, this));

		if (f.getTypeID() == 9) {
		    if (DefaultLog.doLog(8))
			DefaultLog.log(this, 8,
				       "Simple Spec, setting element "+elementNumber);

		    list.setElement((ArrayField) f, elementNumber, (FList) value);
		} else {
		    if (DefaultLog.doLog(8))
			DefaultLog.log(this, 8,
				       "Simple Spec");

		    list.setField(f, value);
		}

	    } else {
		if (DefaultLog.doLog(8))
		    DefaultLog.log(this, 8,
				   "Complex Spec");

		Field lastFetchField = null;

		//////////////////////////////////////////////////////////////////////////////////////////
		/////////////////////////  TOP OF FETCH FOR MODIFY LOOP  /////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////
		while (true) {
		    boolean repeatWholeCall = ff;

		    // All levels but the last are walked here, creating missing substructs and array
		    // elements on the way. The last field is set after the loop.
		    PDataFieldSpecification.SpecIterator levelIterator = reqField.getSpecLessLastField().getLevelIterator();

		    list = topFlist;

		    while (levelIterator.hasNext()) {
			Field f = ((Field) levelIterator.next());
			int typeID = f.getTypeID();

			if (DefaultLog.doLog(8))
			    DefaultLog.log(this, 8,
					   "First field:"+f);

			if ((!list.hasField(f)) &&
			    wholeObjectReachable &&
			    (mCache.haveWholeModel(topMH) == ff)) {

			    if (DefaultLog.doLog(8))
				DefaultLog.log(this,
					       8,
					       "_setField(): "+f.getNameString()+" not found and model is partially cached");

			    // A field still missing after one re-read is not fetched again. It falls through
			    // and is created below like any absent level, so this loop cannot spin.
			    if (!(f == lastFetchField)) {
				lastFetchField = f;
				Poid objectPoid = PModelCache.getFldPoid(topFlist);

				if ((objectPoid != null) &&
				    (!PModelCache.isPoidFake(objectPoid))) {

				    // Prime the field so the cache has an object
				    // "set" with the value...
				    list.setField(f, null);

				    FList out;

				    if ((typeID == 9) ||
					(typeID == 10) ||
					(typeID == 11)) {
					out = readFieldsUpdateCache(topFlist);
				    } else {
					out = readObjectUpdateCache(2, topFlist);
				    }

				    topFlist             = out;
				    list                       = out;
				    repeatWholeCall = eon; // go around the outer loop again
				    break;
				}
			    }
			}

			Object fieldContent = null;
			if (list.hasField(f)) {
			    fieldContent = list.getField(f);
			}

			if (fieldContent == null) {
			    FList next = new FList();

			    if (typeID == 9) {
				int elementNumber = levelIterator.getElement();

				if (elementNumber == -2) {// an open array element cannot be set
				    throw (new EBufException(35, this));
				}
				if (DefaultLog.doLog(8))
				    DefaultLog.log(this, 8,
						   "setting to element "+elementNumber);

				list.setElement((ArrayField) f, elementNumber, next);

			    } else {
				if (typeID == 7) {
				    // A missing POID cannot be followed into a model
				    throw (new EBufException(35, this));
				}

				if (DefaultLog.doLog(8))
				    DefaultLog.log(this, 8,
						   "Setting to list");

				list.setField(f, next);
			    }

			    if (DefaultLog.doLog(8))
				DefaultLog.log(this, 8,
					       "After intermediate set, Last=\n"+list+"\nthis=\n"+this);

			    list = next;

			}
			else /* (getField(f) != null) */
			    if ((typeID == 10) ||
				(typeID == 11)) {
				list = (FList) fieldContent;

			    } else if ( (typeID == 7) && !PModelCache.isPoidFake((Poid)fieldContent)) {
				list = (FList) lookupModel(createModelFrom((Poid) fieldContent));

			    } else if (typeID == 9) {
				int elementNumber = levelIterator.getElement();

				if (elementNumber >= 0) {
				    FList next = ((SparseArray) fieldContent).elementAt(elementNumber);
				    if (next == null) {
					if (DefaultLog.doLog(8))
					    DefaultLog.log(this, 8,
							   "Creating element "+elementNumber);

					next = new FList();
					list.setElement((ArrayField) f, elementNumber, next);
				    }

				    list = next;
				} else if (elementNumber == -1) {
				    FList next = ((SparseArray) fieldContent).getAnyElement();
				    if (next == null) {
					if (DefaultLog.doLog(8))
					    DefaultLog.log(this, 8,
							   "Creating element ANY");

					// With no element present, a request for any element creates element 0.
					next = new FList();
					list.setElement((ArrayField) f, 0, next);
				    }
				    list = next;
				} else {
				    // An open array element can only be the last field.
				    if (levelIterator.hasNext()) {
					throw (new EBufException(35, this));
				    }
				}
			    }
		    }


		    // Should we repeat from the top, without everything else being reset?
		    if (repeatWholeCall) {
			continue;
		    } else
			break;
		}


		//////////////////////////////////////////////////////////////////////////////////////////
		////////////////////////////  TOP OF FINAL SETFIELD CALL  ////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////
		PDataFieldSpecification.SpecIterator lastLevelIterator = reqField.getSpecForLastField().getLevelIterator();
		Field f = ((Field) lastLevelIterator.next());
		int elementNumber = lastLevelIterator.getElement();

		if (elementNumber == -2) {
		    throw (new EBufException(35, this));
		}

		value = valueToType(f, value);

		if (DefaultLog.doLog(8))
		    DefaultLog.log(this, 8,
				   "Final field:"+f+" elem:"+elementNumber+" value="+value);

		if (f.getTypeID() == 9) {
		    list.setElement((ArrayField) f, elementNumber, (FList) value);
		} else {
		    list.setField(f, value);
		}
	    }

	    if (DefaultLog.doLog(8))
		DefaultLog.log(this, 8,
			       "After set, Last=\n"+topFlist+"\nthis=\n"+this);

	    return;

	} catch (ClassCastException badFieldDescEx) {
	    if (DefaultLog.doLog(8))
		DefaultLog.log(this, 2, badFieldDescEx);

	    throw (new EBufException(35, this));

	} catch (Exception someException) {
	    if (DefaultLog.doLog(8))
		DefaultLog.log(this, 2, someException);

	    dbgDumpStack(someException);

	    throw (new EBufException(35, this));
	}
    }

    private void init()
    {
	mInDevelopment = ff;
	// Only a case-insensitive "true" turns development mode on; any other value, or no property,
	// leaves it off.
	String s = PortalContext.getUserProperty("BAServer.indevelopment");

	if (s != null)
	    mInDevelopment = Boolean.valueOf(s).booleanValue();
    }

    private static final boolean ff = false;
    private static final boolean eon = true;

    private boolean mInDevelopment;

    private static void dbg (String s)
    {
    }


    private static void dbgDumpStack ()
    {
    }


    private static void dbgDumpStack (Exception e)
    {
    }

}
