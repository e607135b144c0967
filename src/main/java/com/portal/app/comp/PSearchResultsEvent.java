package com.portal.app.comp;

import com.portal.bas.PModelHandle;

import java.util.EventObject;

/**
 * Event carrying either search progress, the requested column names
 * or a batch of search results
 */
public class PSearchResultsEvent extends EventObject
{
	/**
	 * PROGRESS_START and PROGRESS_END are negative markers. The search controller also sends -3
	 * when no search field was filled in.
	 */
	public static final int PROGRESS_REPORT = 0;
	public static final int RESULTS = 1;
	public static final int HEADER_DATA = 2;
	public static final int PROGRESS_START = -1;
	public static final int PROGRESS_END = -2;

	private int mType;
	private int mProg;
	private Object mData;

	/**
	 *	this becomes the data member mData if it passed an array of column strings
	 */
	public PSearchResultsEvent(Object source, String[] cols) {
		super(source);
		mType = HEADER_DATA;
		mData = cols;
	}

	/**
	 *	this becomes the data member mData if it passed an array of modelhandles
	 */
	public PSearchResultsEvent(Object source, PModelHandle[] results) {
		super(source);
		mType = RESULTS;
		mData = results;
	}

	/**
	 *	this becomes the data member mProg if it is passed an int
	 */
	public PSearchResultsEvent(Object source, int progress) {
		super(source);
		mType = PROGRESS_REPORT;
		mProg = progress;
	}

	public int getType() {
		return mType;
	}

	public int getProgress() {
		return mProg;
	}

	/**
	 * Valid only for RESULTS events. A header event fails the cast here, and a progress event
	 * gives null; the same holds for getFieldsFound with header events.
	 */
	public PModelHandle[] getSearchResults() {
		return (PModelHandle[]) mData;
	}

	public String[] getFieldsFound() {
		return (String[]) mData;
	}
}
