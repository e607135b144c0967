package com.portal.app.comp;

import java.util.EventListener;

/**
 * Any object that implements PSearchInfoListener will receive updates
 * about the progress of a current search
 */
public interface PSearchInfoListener extends EventListener
{
	/**
	 * These shared arrays can be changed; a changed element is seen by every user of the constant.
	 */
	public static final String[] DEFAULT = new String[] { "default" } ;
	public static final String[] ALL = new String[] { "all" } ;
	
	public void progressReport(PSearchResultsEvent spse);
	public void columnsFound(PSearchResultsEvent spse);
	public String[] columnsRequested();
	public Object getRemoteListener();
	public void releaseRemoteListener();
}
