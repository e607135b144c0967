package com.portal.bas;

/**
 * A restriction whose settings can be changed, tracking whether the
 * associated field has been changed, deleted or added.
 */
public class PSettableRestriction extends PRestriction {
    
    /**
     * These flags start false and change only through their setters; the other setters here do not
     * touch them.
     */
    private boolean mChanged;
    private boolean mDeleted;
    private boolean mAdded;
    private int mIndex;

	/**
	 * These constructors mirror PRestriction's package-private ones but are public, so code
	 * outside the package can build a restriction.
	 */
	public PSettableRestriction(int index, int view, int change) {
		super(view, change);
		mIndex = index;
	}
	
	public PSettableRestriction(int index, int view, int change, Object vals[]) {
		super(view, change, vals);
		mIndex = index;
	}

	public PSettableRestriction(int index, int view, int change, String s, Number l, Number h) {
		super(view, change, s, l, h);
		mIndex = index;
	}
    
  	/**
     * Returns true if field has been changed.
     */
  	public boolean hasBeenChanged() {
		return mChanged;
	}
	
  	/**
     * Returns true if field has been deleted.
     */
  	public boolean hasBeenDeleted() {
		return mDeleted;
	}
	
  	/**
     * Returns true if field has been added.
     */
  	public boolean hasBeenAdded() {
		return mAdded;
	}
	
  	/**
     * Sets whether has been changed.
     */
  	public void setChanged(boolean change) {
		mChanged = change;
	}
	
  	/**
     * Set whether has been deleted.
     */
  	public void setDeleted(boolean delete) {
		mDeleted = delete;
	}
	
  	/**
     * Sets whether has been added.
     */
  	public void setAdded(boolean add) {
		mAdded = add;
	}
	
  	/**
     * Returns the index of the field in its parent's flist.
	 * At creation the index returned is is the same as the index of the 
	 * field in the parent flist.  After the field has been added or deleted
	 * the index value may no longer be correct.
     */
	public int getIndex() {
		return mIndex;
	}

    /**
     * Sets the privacy mask.
     */
	public void setViewMask(String m) {
		// Writes the inherited fields directly, so the PRestriction getters reflect the change at
		// once.
		mMask = m;
	}
	
  	/**
     * Sets the view restriction.
     * @param view one of VIEWABLE_NO, VIEWABLE_MASKED, or VIEWABLE_YES.
     */
  	public void setViewRestriction(int view) {
		mViewRes = view;
	}
	
  	/**
     * Sets the Changability restriction
     */
  	public void setChangeRestriction(int change) {
		mChangeRes = change;
	}
	
  	/**
	 * Sets the minimum number value for fields that have a 
	 * CHANGABLE_RANGED changability restriction.
     */
  	public void setRangeMinimum(Number num) {
		// Neither bound is checked against the other or against the change restriction.
		mLow = num;
	}
	
  	/**
	 * Sets the maximum number value for fields that have a 
	 * CHANGABLE_RANGED changability restriction.
     */
  	public void setRangeMaximum(Number num) {
		mHigh = num;
	}
}
