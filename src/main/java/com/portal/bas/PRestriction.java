package com.portal.bas;

import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.PortalContext;
import com.portal.pcm.fields.FldAction;
import com.portal.pcm.fields.FldMaximum;
import com.portal.pcm.fields.FldMinimum;
import com.portal.pcm.fields.FldPermitteds;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.HashMap;

/**
 * This is the base class for the restrictions on getting and setting data fields
 * corresponding to the associated components.  it says if you may view or change the
 * associated value.
 */
public class PRestriction implements Serializable, Cloneable {

    /** Cant see the value. */
    public static final int VIEWABLE_NO = 0;

    /** Can see the value. */
    public static final int VIEWABLE_YES = 1;

    /** You can see a privacy masked value of the value */
    public static final int VIEWABLE_MASKED = 2;


    /** Cant change the value. */
    public static final int CHANGABLE_NO = 0;

    /**
     * Can change the value.
     */
    public static final int CHANGABLE_YES = 1;

    /**
     * Can change value and will be restricted to a range of values. getRangeMaximum(),
     * and getRangeMinimum() might return null for an open range.
     */
    public static final int CHANGABLE_RANGED = 2;



    /**
     * Can change the value and it will be restricted to an enumerated discrete set
     * of values.
     */
    public static final int CHANGABLE_DISCRETE = 3;

    /**
     * Can change the value, from a non-discrete set of possible values.
     */
    public static final int CHANGABLE_NDISCRETE = 4;


    // permission labels
    /** Access to Adjust credit */
    public static final String PERM_ADJ_CREDIT = "/accounttool/adjustment/credit";
    /** Access to Adjust debit  */
    public static final String PERM_ADJ_DEBIT = "/accounttool/adjustment/debit";
    /** AR access */
    public static final String PERM_AR_ACCESS = "/accounttool/araccess";
    /** Access to Bill Now */
    public static final String PERM_BILL_NOW = "/accounttool/billnow";
    /** Access to Charge */
    public static final String PERM_CHARGE = "/accounttool/charge";
    /** Access to Issue Credit */
    public static final String PERM_CREDIT = "/accounttool/credit";
    /** Access to Credit Card operations */
    public static final String PERM_CREDITCARD = "/accounttool/creditcard";
    /** Access to Set Credit limit */
    public static final String PERM_CREDITLIMIT = "/accounttool/creditlimit";
    /** Access to Edit deal details */
    public static final String PERM_DEAL_CUSTOMIZE = "/accounttool/deal/customize";
    /** Access to Issue Debit */
    public static final String PERM_DEBIT = "/accounttool/debit";
    /** Access to Fetch/Set permissions */
    public static final String PERM_PERM = "/accounttool/permissions";
    /** Access to Set all passwords */
    public static final String PERM_PASS_ALL = "/accounttool/password/*";
    /** Access to Set Pwd ip */
    public static final String PERM_PASS_IP = "/accounttool/password/ip";
    /** Access to Set Pwd email */
    public static final String PERM_PASS_EMAIL = "/accounttool/password/email";
    /** Access to Cancel product operations */
    public static final String PERM_PROD_CANCEL = "/accounttool/product/cancel";
    /** Access to Edit purchased product */
    public static final String PERM_PROD_MODIFY = "/accounttool/product/modify";
    /** Access to Add new products */
    public static final String PERM_PROD_PURCHASE = "/accounttool/product/purchase";
    /** Access to Refund */
    public static final String PERM_REFUND = "/accounttool/refund";
    /** Access to Change account status */
    public static final String PERM_STATUS = "/accounttool/status/change";
    /** Access to view product history */
    public static final String PERM_PROD_HISTORY = "/accounttool/product/history";
    /** Access to view deal history */
    public static final String PERM_DEAL_HISTORY = "/accounttool/deal/history";
    /** Access to view service history */
    public static final String PERM_SERVICE_HISTORY = "/accounttool/service/history";
    /** Access to set product status */
    public static final String PERM_PROD_STATUS = "/accounttool/product/status";
    /** Access to set service status */
    public static final String PERM_SERVICE_STATUS = "/accounttool/service/status";


    /**
     * Permission type codes as sent by the server in FldType. They are separate from the VIEWABLE
     * and CHANGABLE values.
     */
    static final int NONE = 0;
    static final int READONLY = 1;
    static final int READWRITE = 2;
    static final int WRITEONLY = 3;

    /**
     * Maps action string to restriction. It is filled on the first lookup that succeeds and then
     * shared by every caller; it is null until then.
     */
    private static HashMap mRest;
    /**
     * Returns the restriction for the given permission of the currently
     * logged-in user, or a no-access restriction if none is defined.
     * Fetches the user's permissions on first use.
     */
    public synchronized static PRestriction getRestriction(String dp) {
	// Loaded under the class lock, so concurrent first calls query the server only once.
	if (mRest == null) {
	    PortalContext ctx = PClientContext.getServices().getContext();
	    initRestrictions(ctx);
	    if (mRest == null) {
		return new PRestriction(NONE,NONE);
	    }
	}

	PRestriction res = (PRestriction) mRest.get(dp);
	if (res == null) {
	    // An unknown permission gets a fresh no-view, no-change restriction. Use
	    // getRestrictionExists to tell a missing permission from a denied one.
	    return new PRestriction(NONE,NONE);
	}
	return res;
    }

