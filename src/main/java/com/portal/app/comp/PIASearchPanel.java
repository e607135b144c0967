/*
 * Provides a Swing search panel that gathers criteria from its field components, sends them to a
 * remote PIASearch controller, and streams result batches, column headers and progress to
 * registered listeners. startSearch builds one model per collect-data field, plus optional brand
 * filter models, and configures the controller. It then runs a polling loop through
 * invokeInThread: startSearch, then repeated getResultsBatch and getProgress calls until progress
 * goes negative, the volatile forceStop flag is set, or progress reaches resultsLimit. Listeners
 * sit in listenerList keyed by lazily loaded Class objects, and their registration switches the
 * controller's remote-only mode and remote listeners. The Start, Stop and Clear actions drive
 * these methods from the UI.
 */
package com.portal.app.comp;

import com.portal.bas.PAppFieldComponent;
import com.portal.bas.PBASAction;
import com.portal.bas.PClientContext;
import com.portal.bas.PCollectDataEvent;
import com.portal.bas.PCollectDataListener;
import com.portal.bas.PModelHandle;
import com.portal.bas.PViewDataChangeEvent;
import com.portal.bas.comp.PIACustomizablePanel;
import com.portal.bas.comp.PIASpecSpreadSheet;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Every controller call in this class casts mImpl.getController() to PIASearch, so the controller
 * named by getControllerClassName must be usable as one.
 */
public class PIASearchPanel extends PIACustomizablePanel implements PSearchProducer {

	/**
	 * The start and stop actions are toggled as a pair: startSearch disables start and enables
	 * stop, and the StopSearch action does the reverse.
	 */
	StartSearch mSearchAction;
	StopSearch mStopSearchAction;
	ClearSearch mClearAction;

	/**
	 * This value goes out as searchState when a RemoteException ends the search loop. The other
	 * states fired are -1 at start, -2 when the search ends without reaching the limit, -4 when
	 * the limit is reached, and the current non-negative progress on each loop pass.
	 */
	private static final int NO_FIELDS = -3;
	protected String mClass = "/account";
	/**
	 * This flag is written by stopSearch and read by the polling loop on each pass, so it is
	 * volatile; startSearch resets it to false before each run.
	 */
	protected volatile boolean forceStop;
	protected Object stopLock = new Object();
    private SearchExceptionHandler mExceptionHandler 
                                = new SearchExceptionHandler(this);
	/**
	 * When single-DB search is on, startSearch sends dbID to the controller and then also sends
	 * acctDB if it is non-null.
	 */
	private boolean singleDBSearch = false;
	private long dbID = 1;
    private PModelHandle acctDB;
	/**
	 * No method in this class assigns the brand fields, and the brand setters below have empty
	 * bodies, so startSearch reads these values as they are.
	 */
	protected boolean isBranded      = false;
	protected PScopeEntryPoint selectedBrand;
	protected boolean allBrandsSelected = false;
	protected PBrandTree brandTree;
    protected boolean allowBrandActs          = false;
    //	This flag defines whether to filter non branded accounts from 
    //	search result, when search on host.
    protected boolean filterNonBrandHostAccounts = false;
    //
    //  Number of results after which the search is ended.
    //
    protected int resultsLimit = 100;

    public PIASearchPanel()
    {
    	setResourceName("searchpanel");
		// The actions are built before any search can run; StopSearch starts disabled in its own
		// constructor.
		mSearchAction = new StartSearch(this);
		mStopSearchAction = new StopSearch(this);
		mClearAction = new ClearSearch(this);
		new SearchPanelContextChangedListener(this);		
    }

    public String getControllerClassName() throws RemoteException
    {
        return "com.portal.app.comp.PIASearchPanelBean";
    }
    

	/**
	 * The field is updated and the property change is fired before the controller call, so a
	 * RemoteException from setSearchClass still leaves mClass changed.
	 */
	public void setStorableClass(String cls) throws RemoteException {
		String oldv = mClass;
		mClass = cls;
		firePropertyChange("storableClass", oldv, mClass);
		((PIASearch)mImpl.getController()).setSearchClass(mClass);
	}

