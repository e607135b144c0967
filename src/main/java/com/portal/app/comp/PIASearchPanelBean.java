/*
 * Runs paged searches on a secondary connection taken from a pool, and hands each batch of result
 * handles to the registered search-results listeners. A caller sets the search class, the desired
 * result specs, the scope, the filter flags and single-database mode, then calls startSearch.
 * startSearch borrows a connection, builds mSearchData through one of the two setupSearch
 * overloads and issues the first step. getResultsBatch fetches each later step, and endSearch ends
 * the step search and returns the connection. The pool and its counter are static and shared by
 * every instance, touched only in synchronized static methods.
 */
package com.portal.app.comp;

import com.portal.bas.PBadFieldDescriptionException;
import com.portal.bas.PCachedContext;
import com.portal.bas.PCompoundFieldSpec;
import com.portal.bas.PDataFieldSpecification;
import com.portal.bas.PFieldSpecFactory;
import com.portal.bas.PFieldSpecification;
import com.portal.bas.PInfranetAppController;
import com.portal.bas.PModelHandle;
import com.portal.bas.comp.PIAComponentCollectionBean;
import com.portal.pcm.DefaultLog;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.Field;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalContext;
import com.portal.pcm.PortalOp;
import com.portal.pcm.SparseArray;
import com.portal.pcm.fields.FldAccountObj;
import com.portal.pcm.fields.FldArgs;
import com.portal.pcm.fields.FldBrandName;
import com.portal.pcm.fields.FldBrandObj;
import com.portal.pcm.fields.FldFlags;
import com.portal.pcm.fields.FldPayinfoObj;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldResults;
import com.portal.pcm.fields.FldTemplate;
import com.portal.permission.CredentialHelper;
import com.portal.permission.ScopeEntryPoint;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class PIASearchPanelBean 
	extends PIAComponentCollectionBean
	implements PIASearch, Serializable
{
	/**
	 * Upper bound on secondary connections lent out at once across all instances;
	 * setSecondaryConnection throws ConnectionLimitException once sNumConnectionsOut reaches it.
	 */
	private static final int MAX_CONNECTIONS = 2;

	/**
	 * Connection held for the current search, or null when none is held; every step opcode goes
	 * through it, and unsetSecondaryConnection hands it back to the pool.
	 */
	protected transient PInfranetAppController mSecConn;	

	/**
	 * Idle connections handed back by beans; setSecondaryConnection reuses these before
	 * duplicating a new one.
	 */
	private static transient ArrayList	sConnections = new ArrayList(2);
	/**
	 * Number of connections lent out and not yet returned; it goes up on each borrow and down on
	 * each return.
	 */
	private static transient int		sNumConnectionsOut = 0;
    /**
     * When non-null, startSearch activates this scope on the secondary connection and fills a
     * brand name into each result.
     */
    private PScopeEntryPoint scope;
    /**
     * Search flist built by setupSearch and passed to every step opcode; endSearch sets it to
     * null.
     */
    protected FList mSearchData; 
    /**
     * Selects the STEP_* opcodes instead of GLOBAL_STEP_*; the class-based setupSearch also builds
     * its /search poid from dbID instead of the current database.
     */
    private boolean singleDBSearch = false;
    private long dbID = 1;
    /**
     * credentialHelper holds the active scope for setScope, while mCredentialHelper is built on
     * the app controller's own connection to map result brands to scope names.
     */
    private CredentialHelper credentialHelper;
    private CredentialHelper mCredentialHelper;
    /**
     * These flags change the argument count that the class-based setupSearch treats as "no
     * criteria", and that method clears them, so each setting applies to one search.
     */
    private boolean filterBrandAccTypesFlag = false;
    private boolean filterNonBrandHostAccsFlag = false;

	/**
	 * Non-null selects the class-based query builder; null selects the fixed /account,
	 * /payinfo/cc, /service builder.
	 */
	private String	mSearchClass;
	private boolean	mRemoteOnly; // do not return model handles from remote.
	/**
	 * Holds -1 before the first batch, then the running count of handles delivered, -2 once the
	 * search has ended or returned nothing, and -3 after a failure.
	 */
	private int		mProgress = -1;
	private String[] mHeader;
	/**
	 * Result field specs; they must be set before startSearch, because both setupSearch overloads
	 * iterate over them.
	 */
	private String[]	mDesire;

	// fields used to construct complex search
    private static final int NAMEINFO_ID  = 156;
    /**
     * Name IDs compared with the first field of each template entry in the fixed builder: CCINFO
     * routes the criterion to alias 2 (payinfo), and LOGIN or POID routes it to alias 3 (service).
     */
    private static final int CCINFO_ID      = 142;
    private static final int LOGIN_ID       = 92;
    private static final int POID_ID        = 16;
    
    private static final int ACCOUNT = 1;
    private static final int PAYINFO = 2;
    private static final int SERVICE = 3;

	public PIASearchPanelBean()
		throws RemoteException
	{
		super();
		// Defaults to listener-only delivery, so the search methods return null unless
		// setRemoteOnly(false) is called.
		mRemoteOnly = true;
	}
	
	public boolean isLoginRoot() throws RemoteException{
		// Returns true only when the user ID of the app controller's connection equals 2.
		PortalContext ctx = (PortalContext)getAppController().getConnection();
		boolean isRootLogin = false;
		if(ctx.getUserID().getId() == 2)
			isRootLogin = true;
		
		return isRootLogin;
	
	}

	public void setSearchClass(String className)
		throws RemoteException
	{
		mSearchClass = className;
	}

	public String getSearchClass()
		throws RemoteException
	{
		return mSearchClass;
	}

	public void setRemoteOnly(boolean on)
		throws RemoteException
	{
		mRemoteOnly = on;
	}

	public boolean getRemoteOnly()
		throws RemoteException
	{
		return mRemoteOnly;
	}

	public int getProgress()
		throws RemoteException
	{
		return mProgress;
	}

	public String[] getHeader()
		throws RemoteException
	{
		return mHeader;
	}

	public void setFilterBrandAccTypesFlag(boolean flag) throws RemoteException {
		filterBrandAccTypesFlag = flag;
	}

	public Poid getBrandPoid() throws RemoteException {
		Poid brandPoid = null;
		try {
			// Any exception, including a scope that is not a ScopeEntryPoint, makes the result
			// null instead of propagating.
			ScopeEntryPoint sep = (ScopeEntryPoint)getAppController().getConnection().getScope();
			sep.print();
			brandPoid = sep.getBillingGroupParent();
		} catch(Exception e) {
			brandPoid = null;
		}
		return brandPoid;
	}

	public void setFilterNonBrandHostAccsFlag(boolean flag) throws RemoteException {
		filterNonBrandHostAccsFlag = flag;
	}

    public void setSingleDBSearchEnabled(boolean flag)
        throws RemoteException {
        singleDBSearch = flag;
	}

    public void setSingleDBSearchID(long dbID) {
        this.dbID = dbID;
    }

    public void setSingleDBSearchID(PModelHandle accountPoid)
        throws RemoteException {
        PCachedContext c = getAppController().getConnection();
        try {
            // Takes the database number from the looked-up poid; a lookup failure is rethrown as a
            // client exception.
            dbID = c.lookupPoid(accountPoid).getDb();

        } catch (EBufException ebe) {
            throw createClientException(ebe);
        }
    }

	public void setScopeEntryPoint(PScopeEntryPoint sep)
	{
        this.scope = sep;
	}
	
	/**
	 * Resolves each handle of the stored PScopeEntryPoint on the given context and makes the
	 * resulting ScopeEntryPoint active. The helper is created on the first call and bound to that
	 * first context. Any exception is printed and swallowed, so the search goes on without the
	 * scope.
	 */
	public void setScope(PCachedContext context) {
        try {
            ScopeEntryPoint s = new ScopeEntryPoint(context.lookupPoid(scope.getAclPoid()), //policy context
                                                     scope.getName(),  // scope name, brand for now.
                                                      context.lookupPoid(scope.getGroupPoid()), // Billing Group POID
                                                            context.lookupPoid((scope.getAccountPoid())), //Account POID
                                                            scope.isBrandAccount());
            if (credentialHelper == null)
                credentialHelper = new CredentialHelper(context);
            credentialHelper.setActiveScopeEntry(s);
            
        } catch (Exception e) {
        	e.printStackTrace();
        }	

					
	}
	
	/**
	 * Returns true when the account handle hash is 1 and the ACL hash is not -1, or when the
	 * account hash is 1, the ACL hash is -1 and the user ID is 2. For example, account 1, ACL -1
	 * and user 5 gives false.
	 */
	public boolean isBrandHost(PScopeEntryPoint sep)throws RemoteException{
		
		PModelHandle aclPoid = sep.getAclPoid();
		PModelHandle accPoid = sep.getAccountPoid();
		
		boolean isBrand = false;
		PortalContext ctx = (PortalContext)getAppController().getConnection();
		if(ctx.getUserID().getId() == 2 && accPoid.getHash() == 1 && aclPoid.getHash() == -1)
			isBrand = true;
		else if(accPoid.getHash() == 1 && aclPoid.getHash() != -1)
				isBrand = true;
			       
		   return isBrand;
	  }
	
	/**
	 * Applies the same test as isBrandHost to each entry and stops at the first match; an empty
	 * list returns false.
	 */
	public boolean hasBrandHost(ArrayList sepList)throws RemoteException{
		int size = sepList.size();
		
		boolean isBrand = false;
		for(int i=0;i<size;i++){			
			PScopeEntryPoint sep = (PScopeEntryPoint)sepList.get(i);
			PModelHandle aclPoid = sep.getAclPoid();
			PModelHandle accPoid = sep.getAccountPoid();	
			
			if(getAppController().getConnection().getUserID().getId() == 2 && accPoid.getHash() == 1 && aclPoid.getHash() == -1){
				isBrand = true;
				break;
			}else if(accPoid.getHash() == 1 && aclPoid.getHash() != -1){
						isBrand = true;
						break;
			}
		}
		return isBrand;
	}

	// results are delivered to the listeners only
	public PModelHandle[] startSearch(PModelHandle[] template)
		throws RemoteException
	{
        // Passing null searchClasses puts every entry on the search class; this overload returns
        // null whatever mRemoteOnly is.
        startSearch(template, null);
        return null;
	}

	// Searching part
	public PModelHandle[] startSearch(PModelHandle[] template, Vector searchClasses)
		throws RemoteException
	{
		mProgress = -1;
		// Borrows a pooled connection, or does nothing if this bean already holds one; it throws
		// when the pool limit is reached.
		setSecondaryConnection(this);
        PCachedContext connection = mSecConn.getConnection();
        if (scope != null)
            setScope(mSecConn.getConnection());
        
        // With a search class, searchClasses gives one class name per template entry, or is null
        // to put every entry on the search class. Without one, the fixed account/payinfo/service
        // join is used.
        if (mSearchClass != null)
		{
			// Fills one copy of the search class per template entry, so the index-by-index lookups
			// in setupSearch line up.
			if (searchClasses == null)
			{
				searchClasses = new Vector();
				for (int i = 0; i < template.length; i++)
					searchClasses.add(mSearchClass);
			}
			setupSearch(mSearchClass,mDesire, template, searchClasses);
		}
		else
		{
			//search on not-null attributes
			setupSearch(mSearchClass,mDesire, template);
		}

		PModelHandle[] batch = null;

		try
		{
            // The first step both opens the step search and returns the first batch.
            if(!singleDBSearch) 
                batch = connection.search(PortalOp.GLOBAL_STEP_SEARCH, mSearchData);
             else 
                batch = connection.search(PortalOp.STEP_SEARCH, mSearchData);
                
			if (DefaultLog.doLog(32))
				DefaultLog.log(this, 32, "Starting Search, first results=" + batch);
			// A null first batch means no matches: the step search is ended, the connection is
			// returned and progress becomes -2.
			if (batch == null)
			{
					try
					{
                        if(!singleDBSearch)
							connection.opcode(PortalOp.GLOBAL_STEP_END, mSearchData);
                        else 
                            connection.opcode(PortalOp.STEP_END, mSearchData);
					}
					catch (EBufException e)
					{
						//ignore the error
					}
					unsetSecondaryConnection(this);
					mProgress = -2;
					return null;
			}
			// Each result model is read on the app controller's connection, its brand poid is
			// mapped to a scope entry, and that entry's name is written into FldBrandName of the
			// cached flist.
			if (scope != null) {
                PCachedContext connection2 = getAppController().getConnection();
                if (mCredentialHelper == null)
                    mCredentialHelper = new CredentialHelper(connection2);
                
                for (int i = 0; i < batch.length; i++) {
                    FList obj = (FList) connection2.lookupModel(batch[i]);
                    Poid brandPoid = obj.get(FldBrandObj.getInst());
                    ScopeEntryPoint s = mCredentialHelper.lookupScopeEntryPointFromBrandPoid(brandPoid);
                    obj.set(FldBrandName.getInst(), s.getScopedEntryName());
                }
            }
            mProgress = batch.length;
			fireResultsEvent(batch);
		}
		catch (EBufException e)
		{
				// The step search is ended and its own failure ignored, so the connection goes
				// back to the pool before the error is rethrown with progress at -3.
				try
				{
                    if(!singleDBSearch)
						connection.opcode(PortalOp.GLOBAL_STEP_END, mSearchData);
                    else 
                        connection.opcode(PortalOp.STEP_END, mSearchData);
				}
				catch (EBufException f)
				{
					//ignore the error
				}
				unsetSecondaryConnection(this);
				mProgress = -3;
			throw createClientException(e);
		}
		catch (Exception e)
		{
			// Any other failure is logged, then reported only as the generic error.internal key.
			try
			{
                if(!singleDBSearch)
					connection.opcode(PortalOp.GLOBAL_STEP_END, mSearchData);
                else 
                    connection.opcode(PortalOp.STEP_END, mSearchData);
			}
			catch (EBufException f)
			{
				//ignore the error
			}
			unsetSecondaryConnection(this);
				mProgress = -3;
			if (DefaultLog.doLog(2))
				DefaultLog.log(this, 2, e);
			throw new RemoteException("error.internal");
		}
		if (mRemoteOnly)
			return null;
		else return batch;
	}

	/**
	 * Requires a search started by startSearch and not yet ended, because it reads mSecConn and
	 * mSearchData.
	 */
	public PModelHandle[] getResultsBatch()
		throws RemoteException
	{
		PModelHandle[] batch = null;
		PCachedContext connection = mSecConn.getConnection();
		try
		{
            if(!singleDBSearch)
                batch = connection.search(PortalOp.GLOBAL_STEP_NEXT, mSearchData);
             else 
                batch = connection.search(PortalOp.STEP_NEXT, mSearchData);
            if (DefaultLog.doLog(32))
				DefaultLog.log(this, 32, "Searching, results=" + batch);
			// A null batch marks the end of results, which ends the step search and returns the
			// connection.
			if (batch == null)
			{
				try
				{
                    if(!singleDBSearch)
						connection.opcode(PortalOp.GLOBAL_STEP_END, mSearchData);
                    else 
                        connection.opcode(PortalOp.STEP_END, mSearchData);
				}
				catch (EBufException f)
				{
					//ignore the error
				}
				unsetSecondaryConnection(this);
				mProgress = -2;
				return null;
			}
			else
					mProgress += batch.length;
			// Brand lookups here read models through the secondary connection and reuse the helper
			// that startSearch created.
			if (scope != null) {
                for (int i = 0; i < batch.length; i++) {
                    FList obj = (FList) connection.lookupModel(batch[i]);
                    Poid brandPoid = obj.get(FldBrandObj.getInst());
                    ScopeEntryPoint s = mCredentialHelper.lookupScopeEntryPointFromBrandPoid(brandPoid);
                    obj.set(FldBrandName.getInst(), s.getScopedEntryName());
				}
			}
			fireResultsEvent(batch);
		}
		catch (EBufException e)
		{
				try
				{
                    if(!singleDBSearch)
                        connection.opcode(PortalOp.GLOBAL_STEP_END, mSearchData);
                    else
                        connection.opcode(PortalOp.STEP_END, mSearchData);
                        
				}
				catch (EBufException f)
				{
					//ignore the error
				}
				unsetSecondaryConnection(this);

				mProgress = -3;
			throw createClientException(e);
		}
		catch (Exception e)
		{
			try
			{
                if(!singleDBSearch)
                    connection.opcode(PortalOp.GLOBAL_STEP_END, mSearchData);
                else
                    connection.opcode(PortalOp.STEP_END, mSearchData);
			}
			catch (EBufException f)
			{
				//ignore the error
			}
			unsetSecondaryConnection(this);

				mProgress = -3;
			if (DefaultLog.doLog(2))
				DefaultLog.log(this, 2, e);
			throw new RemoteException("error.internal");
		}
		if (mRemoteOnly)
			return null;
		else return batch;
	}
	

	public void endSearch()
		throws RemoteException
	{
		// Does nothing when no connection is held, such as after a search that already ended
		// itself.
		if (mSecConn == null)
			return;
		PortalContext connection = mSecConn.getConnection();
		try
		{
            if(!singleDBSearch)
                connection.opcode(PortalOp.GLOBAL_STEP_END, mSearchData);
             else
                connection.opcode(PortalOp.STEP_END, mSearchData);
		}
		catch (EBufException e)
		{
			//ignore the error
		}
		unsetSecondaryConnection(this);
		mProgress = -2;
		mSearchData = null;
	}

	public void setDesiredResults(String[] desire)
		throws RemoteException
	{
		mDesire = desire;
	}

	public String[] getDesiredResults()
		throws RemoteException
	{
		return mDesire;
	}

	/**
	 * Returns this bean's connection to the pool, then closes every pooled idle connection;
	 * connections still lent to other beans are not in the pool and stay open.
	 */
	public void closeConnection()
		throws RemoteException
	{
		try
		{
			unsetSecondaryConnection(this);
			closeSecondaryConnections();

		}
		catch (EBufException ex)
		{
			if (DefaultLog.doLog(8))
				DefaultLog.log(this, 8, "closeConnection() failed");
		}
    }

	/**
	 * Builds a query over the search class as alias 1 plus each other class named in
	 * searchClasses. For example, with /account, a string entry on /account and a non-string entry
	 * on /service, it gives "select X from /account 1, /service 2 where 1.F1 like V1 and 2.F2 = V2
	 * and 1.F3 = 2.F4 ", with argument 3 set to FldPoid and argument 4 set to FldAccountObj.
	 */
	protected void setupSearch(String className, String[] desire, PModelHandle[] template, Vector searchClasses)
		throws RemoteException
	{
		PCachedContext connection = mSecConn.getConnection();

	        ArrayList templateIndices = new ArrayList();
	        ArrayList strTypes = new ArrayList();
		ArrayList otherClasses = new ArrayList();
		String other = null;

	        SparseArray args = new SparseArray();
	        int argIndex = 1;

		try
		{
			boolean found = false;
			int currClassNo = 1;
        	        StringBuffer query = new StringBuffer("select X from ");
			HashMap currClassAlias = new HashMap();
			currClassAlias.put(className, Integer.toString(currClassNo));
			query.append(className+" "+currClassNo);
        	        for (int i = 0; i < template.length; i++)
	                {
		               PModelHandle h = template[i];
			       FList fl = (FList) connection.lookupModel(h);
                   	       // Each template handle is dropped from the connection's cache once its
                   	       // flist has been read.
                   	       connection.discardModel(h);
			        // Empty entries add no criterion, and their class joins the query only if
			        // another non-empty entry names it.
			        if (fl.getSize() != 0)
	        	        { 
			            String tempClass = (String) searchClasses.get(i);
				    templateIndices.add(new Integer(i)); // save relevant criteria
		                    // Only the first field decides between "like" and "="; mungeStr also
		                    // rewrites "*" wildcards in place.
		                    boolean strType = mungeStr(fl, (Field) fl.getFields().nextElement());
				    strTypes.add(new Boolean(strType));
		                    args.add(argIndex, fl);
		                    argIndex++;
				    // Each new class gets the next alias number (2, 3, ...) in order of first
				    // appearance, and repeated classes reuse their alias.
				    if(!tempClass.equals(className)){
					found = false;
					for( int j=0; j<otherClasses.size(); j++){
						if(otherClasses.get(j).equals(tempClass)) found = true;
					}
					if(found == false ){ 
						otherClasses.add(tempClass);
						query.append( ',');
						other = " "+tempClass+" ";
						query.append(other);
						currClassNo++;
						query.append(currClassNo);

						currClassAlias.put(tempClass, Integer.toString(currClassNo) );
					}
				    }
			        }
		        }

			query.append(" where ");
			int currFieldNo = -1;

			for(int k=0; k< templateIndices.size(); k++){ // do insert relevant criteria
				// Criterion k uses field and value number k+1, matching the order in which its
				// flist was added to args.
				String alias = (String)currClassAlias.get((String)searchClasses.get((Integer)templateIndices.get(k)));
				currFieldNo = k+1;	
				query.append(alias+".F");
				String op = null; 
				if((Boolean)strTypes.get(k)) op = "like";
				else op = "=";	

				query.append(currFieldNo);
				query.append(" "+op+" ");
				query.append("V"+currFieldNo);
				if( k != (templateIndices.size()-1)) query.append(" and ");
			}

			query.append(" "); // consider left joins/outer joins.

			// other is set only when at least one extra class was added, so this joins nothing for
			// a single-class search.
			if(other != null){ // if joins 

			query.append("and ");	

				for(int i=0; i<otherClasses.size(); i++){
                   
		                   // Each join consumes the next two field numbers after the criteria, for
		                   // the main class's poid and the other class's reference field.
		                   query.append("1.F"+ (++currFieldNo)+" = "+ (i+2)+".F"+(++currFieldNo));
			           
				   if(i!=(otherClasses.size()-1)) query.append(" and ");
				
				   FList flTemp1 = new FList();
				   flTemp1.set(FldPoid.getInst());
				   args.add(argIndex++, flTemp1); // pass objID
				   
			  	   FList flTemp2 = new FList();
				   String paramFld = className;
				   // Derives the field class from the main class name: "/account" becomes
				   // "account", then "Account", which loads FldAccountObj.
				   String tmpStr = (paramFld).substring(1, paramFld.length() );
				   Character c = Character.toUpperCase((tmpStr).charAt(0));
				   tmpStr = c + tmpStr.substring(1);
                    	   flTemp2.set( (Field)Class.forName("com.portal.pcm.fields.Fld"+tmpStr+"Obj").newInstance() );
                    	   args.add(argIndex++, flTemp2);
				} 
			    }
				query.append(" ");

				// Rejects the search as having no criteria when the argument count equals 2 with
				// both flags set, 1 with one flag set, or 0 with neither flag set.
				if(filterBrandAccTypesFlag & filterNonBrandHostAccsFlag) {
					if(args.getSize()==2){
						filterNonBrandHostAccsFlag = false;
						filterBrandAccTypesFlag = false;
						unsetSecondaryConnection(this);
						mProgress = -3;
						throw new RemoteException("search.error.nocriteria");
					}
				} else if (filterBrandAccTypesFlag || filterNonBrandHostAccsFlag) {
			        if(filterBrandAccTypesFlag) filterBrandAccTypesFlag = false;
					if(filterNonBrandHostAccsFlag) filterNonBrandHostAccsFlag = false;
					if(args.getSize()==1){
						unsetSecondaryConnection(this);
						mProgress = -3;
						throw new RemoteException("search.error.nocriteria");
					}
				} else if (args.getSize()==0){
						unsetSecondaryConnection(this);
						mProgress = -3;
						throw new RemoteException("search.error.nocriteria");
				}
				//create the results
				FList results = new FList();
				// Each desired spec adds empty fields to the results template, and compound specs
				// are expanded into their parts.
				for (int i = 0; i < desire.length; i++) {
					PFieldSpecification fs = PFieldSpecFactory.createSpec(desire[i]);
					if (fs instanceof PCompoundFieldSpec) {
						Iterator itr = ((PCompoundFieldSpec) fs).getSpecs();
						while (itr.hasNext()) {
							connection.setField(results, (PDataFieldSpecification) itr.next(), null);
						}
					} else
						connection.setField(results, (PDataFieldSpecification) fs, null);
				}
		        // The poid and brand object are always requested, since startSearch reads
		        // FldBrandObj from each result when a scope is set.
		        results.set(FldPoid.getInst());
                results.set(FldBrandObj.getInst());
		        mHeader = desire;

	        	FList flArgs = new FList();

		        if(!singleDBSearch)
			    flArgs.set(FldPoid.getInst(), new Poid(connection.getCurrentDB(), -1, "/search"));
                else 
                    flArgs.set(FldPoid.getInst(), new Poid(dbID, -1, "/search"));
                
	        	flArgs.set(FldFlags.getInst(), 0x0100);
		        flArgs.set(FldArgs.getInst(), args);
		        flArgs.set(FldTemplate.getInst(), query.toString());
				flArgs.setElement(FldResults.getInst(), 10, results);
        		if (DefaultLog.doLog(8))
		            DefaultLog.log(this, 8, "Searching.  Search data:\n" + flArgs.toString());
				mSearchData = flArgs;
				if(filterBrandAccTypesFlag)filterBrandAccTypesFlag = false;
				if(filterNonBrandHostAccsFlag)filterNonBrandHostAccsFlag = false;		
	}
	catch (PBadFieldDescriptionException pe)
	{
		unsetSecondaryConnection(this);

		throw new RemoteException("error.baddesc");
	}
	catch (EBufException ex)
	{
		unsetSecondaryConnection(this);

		throw createClientException(ex);
	}
	catch(ClassNotFoundException e2){
			e2.printStackTrace();
			unsetSecondaryConnection(this);
			throw new RemoteException("error.internal");
		}
		catch(InstantiationException e3){
			e3.printStackTrace();
			unsetSecondaryConnection(this);
			throw new RemoteException("error.internal");
		}
		catch(IllegalAccessException e4){
			e4.printStackTrace();
			unsetSecondaryConnection(this);
			throw new RemoteException("error.internal");
		}

	}


	/**
	 * Starts from "/account 1, /payinfo/cc 2, /service 3", then trims the FROM list to the aliases
	 * used. For example, a name entry followed by a string login entry gives "select X from
	 * /account 1, /service 2 where 1.F1 like V1 and 2.F2 like V2 and 1.F3 = 2.F4 ".
	 */
	private void setupSearch(String className, String[] desire, PModelHandle[] template)
		throws RemoteException
	{
		PCachedContext connection = mSecConn.getConnection();
		
		if (DefaultLog.doLog(8))
			DefaultLog.log(this, 8, "setupSearch, searching fo:" + template.toString());
		try
		{
        	int argIndex = 1;
        	StringBuffer query = new StringBuffer("select X from /account 1, /payinfo/cc 2, /service 3 where ");

        	SparseArray args = new SparseArray();
        	
				int tableNo = 1;
                boolean searchPayinfo = false;
                boolean searchService = false;
				
				for (int i = 0; i < template.length; i++)
                {
                  	PModelHandle h = template[i];
                   	FList fl = (FList) connection.lookupModel(h);
                   	connection.discardModel(h);
                   	if (DefaultLog.doLog(8))
                   		DefaultLog.log(this, 8, "Searching, arg[" + argIndex + "] is:\n" + fl.toString());
                   	Enumeration e = fl.getFields();
                   	// Entries with no fields are skipped and do not consume an argument number.
                   	if (e.hasMoreElements()) 
                   	{
                    	if (argIndex > 1)
                        	query.append(" and ");

                    	Field f = (Field) e.nextElement();

						boolean strType = mungeStr(fl, f);
                        int prefix = 1;
                        args.add(argIndex, fl);
                		int nameID = f.getNameID();
						
                		switch (nameID)
                		{
                			// An entry whose first field is not CCINFO, LOGIN or POID keeps prefix
                			// 1 and is matched on the account.
                			case CCINFO_ID : if(!searchPayinfo) tableNo++;
                                     			searchPayinfo = true;
                                     			prefix = 2;
                                     			break;
                			case LOGIN_ID:
                			case POID_ID:	
                					if(!searchService) tableNo++;
                         			searchService = true;	
                         			prefix = 3;
                         			break;
                		}
				
						if (strType)
                    	{
                       		query.append(prefix).append(".F").append(argIndex).append(" like V");
                       		query.append(argIndex);
			            } else
                    	{
                       		query.append(prefix).append(".F").append(argIndex).append(" = V");
                       		query.append(argIndex);
			            }
                    	argIndex++;
                   	}
			
				}
                // Join arguments continue the criteria numbering; because the appends are
                // evaluated left to right, each join reads field n on alias 1 and field n+1 on the
                // other alias.
                int currIndex = argIndex;            
                if (searchPayinfo)
                {
                   	query.append(" and ").append(1).append(".F").append(argIndex++).append(" = 2.F").append(argIndex++);
					FList flTmp = new FList();
                    flTmp.set(FldPayinfoObj.getInst());
                    args.add(currIndex++, flTmp);
                    FList flTmp1 = new FList();
                    flTmp1.set(FldPoid.getInst());
                    args.add(currIndex++, flTmp1);             
                }	
                if (searchService)
                {
                   	query.append(" and ").append(1).append(".F").append(argIndex++).append(" = 3.F").append(argIndex++);
					FList flTmp = new FList();
                    flTmp.set(FldPoid.getInst());
                    args.add(currIndex++, flTmp);
                    FList flTmp1 = new FList();
                    flTmp1.set(FldAccountObj.getInst());
                    args.add(currIndex++, flTmp1);             
             	}
				
				// With only the service table in use, each "3.F" has its alias changed to 2 and
				// the FROM list is rebuilt without payinfo.
				if(searchService && !searchPayinfo){
					String whereQuery = query.toString();
					while(whereQuery.indexOf("3.F") != -1){
						query.setCharAt(whereQuery.indexOf("3.F"), '2');	
					    whereQuery = query.toString();	
					}
					whereQuery = query.toString();
					int whereOcc = whereQuery.indexOf("where") ;
					query = new StringBuffer("select X from /account 1, /service 2 ");
					query.append(whereQuery.substring(whereOcc));
				}
				if(searchPayinfo && !searchService){
					String whereQuery = query.toString();
					int whereOcc = whereQuery.indexOf("where") ;
					query = new StringBuffer("select X from /account 1, /payinfo/cc 2 ");
				    query.append(whereQuery.substring(whereOcc));	
				}
				// With neither extra table in use, each "1." prefix is blanked out and the query
				// selects from /account alone.
				if(!searchPayinfo && !searchService){
					String whereQuery = query.toString();
					while(whereQuery.indexOf("1.F") != -1){
						int indexPos = whereQuery.indexOf("1.F");
						query.setCharAt(indexPos, ' ');
						query.setCharAt(indexPos+1, ' ');
					    whereQuery = query.toString();	
					}
					whereQuery = query.toString();
					int whereOcc = whereQuery.indexOf("where") ;
					query = new StringBuffer("select X from /account ");
					query.append(whereQuery.substring(whereOcc));
				}			
				
			query.append(" ");
            // Arguments exist only when at least one entry had a field, since joins are added only
            // alongside a criterion.
            if (args.getSize() == 0)
            {
                unsetSecondaryConnection(this);

                mProgress = -3;
                throw new RemoteException("search.error.nocriteria");
            }
            //create the results
            FList results = new FList();
			for (int i = 0; i < desire.length; i++) {
				PFieldSpecification fs = PFieldSpecFactory.createSpec(desire[i]);
				if (fs instanceof PCompoundFieldSpec) {
					Iterator itr = ((PCompoundFieldSpec) fs).getSpecs();
					while (itr.hasNext()) {
						connection.setField(results, (PDataFieldSpecification) itr.next(), null);
					}
				} else
					connection.setField(results, (PDataFieldSpecification) fs, null);
			}
            results.set(FldPoid.getInst());
	        mHeader = desire;

        	FList flArgs = new FList();
            flArgs.set(FldPoid.getInst(), new Poid(connection.getCurrentDB(), -1, "/search"));
        	flArgs.set(FldFlags.getInst(), 0x0100);
            flArgs.set(FldArgs.getInst(), args);
            flArgs.set(FldTemplate.getInst(), query.toString());
			flArgs.setElement(FldResults.getInst(), 10, results);
        	if (DefaultLog.doLog(8))
	            DefaultLog.log(this, 8, "Searching.  Search data:\n" + flArgs.toString());
			mSearchData = flArgs;
		}
		catch (PBadFieldDescriptionException pe)
		{
			unsetSecondaryConnection(this);

			throw new RemoteException("error.baddesc");
		}
		catch (EBufException ex)
		{
			unsetSecondaryConnection(this);

			throw createClientException(ex);
		}
	}

	protected void fireResultsEvent(PModelHandle[] results)
	{
		// Nothing is sent when no remote listeners are registered.
		if (mRemoteListeners == null)
			return;
		PSearchResultsEvent event = new PSearchResultsEvent(this, results);
		distributeEventToListeners(PSearchResultsListener.class, event);
	}

	protected void handleDistributeToListener(Object listener, EventObject event)
	{
		// Search result events go to PSearchResultsListener implementations, and every other
		// listener is handled by the superclass.
		if (listener instanceof PSearchResultsListener)
			((PSearchResultsListener) listener).results((PSearchResultsEvent) event);
		else
			super.handleDistributeToListener(listener, event);
	}

	/**
	 * Follows the first field down through nested flists and arrays to a leaf and reports whether
	 * that leaf is a string. A string such as "Sm*th" is rewritten to "Sm%th" in its flist, and
	 * the true result makes the caller use "like".
	 */
	protected boolean mungeStr(FList fl, Field f)
		throws EBufException
	{
		Object val = fl.getField(f);
		if (val instanceof FList)
		{
			// embedded flist.  The spec will be relevant to the next field
			// in this flist, not the spec field itself.  Need to recurse
			FList nel = (FList) val;
			Field nf = (Field) nel.getFields().nextElement();
			return mungeStr(nel, nf);
		}
		if (val instanceof SparseArray)
		{
			FList lfl = ((SparseArray) val).getAnyElement();
                        Field lf = (Field) lfl.getFields().nextElement();
			return mungeStr(lfl, lf);
		}
		// string field
		if (f.getTypeID() == 5)
		{
			if (((String) val).indexOf("*") >= 0)
			{
				// search format wants % instead of * for wild card searches
				String str = ((String) val).replace('*', '%');
				// The field is removed and then set again, so the flist holds the rewritten value.
				fl.remove(f);
				fl.setField(f, str);
			}
			return true;
		}
		return false;
	}

	/**
	 * Synchronized so the pool and its counter stay consistent across beans. For example, once two
	 * beans hold connections, a third call throws until one of them is returned.
	 */
	protected static synchronized void setSecondaryConnection(PIASearchPanelBean bean)
		throws RemoteException
	{
		if (bean.mSecConn == null)
		{
			if (sNumConnectionsOut == MAX_CONNECTIONS)
				throw new ConnectionLimitException("search.error.connectionLimit");
			if (sConnections.size() > 0)
			{
				bean.mSecConn = (PInfranetAppController) sConnections.get(0);
				sConnections.remove(bean.mSecConn);
			}
			else
				bean.mSecConn = bean.getAppController().duplicate();
			sNumConnectionsOut++;
		}
	}

	/**
	 * Does nothing when the bean holds no connection, so repeated calls cannot drive the counter
	 * below the number actually lent.
	 */
	protected static synchronized void unsetSecondaryConnection(PIASearchPanelBean bean)
	{
		if (bean.mSecConn != null)
		{
			sConnections.add(bean.mSecConn);
			bean.mSecConn = null;
			sNumConnectionsOut--;
		}
	}

	/**
	 * Each connection is removed only after it closes, so a close failure propagates and leaves
	 * that connection and any later ones in the pool.
	 */
	private static synchronized void closeSecondaryConnections()
		throws EBufException, RemoteException
	{
		Iterator it = sConnections.iterator();
		while (it.hasNext())
		{
			PInfranetAppController con = (PInfranetAppController) it.next();
			PortalContext ctx = con.getConnection();
			ctx.close(true);
			it.remove();
		}
	}
}
