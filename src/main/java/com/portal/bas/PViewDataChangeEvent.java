package com.portal.bas;

import java.awt.AWTEvent;
import java.io.Serializable;

/** 
 * This is an indicator that a data value behind a view component 
 * has changed.
 */
public class PViewDataChangeEvent extends AWTEvent implements  Serializable {

	        
	    // constants
		public static final int REPLACE = 0;
	
		/**
		 * Values for mHow. The five-argument constructor accepts any int without checking it.
		 */
		public static final int ADD_BEFORE = 1;

    // members
	    private String mName;
	    private int mIndex;
		private int mHow;
			/**
			 * May be null when the sender chose not to store the data.
			 */
			private Object mData;
	    /**
	     * Creates a non-indexed replace event.
	     */
	    public PViewDataChangeEvent(Object source, String name, Object data) {
	        // Every constructor passes the same id 2002, so the id alone does not tell these
	        // events apart.
	        super(source, 2002);
					mName = name;
			// -1 marks a non-indexed event; isIndexed relies on it, so an indexed event created
			// with index -1 reads as non-indexed.
			mIndex = -1;
			mHow = REPLACE;
			mData = data;
	    }

	    /**
	     * Creates an indexed replace event.
	     */
	    public PViewDataChangeEvent(Object source, String name, int index, Object data) {
	        super(source, 2002);
					mName = name;
			mIndex = index;
			mHow = REPLACE;
			mData = data;
	    }


	    /**
	     * Creates an indexed event with the given change mode.
	     */
	    public PViewDataChangeEvent(Object source, String name, int how, int index, Object data) {
	        super(source, 2002);
					mName = name;
			mIndex = index;
			mHow = how;
			mData = data;
	    }


		/**
		* return is indexed
		*/
	    public boolean isIndexed() {
			return (mIndex != -1);
		}
		
	    /**
	     * return  changemode
	     */
	    public int getHowChanged() {
			return mHow;
		}
	    /**
	     * return  dataindex
	     */
	    public int getIndex() {
			return mIndex;
		}
	
	    /**
	     * return  name.
	     */
	    public String getDataName() {
			return mName;
		}

	    /**
	     * Returns the Data that changed if one chose to 
		 * store it in the event
	     */
	    public Object getData() {
			return mData;
		}
}