	public String getStorableClass() throws RemoteException {
		return mClass;
	}

    /**
     * This Class object is loaded once and shared by all instances. It is the key for result
     * listeners in listenerList and is compared by identity in fireSearchResults.
     */
    static Class searchResultsListenerClass;                               
    /**
     * Registering any result listener turns the controller's remote-only mode off; a
     * RemoteException is printed and shown through errorMsg.
     */
    public void addSearchResultsListener(PSearchResultsListener l)
    {
    	if (searchResultsListenerClass == null){                          
    	    searchResultsListenerClass = classForName("com.portal.app.comp.PSearchResultsListener");
    	}                                                                      
		listenerList.add(searchResultsListenerClass, l);

		try {
			((PIASearch)mImpl.getController()).setRemoteOnly(false);
		} catch (RemoteException e) {
			e.printStackTrace();
			PClientContext.getServices().errorMsg(this, e.getMessage(), true);
		}
	
    }

    /**
     * getListenerList holds both listener kinds, so remote-only mode is restored only when no
     * listener of either kind remains; a RemoteException here is ignored.
     */
    public void removeSearchResultsListener(PSearchResultsListener l)
    {
    	if (searchResultsListenerClass == null){                          
    	    searchResultsListenerClass = classForName("com.portal.app.comp.PSearchResultsListener");
    	}                                                                      
		listenerList.remove(searchResultsListenerClass, l);

		try {
			if( listenerList.getListenerList().length == 0 )
				((PIASearch)mImpl.getController()).setRemoteOnly(true);
		} catch (RemoteException e) {
		}
    }