    /**
     * Returns the restriction for the given permission of the currently
     * logged-in user, or null if none is defined.
     * Fetches the user's permissions on first use.
     */
    public synchronized static PRestriction getRestrictionExists(String dp) {
	if (mRest == null) {
	    PortalContext ctx = PClientContext.getServices().getContext();
	    initRestrictions(ctx);
	    if (mRest == null) {
		return null;
	    }
	}
	// Null for an unknown action, and also for an entry whose type code matched no case.
	return (PRestriction) mRest.get(dp);

    }


    /**
     * Any failure is swallowed. The map is set back to null, so the next lookup asks the server
     * again.
     */
    private static void initRestrictions(PortalContext ctx) {
	try {
	    mRest = new HashMap();
	    lookupPermissions(ctx);
	} catch (Exception e) {
	    mRest = null;
	}
    }

    protected int mViewRes;
    protected int mChangeRes;

    // view related
    protected String mMask;

    // change related
    protected Number mLow;
    protected Number mHigh;
    private Object mVals[];

    /**
     * The mask starts as an empty string; range bounds and discrete values start as null.
     */
    PRestriction(int viewRes, int changeRes) {
	mViewRes = viewRes;
	mChangeRes = changeRes;
	mMask = "";
    }

    PRestriction(int viewRes, int changeRes, Object vals[]) {
	this(viewRes, changeRes);
	mVals = vals;
    }

    PRestriction(int viewRes, int changeRes, String mask, Number low, Number high) {
	this(viewRes, changeRes);
	mMask = mask;
	mLow = low;
	mHigh = high;
    }


  /**
   * The view restriction.
   * Returns one of VIEWABLE_NO, VIEWABLE_MASKED, VIEWABLE_YES.
   */
   public int getViewRestriction(){
	return mViewRes;
   }

   /**
   * Returns the changability restriction
   */
   public int getChangeRestriction(){
	return mChangeRes;
   }

   /**
     * Returns a mask that when used to set filled entry
     * fields prevents the display of certain info.
     */
    public String getViewMask(){
	return mMask;
    }

   /**
   * Returns the low endpoint for restricting some
   * value against (see CHANGABLE_RANGED)
   */
   public Number getRangeMinimum(){
	return mLow;
   }

   /**
   * Returns the high endpoint for restricting some
   * value against (see CHANGABLE_RANGED)
   */
   public Number getRangeMaximum(){
	return mHigh;
   }

   /**
   * Returns the discrete set of allowed values.
   */
   public Object[] getDiscreteValues(){
	return mVals;
   }

    /**
     * Returns a text representation of this restriction.
     */
    public String toString() {
	String s = new String();

	s += "mask is " + mMask + "  ";

	s += "min is " + mLow + "   ";
	s += "max is " + mHigh + "   ";

	String val = null;

	// for changeability.
	switch (mChangeRes) {
	case CHANGABLE_NO:
	    val = "CHANGABLE_NO";
	    break;
	case CHANGABLE_YES:
	    val = "CHANGABLE_YES";
	    break;
	case  CHANGABLE_RANGED:
	    val = "CHANGABLE_RANGED";
	    break;
	case  CHANGABLE_DISCRETE:
	    val = "CHANGABLE_DISCRETE";
	    break;
	// CHANGABLE_NDISCRETE and any other value print as null.
	default:
	    val = null;
	}
	s += "changeability: " + val + "  ";

	// for view ability.
	switch (mViewRes) {
	case VIEWABLE_NO:
	    val = "VIEWABLE_NO";
	    break;
	case VIEWABLE_YES:
	    val = "VIEWABLE_YES";
	    break;
	case  VIEWABLE_MASKED:
	    val = "VIEWABLE_MASKED";
	    break;
	}
	s += "view: " + val;


	return s;
    }

    // Queries the server to get current set of permissions for the user
    private static void lookupPermissions(PortalContext ctx) throws EBufException {
	int c;
	FList flds = new FList();
	flds.set(FldPoid.getInst(),  ctx.getUserID());
	// Sends the user's POID; the reply list replaces the request list.
	flds = ctx.opcode(3, 0, flds);

	// return if no permission fields reported for this user
	if (!flds.hasField(FldPermitteds.getInst())) return;

	FList entryAry = null;
	String action = null;
	PRestriction restrict = null;

	// for each permission, set appropriate member variables
	Enumeration entries = flds.get(FldPermitteds.getInst()).getValueEnumerator();
	while (entries.hasMoreElements()) {
	    // Each entry's action string becomes the map key, and a repeated action replaces the
	    // earlier entry.
	    entryAry = (FList) entries.nextElement();
	    action = entryAry.get(FldAction.getInst());
	    c = entryAry.get(FldType.getInst());


	    BigDecimal max = null;
	    BigDecimal min = null;
	    // Both bounds are optional. If the maximum is missing, both stay null because the minimum
	    // is never read.
	    try {
		max = entryAry.get(FldMaximum.getInst());
		min = entryAry.get(FldMinimum.getInst());
	    } catch (EBufException e) {}

	    restrict = null;
	    // NONE ignores the bounds. An unrecognised code stores null under the action.
	    switch (c) {
	    case NONE:
		restrict = new PRestriction(VIEWABLE_NO, CHANGABLE_NO);
		break;
	    case READONLY:
		restrict = new PRestriction(VIEWABLE_YES, CHANGABLE_NO, "", min, max);
		break;
	    case READWRITE:
		restrict = new PRestriction(VIEWABLE_YES, CHANGABLE_YES, "", min, max);
		break;
	    case WRITEONLY:
		restrict = new PRestriction(VIEWABLE_NO, CHANGABLE_YES, "", min, max);
		break;
	    default:
		break;
	    }

	    // fill hashtable with permission
	    mRest.put(action, restrict);
	}
    }
}
