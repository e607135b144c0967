package com.portal.app.comp;

import java.util.EventListener;

/**
 * Called once for each fetched batch, possibly many times for one search.
 */
public interface PSearchResultsListener extends EventListener
{
	/**
	 *	Full results sent back.  Do with them what you will.
	 */
	public void results(PSearchResultsEvent event);
}