    static Class searchInfoListenerClass;                               
    /**
     * If the listener supplies a remote counterpart, that object is also registered with the
     * controller.
     */
    public void addSearchInfoListener(PSearchInfoListener l)
    {
		if (searchInfoListenerClass == null){                    
		    searchInfoListenerClass = classForName("com.portal.app.comp.PSearchInfoListener");    	
		}
		listenerList.add(searchInfoListenerClass, l);
		try {
			Object remote = l.getRemoteListener();
			if( remote != null ) {
				mImpl.getController().addRemoteListener(remote);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }

    /**
     * The remote counterpart is unregistered from the controller before releaseRemoteListener is
     * called on the local listener.
     */
    public void removeSearchInfoListener(PSearchInfoListener l)
    {
		if (searchInfoListenerClass == null){                    
		    searchInfoListenerClass = classForName("com.portal.app.comp.PSearchInfoListener");    	
		}
		listenerList.remove(searchInfoListenerClass, l);
		try {
			Object remote = l.getRemoteListener();
			if( remote != null ) {
				mImpl.getController().removeRemoteListener(remote);
				l.releaseRemoteListener();
			}
		} catch (RemoteException e) {
		}
    }

    public void collectData(PCollectDataEvent e)
    {
    }
    
    public void viewDataChange(PViewDataChangeEvent e) throws RemoteException
    {
    }

    /**
     * Only the flag is set. The polling loop notices it after its current remote call returns,
     * then calls endSearch and breaks.
     */
    public void stopSearch()
    {
		forceStop = true;
    }

    /**
     * Checks if any brand in the brand tree
     * includes a brand host account or not.
     * @return true if found brand host
     */
    public boolean hasBrandHost() {
    		
    	ArrayList entryPoints = new ArrayList();
    	for(int i=0; i < brandTree.getItemCount(); i++) {
    			entryPoints.add
    			((PScopeEntryPoint)((DefaultMutableTreeNode)(brandTree.getItemAt(i))).getUserObject()
    			);
    	}
    	
   	boolean ret = false;
   	
   	try {		
    		ret = ((PIASearch)mImpl.getController()).hasBrandHost(entryPoints );
    	} catch (RemoteException e) {
			e.printStackTrace();
    	}
    	
    	return ret;
    }    
	/**
	 * The columns are fixed and the criteria models are built on the calling thread. The search
	 * itself and all result delivery happen inside the Runnable handed to invokeInThread.
	 */
	public void startSearch()
	{
		mSearchAction.setEnabled(false);
		mStopSearchAction.setEnabled(true);

		// Each field's associated class is added here, including fields that contribute no model,
		// and each filter model below adds "/account".
		Vector assCls = new Vector();
		forceStop = false;
		try {
	    	// The desired columns come from the info listeners registered at this moment; see
	    	// getDesiredResults.
	    	String[] as = getDesiredResults();
			((PIASearch)mImpl.getController()).setDesiredResults(as);

			//	begin data collection

			Vector v = new Vector();
			for( Iterator iter = mIAList.iterator(); iter.hasNext(); )
			{
				PAppFieldComponent fl = (PAppFieldComponent)iter.next();

				if( fl instanceof PCollectDataListener )
				{
					// Each collect-data field fills its own fresh model rooted at "/", which
					// becomes one criteria entry.
					PModelHandle mh = PClientContext.getServices().createNewModel("/");
					PCollectDataEvent e = new PCollectDataEvent(this, 1, mh);
		
					((PCollectDataListener)fl).collectData(e);
					v.addElement(e.getModel());
				}

				assCls.addElement(fl.getAssociatedClass());
			}
			//	end data collection			
			final PIASearch searchBean = (PIASearch)mImpl.getController();
			searchBean.setSingleDBSearchEnabled(singleDBSearch);
			if( singleDBSearch)
			{
				searchBean.setSingleDBSearchID(dbID);
				if( acctDB != null )
					searchBean.setSingleDBSearchID(acctDB);			
			} 
		// Account Type Filter			
	    	if(isBranded && !allowBrandActs)
            {
            	PModelHandle mh = PClientContext.getServices().createNewModel("/");
		    	PClientContext.getServices().setModelField(mh,"FldAccountType",new Integer(1));
		    	v.addElement(mh);
				assCls.addElement("/account");    
		    searchBean.setFilterBrandAccTypesFlag(true);     
            }
            

    		// Brand Host Filter
    		if(isBranded && filterNonBrandHostAccounts && searchBean.isBrandHost(selectedBrand))
    		{
        		PModelHandle mh = PClientContext.getServices().createNewModel("/");
        		
        		PClientContext.getServices().setModelField(mh,"FldBrandObj",
        				searchBean.getBrandPoid());
        		v.addElement(mh);
        		assCls.addElement("/account");    
        		searchBean.setFilterNonBrandHostAccsFlag(true);     
    		}
		    	// The local values are copied into final variables because the anonymous Runnable
		    	// can capture only final locals.
		    	PModelHandle[] results = new PModelHandle[v.size()];
		    	v.copyInto(results);
	
				final PModelHandle[] mhs = results;
				final Vector vect = assCls;
		
		        PClientContext.getServices().invokeInThread(new Runnable() {
		        	public void run() {
		        		// This is set only when the limit is reached; finally reads it so that
		        		// PROGRESS_END is not fired twice and the end state stays -4 rather than
		        		// -2.
		        		boolean searchEnded = false;
		       			    		      				       						   						
		       			try {
						PModelHandle[] mh;
						int p;


						if(  brandTree != null ) {
							searchBean.setScopeEntryPoint(selectedBrand);
						}
						// Column headers reach the info listeners before any result batch.
						fireColumns(searchBean.getHeader());
					
						//	Search across all brands
                                    if(isBranded && allBrandsSelected) {
 						// In all-brands mode, each tree item is searched in turn with the same
 						// criteria until a stop or resultsLimit, and its results go to the same
 						// listeners.
 						firePropertyChange("searchState", 0, -1);
 				   	    fireProgress(PSearchResultsEvent.PROGRESS_START);
 				   	    
 				   	    
 				   	    //	iterate through all brands while searching
 				   	    for(int i=0; i < brandTree.getItemCount(); i++) {
		    			
 						PScopeEntryPoint curEP;
 					
 						curEP = (PScopeEntryPoint)( ( DefaultMutableTreeNode )( brandTree.getItemAt(i) ) ).getUserObject();


 					   	searchBean.setScopeEntryPoint(curEP);
			   	    	mh = searchBean.startSearch(mhs, vect);

 					   	if (mh != null){
 					  	    fireSearchResults(mh);
 					  	}

 					  	p = searchBean.getProgress();					
 					  	fireProgress(p);
 					  	
 					  	// A negative progress means the controller has no more results for the
 					  	// current search.
 					  	while(p >= 0) {
 					  		
 					  		// Errors from endSearch are ignored on a user stop; finally then fires
 					  		// PROGRESS_END and state -2.
 					  		if (forceStop) {
 					  			try {
   					  				searchBean.endSearch();
 					  			}
 					  			catch (Exception e) {
 					  			}
 					  			
 					  			break;
 					  		}
 					  		else if (p >= resultsLimit )
 					  		{
 					  			// For example, with resultsLimit 100 and getProgress returning
 					  			// 100, the search ends here with PROGRESS_END and state -4.
 					  			// searchEnded then suppresses the finally block's end events.
 					  			try {
 					  				searchBean.endSearch();
 					  				fireProgress(PSearchResultsEvent.PROGRESS_END);
 					  				firePropertyChange("searchState", 0, -4);
 					  				searchEnded = true;
 					  			}
 					  			catch (Exception e) {
 					  				e.printStackTrace();
 					  			}
		   					break;
		   				} 
 					  		
 				  		

 					  		// A null batch delivers nothing, but progress is still read and
 					  		// reported.
 					  		mh = searchBean.getResultsBatch();
 					  		if (mh != null) {
 					  			fireSearchResults(mh);
 					  		}
 					  			
 					  		p = searchBean.getProgress();						
 					  		fireProgress(p);						

 				  		firePropertyChange("searchState", 0, p);
 				  	}
 				  	if (forceStop || searchEnded) {
 				  		break;
 				  	}
 				   	    }
 				    } else {  //	Search on one brand
						// This path runs the same start, poll and stop sequence as the all-brands
						// loop, against the single scope set above.
						firePropertyChange("searchState", 0, -1);
				    	fireProgress(PSearchResultsEvent.PROGRESS_START);

				    	mh = searchBean.startSearch(mhs, vect);

						if (mh != null){
					      	fireSearchResults(mh);
					    }

						p = searchBean.getProgress();							
						fireProgress(p);
						
				  		while(p >= 0) {
				  		
					  		if (forceStop) {
					  			try {
 					  				searchBean.endSearch();
		   					} 
	   					catch (Exception e) {
   					}
   					break;
   				}
		else if (p >= resultsLimit )
		{
			try {
				searchBean.endSearch();
				fireProgress(PSearchResultsEvent.PROGRESS_END);
				firePropertyChange("searchState", 0, -4);
				searchEnded = true;
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
			break;
		} 
		
		
					  	mh = searchBean.getResultsBatch();
		   					if (mh != null) {
    	    						fireSearchResults(mh);
			   					}
		   					
		   					p = searchBean.getProgress();						
							fireProgress(p);
					
				 		firePropertyChange("searchState", 0, p);
				 	}
		       			}
	       			     			                             
		        		} catch (RemoteException ex) {
						// Listeners see NO_FIELDS, and then, from finally, PROGRESS_END and -2,
						// because searchEnded is still false.
						firePropertyChange("searchState", 0, NO_FIELDS);
		        			mExceptionHandler.handleException(ex);
		        		} finally {
		        			if( !searchEnded ) {
	   					    fireProgress(PSearchResultsEvent.PROGRESS_END);
				 			firePropertyChange("searchState", 0, -2);
		   				}
	   				
		   			
	        		}
 		} //	 run()
			
		}); //	 runnable
				
    	} catch (RemoteException e) {
			// This catch covers only the setup calls made before the Runnable is handed off.
			e.printStackTrace();
			PClientContext.getServices().errorMsg(this, e.getMessage(), true);
    	}
     }

	public Vector getTools()
	{
		// The three search actions are appended to whatever tools the superclass supplies, or to a
		// new vector if it supplies none.
		Vector v = super.getTools();
		if (v == null)
			v = new Vector();
		v.addElement(mSearchAction);
		v.addElement(mStopSearchAction);
		v.addElement(mClearAction);
		return v;
	}
	
	void closeConnection(){
              PIASearch bean = (PIASearch)mImpl.getController();
              
                 
	      try{
                      bean.closeConnection();
	      }
              catch (RemoteException ex) {
  	                  ex.printStackTrace();
		 	  PClientContext.getServices().errorMsg(this, ex.getMessage(), true);
	      }

	}

	/**
	 * listenerList stores pairs of class and listener, so the loop steps back by two from the last
	 * pair and notifies the most recently added listener first.
	 */
	protected void fireSearchResults(
		PModelHandle[] results)
	{
		Object[] ls = listenerList.getListenerList();
		PSearchResultsEvent e = new PSearchResultsEvent(this, results);

		for (int i = ls.length - 2; i >= 0; i-=2)
		{
			//	first listener is class
			if (ls[i] == (searchResultsListenerClass == null ? (searchResultsListenerClass = classForName("com.portal.app.comp.PSearchResultsListener")):searchResultsListenerClass))
				((PSearchResultsListener)ls[i + 1]).results(e);
		}
	}

	/**
	 * The progress value, or a PROGRESS_ constant, is wrapped in an event for the info listeners
	 * only.
	 */
	protected void fireProgress(
		int p)
	{
		Object[] ls = listenerList.getListenerList();
		PSearchResultsEvent e = new PSearchResultsEvent(this, p);

		for (int i = ls.length - 2; i >= 0; i-=2)
		{
			//	first listener is class
			if (ls[i] == (searchInfoListenerClass == null ? (searchInfoListenerClass = classForName("com.portal.app.comp.PSearchInfoListener")):searchInfoListenerClass))
				((PSearchInfoListener)ls[i + 1]).progressReport(e);
		}
	}

	/**
	 * Each info listener receives the header from the controller through columnsFound.
	 */
	protected void fireColumns(
		String[] columns)
	{
		Object[] ls = listenerList.getListenerList();
		PSearchResultsEvent e = new PSearchResultsEvent(this, columns);

		for (int i = ls.length - 2; i >= 0; i-=2)
		{
			//	first listener is class
			if (ls[i] == (searchInfoListenerClass == null ? (searchInfoListenerClass = classForName("com.portal.app.comp.PSearchInfoListener")):searchInfoListenerClass))
				((PSearchInfoListener)ls[i + 1]).columnsFound(e);
		}
	}

	/**
	 * Returns FldPoid followed by the union of the columns requested by each info listener,
	 * skipping duplicates by a linear scan. For example, one listener asking for
	 * {"FldName","FldPoid"} yields {"FldPoid","FldName"}.
	 */
	protected String[] getDesiredResults()
	{
		Object[] ls = listenerList.getListenerList();

		Vector v = new Vector();
		v.addElement("FldPoid");
		for (int i = ls.length - 2; i >= 0; i-=2)
		{
			//	first listener is class
			if (ls[i] == (searchInfoListenerClass == null ? (searchInfoListenerClass = classForName("com.portal.app.comp.PSearchInfoListener")):searchInfoListenerClass))
			{
				String[] cols = ((PSearchInfoListener)ls[i + 1]).columnsRequested();

				if (cols == null || cols.length == 0)
					continue;

				for (int j = 0; j < cols.length; j++)
				{

					Enumeration en = v.elements();
					boolean bFnd = false;

					while (en != null && en.hasMoreElements())
					{
						Object s = en.nextElement();
						if (cols[j].equals(s))
						{
							bFnd = true;
							break;
						}
					}
					if (!bFnd)
						v.addElement(cols[j]);
				}
			}
		}

		String[] col = new String[v.size()];
		v.copyInto(col);

		return col;
	}

	/**
	 * This flag and the two ID setters only store values; startSearch sends them to the
	 * controller.
	 */
	public void setSingleDBSearchEnabled(boolean bSingle)
	{
		singleDBSearch = bSingle;
	}
		
	public void setSingleDBSearchID(long id)
	{
		dbID = id;
	}		

	public void setSingleDBSearchID(PModelHandle acctDBId)
	{
	    acctDB = acctDBId;
	}		
	
	public void stop(){
               stopSearch();

	}

	public void search(){
	       startSearch();
	}

	/**
	 * Only direct children that are JTextField are emptied; text fields nested inside child
	 * containers are left as they are.
	 */
	public void clear(){
		Component c[] = getComponents();
		for (int i = 0; i < c.length; i++)
		{
			if (c[i] instanceof JTextField)
				((JTextField)c[i]).setText("");
		}

	}

    /**
     * These setters have empty bodies, so calling them on this class changes none of the brand
     * fields that startSearch reads.
     */
    public void setSpreadSheet(PIASpecSpreadSheet s){
    }

    public void setBrandStatus(boolean b){

    }

    public void setSelectedBrand(PScopeEntryPoint ep){

    }

    public void setAllBrandsStatus(boolean b){

    }

    public void setBrandTree(PBrandTree t){

    }

    public void setBrandAccountsDisplayed(boolean b){

    }

    /**
     * Sets the flag that defines if the non Brand Host
     * accounts are filtered from result or not
     */
    public void filterNonBrandHostAccounts(boolean b){
      filterNonBrandHostAccounts = b;
    }
    
    /**
    *  Asks the search controller whether the login is root.
    *
    * @return the controller's answer, or false if the call fails
    */
    public boolean isLoginRoot(){
       boolean b = false;
        try {
        		b = ((PIASearch)mImpl.getController()).isLoginRoot();
        	} catch (RemoteException e) {
			e.printStackTrace();
        	}

        return b;
    }           
    
    /**
     * Sets the maximum number of results after which
     * the search is ended
     */
    public void setResultsDisplayLimit(int limit){
      // A limit of 0 or less is met by any non-negative progress, so the search ends at the first
      // loop check after the initial batch.
      resultsLimit = limit;
    }           

    /**
     * Bound to the "startsearch" resource; it runs startSearch on the panel it was built with.
     */
    static class StartSearch extends PBASAction
    {
	private final PIASearchPanel   searchPanel;
	
	StartSearch(PIASearchPanel   searchPanel)
	{
	    super(searchPanel, "startsearch");

	    this.searchPanel = searchPanel;
	}
	
	public void actionPerformed(ActionEvent e)
	{
	    searchPanel.startSearch();
	}
    }
    
    static class StopSearch extends PBASAction
    {
	private final PIASearchPanel   searchPanel;

	StopSearch(PIASearchPanel   searchPanel)
	{
	    super(searchPanel, "stopsearch");
	    this.searchPanel = searchPanel;
	    setEnabled(false);
	}	
	
	/**
	 * The stop flag is set first, and then the action states are flipped back so that a new search
	 * can be started.
	 */
	public void actionPerformed(ActionEvent ax)
	{
	    searchPanel.stopSearch();
	    searchPanel.mSearchAction.setEnabled(true);
	    searchPanel.mStopSearchAction.setEnabled(false);
	}
    }
    
    /**
     * Bound to the "clearsearch" resource; it empties the panel's direct text fields.
     */
    static class ClearSearch extends PBASAction
    {
	private final PIASearchPanel   searchPanel;

	ClearSearch(PIASearchPanel   searchPanel)
	{
	    super(searchPanel, "clearsearch");
	    this.searchPanel = searchPanel;	    
	}	
	
	public void actionPerformed(ActionEvent ax)
	{
	    searchPanel.clear();	    
	}
    }    
    
    /**
       Loads a class by name, rethrowing ClassNotFoundException
       as NoClassDefFoundError.
     */
    static Class classForName(String className) {
	try {
	    // A missing listener class is turned into an unchecked error, so the listener methods need
	    // no checked-exception handling.
	    return Class.forName(className);
	} catch(ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
	
}
