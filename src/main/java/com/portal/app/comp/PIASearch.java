package com.portal.app.comp;

import com.portal.bas.PControllerBean;
import com.portal.bas.PModelHandle;
import com.portal.pcm.Poid;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * AppView specific search controller.
 *
 */
public interface PIASearch extends PControllerBean
{
  /**
   * These are negative progress markers for start, end, error and interruption.
   */
  public final int PROGRESS_START = -1;
  public final int PROGRESS_END   = -2;
  public final int PROGRESS_ERROR = -3;
  public final int PROGRESS_INTERRUPT = -4;
  
  /**
   * Sets the type of class to be used to lookup data.
   */
  public void setSearchClass(String searchClass) throws RemoteException;
  
  /**
   * Get type of class used to lookup data.
   */
  public String getSearchClass() throws RemoteException;
  
  /**
   * Sets the flag to determine whether data is to be searched in the
   * locally cached dataset or from the infranet server.
   */
  public void setRemoteOnly(boolean remoteOnly) throws RemoteException;
  
  /**
   * Get value of flag to determine whether data is to be searched in the
   * locally cached dataset or from the infranet server.
   */
  public boolean getRemoteOnly() throws RemoteException;
  
  /**
   * Get progress value for current search params.
   */
  public int getProgress() throws RemoteException;
  
  /**
   * Get array of fields used to lookup data
   */
  public String[] getHeader() throws RemoteException;
  
  /**
   * Enables searching a single database remotely.
   */
  public void setSingleDBSearchEnabled(boolean flag) throws RemoteException;
  
  /**
   * This selects the single database to search by its schema id.
   */
  public void setSingleDBSearchID(long schemaID) throws RemoteException;
  
  /**
   * This overload identifies the database through a model handle instead of a schema id.
   */
  public void setSingleDBSearchID(PModelHandle handle) throws RemoteException;
  
  /**
   * Start a search with the provided data.
   */
  public PModelHandle[] startSearch(PModelHandle[] dataModelHandleArray) throws RemoteException;
  
  /**
   * Start a search with the provided data and the search criteria.
   *
   * @param dataModelHandleArray Array of model handle
   * @param searchCriteria search criteria
   * @return PModelHandle[] streaming search handler object
   */
  public PModelHandle[] startSearch(PModelHandle[] dataModelHandleArray, Vector searchCriteria) throws RemoteException;
  
  /**
   * Gets the results for the search.
   *
   * @return Batch of results.
   */

  public PModelHandle[] getResultsBatch() throws RemoteException;
  
  /**
   * This ends the search begun by startSearch.
   */
  public void endSearch() throws RemoteException;

  /**
   * Sets the fields that are to be retrieved.
   */
  public void setDesiredResults(String[] resultCriterias) throws RemoteException;

  /**
   * Gets the fields that are to be retrieved.
   */
  public String[] getDesiredResults() throws RemoteException;
  
  /**
   * Closes the remote connection
   */
  public void closeConnection() throws RemoteException;
  
  /**
   * Set the read-in scope entry point information.
   */
  public void setScopeEntryPoint(PScopeEntryPoint entryPoint) throws RemoteException;
  /**
   * Judge whether the input argument contains any brand host PScopeEntryPoint.
   * Don't call this method before you initialize this controller using
   * setScopeEntryPoint().
   * 
   * @param entries An array of data source entry points
   * @return <b>true</b> brand reseller host exists.
   *         <b>false</b> brand reseller host does not exist.
   */
  public boolean hasBrandHost(ArrayList entries) throws RemoteException;
  /**
   * Gets the brand poid.
   */
  public Poid getBrandPoid() throws RemoteException;
  /**
   * Judge whether the given entry point is a brand host.
   */
  public boolean isBrandHost(PScopeEntryPoint entry) throws RemoteException;
  
  /**
   * Set the flag which determine whether we need to filter brand special
   * account types (service & deal) or not.
   */
  public void setFilterBrandAccTypesFlag(boolean flag) throws RemoteException;
  
  /**
   * Set the flag which determine whether we need to filter non brand
   * hosts accounts or not.
   */
  public void setFilterNonBrandHostAccsFlag(boolean flag) throws RemoteException; 
   
  /**
   * Determine whether the search is based on the AppView login root account.
   */
  public boolean isLoginRoot() throws RemoteException;
}
