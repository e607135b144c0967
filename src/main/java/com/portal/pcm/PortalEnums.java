/*
 * Groups integer code sets into nested interfaces of one class, so callers can store and compare
 * plain int values under readable names such as PinStatus.ACTIVE. There are no methods, no
 * instances and no shared mutable state. Every member is an implicitly public static final int
 * constant and each nested interface is implicitly static, so no call order applies. Because each
 * field is a constant expression, the Java compiler copies its value into the classes that use it,
 * and a changed number takes effect there only after those classes are recompiled. Plain ints
 * carry no type, so a value from one set is accepted wherever another set is expected.
 */
package com.portal.pcm;

/**
 * Serves only as a namespace. It declares no fields or methods of its own, so its implicit
 * constructor builds an empty object. Members are reached through the type name: for example,
 * PortalEnums.PinStatus.CLOSED evaluates to 10103.
 */
public class PortalEnums {

/**
 * The three codes are contiguous from 0 to 2. Any other int matches no name, so a switch over
 * these values needs a default branch to handle it.
 */
public interface AvailableType{
	public static final int AVAILABLE_DISPUTE = 0;
	public static final int AVAILABLE_ADJUSTMENT = 1;
	public static final int AVAILABLE_SETTLEMENT = 2;
}

/**
 * The two modes are 0 and 1. The next set, BestPricingOperator, shares the PRICE_BEST_PRICING
 * prefix but is a separate number space, so RERATE and OPERATOR_EQ are both 0 and cannot be told
 * apart by value.
 */
public interface BestPricingApplyMode{
	public static final int PRICE_BEST_PRICING_MODE_RERATE = 0;
	public static final int PRICE_BEST_PRICING_MODE_ADJUSTMENT = 1;
}

/**
 * Six codes numbered 0 to 5 in the order listed. As interface fields they are also valid case
 * labels, because they are compile-time constants.
 */
public interface BestPricingOperator{
	public static final int PRICE_BEST_PRICING_OPERATOR_EQ = 0;
	public static final int PRICE_BEST_PRICING_OPERATOR_NE = 1;
	public static final int PRICE_BEST_PRICING_OPERATOR_LT = 2;
	public static final int PRICE_BEST_PRICING_OPERATOR_GT = 3;
	public static final int PRICE_BEST_PRICING_OPERATOR_LTET = 4;
	public static final int PRICE_BEST_PRICING_OPERATOR_GTET = 5;
}

/**
 * Zero is NO_EXCEPTION, so an int field left at its Java default of 0 reads as no exception. The
 * named exceptions take 1 to 4.
 */
public interface BillSuppressionExceptions{
	public static final int NO_EXCEPTION = 0;
	public static final int DUE_TO_PAYMENT_ADJUSTMENT_MADE = 1;
	public static final int DUE_TO_FIRST_BILL = 2;
	public static final int DUE_TO_ACCOUNT_CLOSED = 3;
	public static final int DUE_TO_MAX_ALLOWED_SUPPRESSION_COUNT_REACHED = 4;
}

/**
 * This set starts at 1, with no zero entry, unlike BillSuppressionExceptions where 0 is
 * NO_EXCEPTION. An int left at its default 0 matches no reason here.
 */
public interface BillSuppressionReasons{
	public static final int DUE_TO_MIN_BAL_MORE_THAN_BILL_TOTAL = 1;
	public static final int DUE_TO_BILL_SUPPRESSED_MANUALLY = 2;
	public static final int DUE_TO_ACCOUNT_SUPPRESSED_MANUALLY = 3;
}

/**
 * The values are declared with 1 before 0: REQUIRED is 1 and OPTIONAL is 0. An int left at its
 * default 0 therefore reads as optional.
 */
public interface DealOption{
	public static final int PRICE_DEAL_REQUIRED = 1;
	public static final int PRICE_DEAL_OPTIONAL = 0;
}

/**
 * Zero is RULE_NOT_DEFINED, so an unset int reads as no rule. The three defined rule kinds take 1
 * to 3.
 */
public interface DependencyType{
	public static final int RULE_NOT_DEFINED = 0;
	public static final int RULE_PRE_REQUISITE = 1;
	public static final int RULE_MUTUALLY_EXCLUSIVE = 2;
	public static final int RULE_HIERARCHY = 3;
}

/**
 * Two levels, 0 and 1. Zero is the item level, so it is the value a fresh int field holds.
 */
public interface DisputeType{
	public static final int DISPUTE_ITEM_LEVEL = 0;
	public static final int DISPUTE_EVENT_LEVEL = 1;
}

/**
 * These codes start at 20100 rather than 0, and 20100 to 20102 appear in no other set of this
 * class. UNDEFINED is the highest code here, not zero, so a default int 0 is not UNDEFINED.
 */
public interface PcmFldPinAservIp_mailtype{
	public static final int PCM_ASERV_IP_MAILTYPE_POP = 20100;
	public static final int PCM_ASERV_IP_MAILTYPE_SMTP = 20101;
	public static final int PCM_ASERV_IP_MAILTYPE_UNDEFINED = 20102;
}

/**
 * The two codes 30100 and 30101 overlap no other set in this class. Zero matches neither.
 */
public interface PcmFldPinAservIp_protocol{
	public static final int PCM_ASERV_IP_PROTOCOL_SLIP = 30100;
	public static final int PCM_ASERV_IP_PROTOCOL_PPP = 30101;
}

/**
 * The two codes 2500 and 2501 overlap no other set here. An int left at 0 matches neither name.
 */
public interface PcmFldPinBpuseType{
	public static final int PCM_BPUSE_TYPE_POP = 2500;
	public static final int PCM_BPUSE_TYPE_X25 = 2501;
}

/**
 * UNDEFINED is 0 and FOLD is 1. Other sets in this class also name 0 UNDEFINED, so the bare number
 * 0 says nothing about which set it came from.
 */
public interface PinApplyMode{
	public static final int UNDEFINED = 0;
	public static final int FOLD = 1;
}

public interface PinAuthorizationTypes{
	public static final int TYPE_AUTH = 0;
	public static final int TYPE_REAUTH = 1;
}

/**
 * Three states, 0 to 2, with 0 as ACTG_CYCLE_OPEN.
 */
public interface PinBillBillingState{
	public static final int ACTG_CYCLE_OPEN = 0;
	public static final int ACTG_CYCLE_CLOSED = 1;
	public static final int ACTG_CYCLE_ALL_CHARGES_DONE = 2;	
}

/**
 * Value 3 is skipped because BILL_ERROR is 4. Code that indexes an array by these statuses needs
 * five slots, and slot 3 has no name.
 */
public interface PinBillBillingStatus{
	public static final int BILL_ACTIVE = 0;
	public static final int BILL_INACTIVE = 1;
	public static final int BILL_ACCOUNTING_ONLY = 2;
	public static final int BILL_ERROR = 4;
}

/**
 * Same names and numbers as PinDiscountStatus and PinProductStatus: NOT_SET 0, ACTIVE 1, INACTIVE
 * 2, CANCELLED 3. The three sets are separate declarations, so editing one leaves the others
 * unchanged.
 */
public interface PinBundleStatus{
	public static final int NOT_SET = 0;
	public static final int ACTIVE = 1;
	public static final int INACTIVE = 2;
	public static final int CANCELLED = 3;
}

/**
 * Zero is UNDEFINED. Codes 1 to 4 carry four single names, and 5 to 12 carry names that join two
 * of them; for example, ESTLET (5) is spelled from EST (1) and LET (4). Nothing here derives a
 * joined code from its parts, so the numbers cannot be computed from one another.
 */
public interface PinConsumptionRule{
	public static final int UNDEFINED = 0;
	public static final int EST = 1;
	public static final int LST = 2;
	public static final int EET = 3;
	public static final int LET = 4;
	public static final int ESTLET = 5;
	public static final int ESTEET = 6;
	public static final int LSTEET = 7;
	public static final int LSTLET = 8;
	public static final int EETEST = 9;
	public static final int EETLST = 10;
	public static final int LETEST = 11;
	public static final int LETLST = 12;
}

/**
 * Three modes, 801 to 803. Zero and small ints match none of them.
 */
public interface PinDiscMode{
	public static final int PARALLEL = 801;
	public static final int CASCADING = 802;
	public static final int SEQUENTIAL = 803;
}

/**
 * This set holds exactly the same names and values as PinProdType: ITEM 601, ONGOING 602, SYSTEM
 * 603. A value of one set therefore compares equal to the same-named value of the other.
 */
public interface PinDiscType{
	public static final int ITEM = 601;
	public static final int ONGOING = 602;
	public static final int SYSTEM = 603;
}

/**
 * PinRateFstlst reuses these four names with different numbers: NA 0, FULL 701, PRORATE 702, NONE
 * 703. Only the zero entries agree, so FLAG_FULL (1) never equals PinRateFstlst.FULL (701), and
 * mixing the two sets fails without any error.
 */
public interface PinDiscountFlags{
	public static final int FLAG_NA = 0;
	public static final int FLAG_FULL = 1;
	public static final int FLAG_PRORATE = 2;
	public static final int FLAG_NONE = 3;
}

/**
 * A class implementing both this interface and PinProductStatus inherits two fields named ACTIVE.
 * Any unqualified use of ACTIVE in that class is a compile error, so qualify such names with the
 * interface.
 */
public interface PinDiscountStatus{
	public static final int NOT_SET = 0;
	public static final int ACTIVE = 1;
	public static final int INACTIVE = 2;
	public static final int CANCELLED = 3;
}

/**
 * Eleven states numbered 0 to 10 with no gaps. RAW is 0, so an unset int reads as RAW.
 */
public interface PinNumStateType{
	public static final int RAW = 0;
	public static final int NEW = 1;
	public static final int ASSIGNED = 2;
	public static final int QUARANTINED = 3;
	public static final int UNASSIGNED = 4;
	public static final int PORT_IN_NEW = 5;
	public static final int TEMPORARY_ASSIGN = 6;
	public static final int QUARANTINED_REPATRIATED = 7;
	public static final int REPATRIATED = 8;
	public static final int QUARANTINED_PORT_OUT = 9;
	public static final int PORT_OUT = 10;
}

/**
 * Identical in names and numbers to PinServPasswdStatus (NORMAL 0 to INVALID 3), yet declared
 * separately.
 */
public interface PinPasswdStatus{
	public static final int NORMAL = 0;
	public static final int TEMPORARY = 1;
	public static final int EXPIRES = 2;
	public static final int INVALID = 3;
}

/**
 * Shares most codes with PinBillType: both use 0 for UNDEFINED and the same names for 10000–10007
 * and 10011–10015. This set omits 10008–10010 and adds VOUCHER 10016 and FAILED 10017, which
 * PinBillType lacks. Converting between the two must therefore handle those five codes.
 */
public interface PinPayType{
	public static final int UNDEFINED = 0;
	public static final int PREPAID = 10000;
	public static final int INVOICE = 10001;
	public static final int DEBIT = 10002;
	public static final int CC = 10003;
	public static final int DDEBIT = 10004;
	public static final int DD = 10005;
	public static final int SMARTC = 10006;
	public static final int SUBORD = 10007;
	/**
	 * The jump from SUBORD 10007 to CASH 10011 leaves 10008–10010 unnamed in this set, although
	 * PinBillType names them.
	 */
	public static final int CASH = 10011;
	public static final int CHECK = 10012;
	public static final int WTRANSFER = 10013;
	public static final int PAYORDER = 10014;
	public static final int POSTALORDER = 10015;
	public static final int VOUCHER = 10016;
	public static final int FAILED = 10017;
}

/**
 * Three types, 0 to 2, with STANDALONE at 0.
 */
public interface PinProdOverrideType{
	public static final int STANDALONE = 0;
	public static final int BASE = 1;
	public static final int OVERRIDE = 2;
}

/**
 * The codes are sparse: 0, 10, 15 to 19, 30 and 45. Only the named values are meaningful; 12, for
 * example, lies between WRITEOFF_SUCCESS and SUSPENSE yet names nothing. STATUS_MAX at 45 is the
 * largest value in the set.
 */
public interface PinPymtResult{
	public static final int SUCCESS = 0;
	public static final int WRITEOFF_SUCCESS = 10;
	public static final int SUSPENSE = 15;
	public static final int FAILED_SUSPENSE = 16;
	public static final int RECYCLED_SUSPENSE = 17;
	public static final int FAILED_RECYCLED_SUSPENSE = 18;
	public static final int RETURNED_SUSPENSE = 19;
	public static final int FAILED = 30;
	public static final int STATUS_MAX = 45;
}

/**
 * Four codes, 0 to 3, with SWITCH_NONE at 0.
 */
public interface PinRateTaxationSwitch{
	public static final int SWITCH_NONE = 0;
	public static final int SWITCH_EVENT = 1;
	public static final int SWITCH_CYCLE = 2;
	public static final int SWITCH_BOTH = 3;
}

/**
 * Numbered RED 0, GREEN 1, YELLOW 2. A numeric test such as status > GREEN selects only YELLOW, so
 * compare against names rather than relying on order.
 */
public interface PinResourceStatus{
	public static final int RED = 0;
	public static final int GREEN = 1;
	public static final int YELLOW = 2;
}

/**
 * These stages use 0 to 3, like PinRoundMode, and both sets start with BEID_ROUND. STAGE_RATING
 * and BEID_ROUND_NEAREST are therefore the same int 0.
 */
public interface PinRoundStage{
	public static final int BEID_ROUND_STAGE_RATING = 0;
	public static final int BEID_ROUND_STAGE_DISCOUNTING = 1;
	public static final int BEID_ROUND_STAGE_TAXATION = 2;
	public static final int BEID_ROUND_STAGE_AR = 3;
}

public interface PinServPasswdStatus{
	public static final int NORMAL = 0;
	public static final int TEMPORARY = 1;
	public static final int EXPIRES = 2;
	public static final int INVALID = 3;
}

/**
 * The names ending in _STATE use the same numbers 1 to 5 as the matching names in PinOrderStatus;
 * for example, NEW_STATE and PinOrderStatus.NEW are both 1. This set adds RAW_STATE at 0, which
 * PinOrderStatus does not name.
 */
public interface PinSimOrderStatus{
	public static final int RAW_STATE = 0;
	public static final int NEW_STATE = 1;
	public static final int REQUEST_STATE = 2;
	public static final int RECEIVED_STATE = 3;
	public static final int PARTIAL_RECEIVED_STATE = 4;
	public static final int CANCELLED_STATE = 5;
}

/**
 * Two directions, 0 and 1.
 */
public interface PinSmsDirection{
	public static final int ORIGINATED = 0;
	public static final int TERMINATED = 1;
}

/**
 * SUCCESSFUL_RATING is 0 and ZERO_QUANTITY is 1. The other results fill 10 to 26 without gaps,
 * leaving 2 to 9 unnamed.
 */
public interface RatingResult{
	public static final int SUCCESSFUL_RATING = 0;
	public static final int ZERO_QUANTITY = 1;
	public static final int NO_SCALE_TO_RATE = 10;
	public static final int NO_CANDIDATE_RUMS = 11;
	public static final int NO_INITIAL_PRODUCTS = 12;
	public static final int CALC_MAX_IN_MULTI_RUM = 13;
	public static final int NO_MATCHING_RUM = 14;
	public static final int NO_QUALIFIED_PRODUCTS = 15;
	public static final int NO_RUM = 16;
	public static final int STATUS_MISMATCH = 17;
	public static final int PRODUCT_NOT_IN_DB = 18;
	public static final int NO_PRODUCT_IN_AUDIT_DB = 19;
	public static final int NO_RATE_PLAN = 20;
	public static final int NO_MATCHING_SELECTOR_DATA = 21;
	public static final int NO_RATING_CURRENCY = 22;
	public static final int NO_VALID_RATE_SPAN = 23;
	public static final int NO_VALID_RATE = 24;
	public static final int NO_MATCHING_IMPACT_CATEGORY = 25;
	public static final int CREDIT_LIMIT_EXCEEDED = 26;
}

public interface ServiceOption{
	public static final int BILL_SERVICE_REQUIRED = 1;
	public static final int BILL_SERVICE_OPTIONAL = 0;
}

public interface TransitionType{
	public static final int TRANSITION_TYPE_NOT_DEFINED = 0;
	public static final int TRANSITION_TYPE_UPGRADE = 1;
	public static final int TRANSITION_TYPE_DOWNGRADE = 2;
	public static final int TRANSITION_TYPE_GENERATION_CHANGE = 3;
}

/**
 * Here success is 0 and NOK is 1, while PinMeccaResult uses 1 for PASSED and 2 for FAILED. A test
 * such as value != 0 therefore means opposite things across the two sets.
 */
public interface PinSmsActStatusT{
	public static final int OK = 0;
	public static final int NOK = 1;
}

/**
 * Two card types, 1 and 2. A default int 0 matches neither.
 */
public interface PinOrderCardType{
	public static final int CARD_TYPE_ISO = 1;
	public static final int CARD_TYPE_PLUGIN = 2;
}

/**
 * Five statuses, 1 to 5, with no zero entry. See PinSimOrderStatus for the matching numbers.
 */
public interface PinOrderStatus{
	public static final int NEW = 1;
	public static final int REQUEST = 2;
	public static final int RECEIVED = 3;
	public static final int PARTIAL_RECEIVE = 4;
	public static final int CANCELLED = 5;
}

/**
 * Seven states, 0 to 6, with SIM_RAW_STATE at 0.
 */
public interface PinSimStateType{
	public static final int SIM_RAW_STATE = 0;
	public static final int SIM_NEW_STATE = 1;
	public static final int SIM_RELEASED_STATE = 2;
	public static final int SIM_PROVISIONING_STATE = 3;
	public static final int SIM_FAILED_PROVISIONING_STATE = 4;
	public static final int SIM_ASSIGNED_STATE = 5;
	public static final int SIM_UNASSIGNED_STATE = 6;
}

/**
 * Four states, 0 to 3, with DEVICE_RAW_STATE at 0.
 */
public interface PinDeviceStateType{
	public static final int DEVICE_RAW_STATE = 0;
	public static final int DEVICE_INIT_STATE = 1;
	public static final int DEVICE_NORMAL_STATE = 2;
	public static final int DEVICE_TERM_STATE = 3;
}

/**
 * NONE is 0, and every other code lies in 101 to 222 without a gap, so a check such as code >= 101
 * && code <= 222 covers each named error. The codes 200 to 206 collide with PinZonemapErr, where
 * 200 is NONE.
 */
public interface PinPriceErr{
	public static final int NONE = 0;
	public static final int DEAL_UNKNOWN_PRODNAME = 101;
	public static final int PLAN_UNKNOWN_ACCTDEALNAME = 102;
	public static final int PLAN_UNKNOWN_SRVCDEALNAME = 103;
	public static final int NULL_DEALNAME = 104;
	public static final int INVALID_DEAL_START_END_T = 105;
	public static final int DEAL_NO_PRODUCTS = 106;
	public static final int NULL_DEALPRODNAME = 107;
	public static final int INVALID_PURCHASE_DISCOUNT = 108;
	public static final int INVALID_CYCLE_DISCOUNT = 109;
	public static final int INVALID_USAGE_DISCOUNT = 110;
	public static final int INVALID_PURCH_START_END_T = 111;
	public static final int INVALID_PURCH_CYCLES = 112;
	public static final int INVALID_CYCLE_START_END_T = 113;
	public static final int INVALID_CYCLE_PURCH_START_END_T = 114;
	public static final int INVALID_CYCLE_CYCLES = 115;
	public static final int INVALID_USAGE_START_END_T = 116;
	public static final int INVALID_USAGE_PURCH_START_END_T = 117;
	public static final int INVALID_USAGE_CYCLES = 118;
	public static final int INVALID_DEAL_QUANTITY_RANGE = 119;
	public static final int INVALID_DEAL_QUANTITY_PARTIAL = 120;
	public static final int INVALID_DEAL_PROD_START_END_T = 121;
	public static final int INVALID_DEALPERM = 122;
	public static final int DEAL_INCOMPAT_PRODPERM = 123;
	public static final int DEAL_INCOMPAT_PLANPERM = 124;
	public static final int DEAL_INCOMPAT_PLANSRVCPERM = 125;
	public static final int DEAL_DEPENDS_PLAN = 126;
	public static final int DEAL_DEPENDS_PLANSRVC = 127;
	public static final int PROD_DEPENDS_DEAL = 128;
	public static final int PROD_OWNED_BY_ACCT = 129;
	public static final int NULL_PRODNAME = 130;
	public static final int INVALID_PROD_START_END_T = 131;
	public static final int INVALID_PROD_MINMAX = 132;
	public static final int PROD_PERM_PROV_DISALLOWED = 133;
	public static final int PROV_INCOMPAT_PERM = 134;
	public static final int INVALID_PROV_TAG = 135;
	public static final int INVALID_PROD_PARTIAL = 136;
	public static final int INVALID_PROD_QUANTITY_PARTIAL = 137;
	public static final int INVALID_PROD_QUANTITY_RANGE = 138;
	public static final int INVALID_PRODPERM = 139;
	public static final int PROD_INCOMPAT_DEALPERM = 140;
	public static final int INVALID_PROD_DEAL_START_END_T = 141;
	public static final int NULL_RATENAME = 142;
	public static final int EXPECTED_ITEM_PURCHASE = 143;
	public static final int INVALID_RATE_START_END_T = 144;
	public static final int INVALID_RATE_REL_START_END_T = 145;
	public static final int INVALID_RATE_MINMAX = 146;
	public static final int NULL_FOLDNAME = 147;
	public static final int INVALID_FOLD_START_END_T = 148;
	public static final int INVALID_FOLD_REL_START_END_T = 149;
	public static final int INVALID_FOLD_MINMAX = 150;
	public static final int INVALID_TAXCODE = 151;
	public static final int NULL_TAXCODE = 152;
	public static final int INVALID_ITEM_PROD_RATE = 153;
	public static final int CYCLE_TOD_NOT_ALLOWED = 154;
	public static final int INVALID_TOD_START_END_T = 155;
	public static final int INVALID_RATE_IMPACT_RESOURCE = 156;
	public static final int RATE_MISMATCHED_CURRENCY = 157;
	public static final int INVALID_RATE_IMPACT_GLID = 158;
	public static final int INVALID_FREE_QUANTITY = 159;
	public static final int INVALID_FOLD_ELEMENT_ID = 160;
	public static final int INVALID_FOLD_IMPACTS_COUNT = 161;
	public static final int MULTI_FOLD_FROMS = 162;
	public static final int MULTI_FOLD_TOS = 163;
	public static final int INVALID_FOLD_IMPACT_RESOURCE = 164;
	public static final int INVALID_FOLD_IMPACT_GLID = 165;
	public static final int INVALID_FOLD_IMPACT_QUANTITY = 166;
	public static final int MISSING_FOLD_TO_IMPACT = 167;
	public static final int MISSING_FOLD_CURR_FROM_IMPACT = 168;
	public static final int MISMATCHED_FOLD_ELEMENT_ID = 169;
	public static final int NULL_PLANNAME = 170;
	public static final int PLAN_INCOMPAT_ACCTDEALPERM = 171;
	public static final int INVALID_LIMIT_BEID = 172;
	public static final int INVALID_CREDIT_LIMIT = 173;
	public static final int INVALID_CREDIT_FLOOR = 174;
	public static final int INVALID_SERVICE = 175;
	public static final int PLAN_INCOMPAT_SRVCDEALPERM = 176;
	public static final int INVALID_RATE_CURRENCY = 177;
	public static final int INVALID_FOLD_CURRENCY = 178;
	public static final int INVALID_RATE_IMPACTS_COUNT = 179;
	public static final int RATE_MISMATCHED_CURRENCY_IMPACT = 180;
	public static final int FOLD_MISMATCHED_CURRENCY_IMPACT = 181;
	public static final int FOLD_MISMATCHED_CURRENCY = 182;
	public static final int PLAN_LIST_UNKNOWN_PLANNAME = 183;
	public static final int INVALID_RATE_IMPACT_IMPCATEGORY = 184;
	public static final int PLAN_DEPENDS_PLAN_LIST = 185;
	public static final int INVALID_ZONEMAP = 186;
	public static final int INVALID_PRIORITY = 187;
	public static final int INVALID_EVENT_TYPE = 188;
	public static final int EVENT_TYPE_DUPLICATED = 189;
	public static final int EVENT_TYPE_NOT_FOUND = 190;
	public static final int INVALID_EVENT_TO_RUM_MATCH = 191;
	public static final int RUM_UNIT_MISMATCH = 192;
	public static final int RATE_PLAN_NAME_NOT_FOUND = 193;
	public static final int NULL_RATE_PLAN_NAME = 194;
	public static final int DUPLICATE_RATE_TIER_NAME = 195;
	public static final int DUPLICATE_DATE_RANGE_NAME = 196;
	public static final int DUPLICATE_DAY_RANGE_NAME = 197;
	public static final int DUPLICATE_TOD_RANGE_NAME = 198;
	public static final int INVALID_RATE_TIER = 199;
	public static final int INVALID_DATE_RANGE = 200;
	public static final int INVALID_DAY_RANGE = 201;
	public static final int INVALID_TOD_RANGE = 202;
	public static final int INVALID_RATE_TYPE = 203;
	public static final int INVALID_QUANTITY_TIER = 204;
	public static final int INVALID_RATE_QUANTITY_TIER_COUNT = 205;
	public static final int OVERLAPPING_TOD_RANGE = 206;
	public static final int RATE_PLAN_AND_SELECTOR_DEFINED = 207;
	public static final int INVALID_RATE_PLAN_SELECTOR = 208;
	public static final int INVALID_PRORATION_BIT = 209;
	public static final int INVALID_USAGEMAP = 210;
	/**
	 * UNDEFINED_ERROR sits in the middle of the range at 211, not at either end. A range bound
	 * cannot stand in for it.
	 */
	public static final int UNDEFINED_ERROR = 211;
	public static final int DUPLICATE_PRODNAME = 212;
	public static final int DUPLICATE_DEALNAME = 213;
	public static final int DUPLICATE_PLANNAME = 214;
	public static final int DUPLICATE_PLANLISTNAME = 215;
	public static final int DUPLICATE_RATE_PLAN = 216;
	public static final int DUPLICATE_RATE_PLAN_SELECTOR = 217;
	public static final int INVALID_USAGEMAP_FLAG = 218;
	public static final int INVALID_THRESHOLD = 219;
	public static final int NULL_RATE_PLAN_SELECTOR_NAME = 220;
	public static final int NULL_PLANLISTNAME = 221;
	public static final int RATE_UNDEFINED = 222;
	
}

/**
 * NONE is 200, not 0, so an int left at its default 0 does not read as NONE. The codes 200 to 206
 * collide with PinPriceErr (200 is INVALID_DATE_RANGE there), so a bare int must be read together
 * with the set it came from.
 */
public interface PinZonemapErr{
	public static final int NONE = 200;
	public static final int NO_NAME = 201;
	public static final int DUPLICATE = 202;
	public static final int ILLEGAL_ZONENAME = 203;
	public static final int ILLEGAL_DATA = 204;
	public static final int ILLEGAL_RELATION = 205;
	public static final int UNKNOWN = 206;
}

/**
 * Three data types, 150 to 152. No other set here uses these numbers.
 */
public interface PinZonemapDataType{
	public static final int FLIST = 150;
	public static final int XML = 151;
	public static final int BINARY = 152;
}

/**
 * Two search kinds, 100 and 101.
 */
public interface PinZonemapSearchType{
	public static final int ZONEMAP_PREFIX = 100;
	public static final int ZONEMAP_EXACT = 101;
}

/**
 * PASSED is 1 and FAILED is 2, with nothing at 0.
 */
public interface PinMeccaResult{
	public static final int PASSED = 1;
	public static final int FAILED = 2;
}

/**
 * NONE is 7000 and the named commands run from 7001 to 7017. TYPE_RESPONSE 8001 and TYPE_REQUEST
 * 8002 stand in a separate range. The names mostly come in pairs of a verb form and its past form
 * (INIT_SESSION 7001, SESSION_INITD 7002); REQ_FAILED at 7015 has no partner.
 */
public interface PinMeccaCmd{
	public static final int NONE = 7000;
	public static final int INIT_SESSION = 7001;
	public static final int SESSION_INITD = 7002;
	public static final int TERM_SESSION = 7003;
	public static final int SESSION_TERM = 7004;
	public static final int SEND_STATUS = 7005;
	public static final int STATUS_SENT = 7006;
	public static final int MIRROR_DATA = 7007;
	public static final int DATA_MIRRORED = 7008;
	public static final int SEND_PARAMS = 7009;
	public static final int PARAMS_SENT = 7010;
	public static final int CREATE_ACCT = 7011;
	public static final int ACCT_CREATED = 7012;
	public static final int SEND_CONFIRM = 7013;
	public static final int CONFIRM_SENT = 7014;
	public static final int REQ_FAILED = 7015;
	public static final int SEND_POPLIST = 7016;
	public static final int POPLIST_SENT = 7017;
	public static final int TYPE_RESPONSE = 8001;
	public static final int TYPE_REQUEST = 8002;
}

/**
 * The codes fall in blocks by thousands: value / 1000 gives 1 to 5 for every named error and 10
 * for NONE. NONE is 10000, the same int as PinPayType.PREPAID and PinBillType.PREPAID.
 */
public interface PinMeccaErrStatus{
	public static final int TOO_MANY_FLDS = 1101;
	public static final int MISSING_REQUEST = 1102;
	public static final int MISSING_START = 1103;
	public static final int DUPE_FLD = 1104;
	public static final int BAD_HEADER = 1105;
	public static final int MISSING_DELIM = 1201;
	public static final int FLD_TOO_LONG = 1202;
	public static final int ISP_TIMEOUT = 2101;
	public static final int ISP_LOST_CONNECT = 2102;
	public static final int SERVER_DOWN = 2103;
	public static final int SOCKET = 2104;
	public static final int ISP_TERMINATE = 2105;
	public static final int NRS_TIMEOUT = 2201;
	public static final int NRS_LOST_CONNECT = 2202;
	public static final int FAILED_AUTH = 2203;
	public static final int NRS_TERMINATE = 2204;
	public static final int NRS_NO_LOGIN = 2205;
	public static final int CREATE_CANCELED = 3101;
	public static final int DUPE_LOGIN = 3201;
	public static final int DUPE_EMAIL = 3202;
	public static final int INVALID_FLD = 3203;
	public static final int BANK_DOWN = 3301;
	public static final int CC_AUTH_FAILED = 3302;
	public static final int DUPE_LOGIN_EMAIL = 3401;
	public static final int MULTI_INVALID_FLDS = 3402;
	public static final int WRONG_PACKET = 4101;
	public static final int BAD_FLD_VAL = 4201;
	public static final int MISSING_FLD = 4301;
	public static final int MULTI_VAL = 4401;
	public static final int INTERNAL = 5101;
	public static final int NONE = 10000;
}

/**
 * Nineteen causes, 0 to 18, with no gaps. DEFAULT is 0.
 */
public interface PinTermTerminateCause{
	public static final int DEFAULT = 0;
	public static final int USER_REQUEST = 1;
	public static final int LOST_CARRIER = 2;
	public static final int LOST_SERVICE = 3;
	public static final int IDLE_TIMEOUT = 4;
	public static final int SERVICE_TIMEOUT = 5;
	public static final int ADMIN_RESET = 6;
	public static final int ADMIN_REBOOT = 7;
	public static final int PORT_ERROR = 8;
	public static final int NAS_ERROR = 9;
	public static final int NAS_REQUEST = 10;
	public static final int NAS_REBOOT = 11;
	public static final int PORT_UNNEEDED = 12;
	public static final int PORT_PREEMPTED = 13;
	public static final int PORT_SUSPENDED = 14;
	public static final int SERVICE_UNAVAILABLE = 15;
	public static final int CALLBACK = 16;
	public static final int USER_ERROR = 17;
	public static final int HOST_REQUEST = 18;
}

/**
 * Five statuses, 0 to 4, with NOT_SET at 0.
 */
public interface PinTermStatus{
	public static final int NOT_SET = 0;
	public static final int OK = 1;
	public static final int ORPHAN = 2;
	public static final int NAS_RESET = 3;
	public static final int FORCED = 4;
}

/**
 * BILL_TRANSFER_PASS is 0, and the two failures take 1 and 2.
 */
public interface TransferFailureFailure{
	public static final int BILL_TRANSFER_PASS = 0;
	public static final int BILL_TRANSFER_FAIL_INSUFFICIENT_FUNDS = 1;
	public static final int BILL_TRANSFER_FAIL_INVALID_TRANSFER_AMT = 2;
}

/**
 * Seven codes, 0 to 6, with ACCT_TYPE_UNDEFINED at 0.
 */
public interface PinBillCheck{
	public static final int ACCT_TYPE_UNDEFINED = 0;
	public static final int ACCT_TYPE_SELF = 1;
	public static final int ACCT_TYPE_PARENT = 2;
	public static final int ACCT_TYPE_ANCESTOR = 3;
	public static final int ACCT_TYPE_UNRELATED = 4;
	public static final int ACCT_TYPE_GROUP_PARENT = 5;
	public static final int ACCT_TYPE_ADMIN_CLIENT = 6;
}

/**
 * Eight codes, 0 to 7, with TYPE_UNDEFINED at 0.
 */
public interface PinInvFormatTypes{
	public static final int TYPE_UNDEFINED = 0;
	public static final int TYPE_HTML = 1;
	public static final int TYPE_ASCII = 2;
	public static final int TYPE_PDF = 3;
	public static final int TYPE_PCL = 4;
	public static final int TYPE_AFP = 5;
	public static final int TYPE_POSTSCRIPT = 6;
	public static final int TYPE_METACODE = 7;
}

/**
 * INV_TYPE_NONE is 0, so an unset int reads as no invoice type.
 */
public interface PinBillInvTypes{
	public static final int INV_TYPE_NONE = 0;
	public static final int INV_TYPE_REAL_INVOICE = 1;
	public static final int INV_TYPE_VIRTUAL_INVOICE = 2;
}

/**
 * Five statuses, 0 to 4, with INV_STATUS_INIT at 0.
 */
public interface PinBillInvStatus{
	public static final int INV_STATUS_INIT = 0;
	public static final int INV_STATUS_FORMATTED = 1;
	public static final int INV_STATUS_PRINTED = 2;
	public static final int INV_STATUS_FAXED = 3;
	public static final int INV_STATUS_EMAILED = 4;
}

/**
 * In this set and the three that follow, each DEFAULT name is 0 and the others take 1 to 3. In the
 * cycle and group sets, the ANY name is 3.
 */
public interface PinBillInvCycle{
	public static final int FM_INV_DEFAULT_CYCLE = 0;
	public static final int FM_INV_IN_CYCLE = 1;
	public static final int FM_INV_POST_CYCLE = 2;
	public static final int FM_INV_ANY_CYCLE = 3;
}

public interface PinBillInvDetail{
	public static final int FM_INV_DEFAULT_DETAIL = 0;
	public static final int FM_INV_SINGLE_DETAIL = 1;
	public static final int FM_INV_RATE_DETAIL = 2;
	public static final int FM_INV_FULL_DETAIL = 3;
}

public interface PinBillInvGrp{
	public static final int FM_INV_DEFAULT_GRP = 0;
	public static final int FM_INV_ACCT_GRP = 1;
	public static final int FM_INV_SRVC_GRP = 2;
	public static final int FM_INV_ANY_GRP = 3;
}

public interface PinBillInvItem{
	public static final int FM_INV_DEFAULT_ITEM = 0;
	public static final int FM_INV_SINGLE_ITEM = 1;
	public static final int FM_INV_SUM_ITEM = 2;
	public static final int FM_INV_HIDDEN_ITEM = 3;
}

/**
 * Eight codes, 0 to 7, with UNDEFINED at 0.
 */
public interface PinInvActType{
	public static final int UNDEFINED = 0;
	public static final int HEADER = 1;
	public static final int ACCT_SUM = 2;
	public static final int SRVC_SUM = 3;
	public static final int EVENT_SUM = 4;
	public static final int EVENT_DETAIL = 5;
	public static final int RATE_DETAIL = 6;
	public static final int ITEM = 7;
}

/**
 * Four rounding modes, 0 to 3, with BEID_ROUND_NEAREST at 0.
 */
public interface PinRoundMode{
	public static final int BEID_ROUND_NEAREST = 0;
	public static final int BEID_ROUND_UP = 1;
	public static final int BEID_ROUND_DOWN = 2;
	public static final int BEID_ROUND_EVEN = 3;
}

/**
 * Uses the same 0 to 2 numbering as the other status sets, but has no CANCELLED entry.
 */
public interface PinBeidStatus{
	public static final int NOT_SET = 0;
	public static final int ACTIVE = 1;
	public static final int INACTIVE = 2;
}

public interface PinProductStatus{
	public static final int NOT_SET = 0;
	public static final int ACTIVE = 1;
	public static final int INACTIVE = 2;
	public static final int CANCELLED = 3;
}

/**
 * NO is 0 and YES is 1, so a default int reads as NO.
 */
public interface PinProdPartial{
	public static final int NO = 0;
	public static final int YES = 1;
}

/**
 * Same values as PinDiscType (601 to 603).
 */
public interface PinProdType{
	public static final int ITEM = 601;
	public static final int ONGOING = 602;
	public static final int SYSTEM = 603;
}

public interface PinZone{
	public static final int SERVER = 0;
	public static final int USER = 1;
}

/**
 * Three delivery choices, 0 to 2. Email delivery is 0, so it is the value a fresh int holds.
 */
public interface PinDeliveryPrefer{
	public static final int INV_EMAIL_DELIVERY = 0;
	public static final int INV_USP_DELIVERY = 1;
	public static final int INV_FAX_DELIVERY = 2;
}

/**
 * Four operations, 0 to 3, with VALIDATE at 0.
 */
public interface PinBillingOpcode{
	public static final int VALIDATE = 0;
	public static final int CHARGE = 1;
	public static final int RECOVER = 2;
	public static final int REVERSAL = 3;
}

/**
 * TYPE_NONE is 0, and the three account types take 1 to 3.
 */
public interface PinAcctTypes{
	public static final int TYPE_NONE = 0;
	public static final int TYPE_CHECKING = 1;
	public static final int TYPE_SAVINGS = 2;
	public static final int TYPE_CORPORATE = 3;
}

/**
 * RES_PASS is 0 and the other results fill 1 to 17 without gaps. Four more values stand apart at
 * 777, 888, 999 and 1000. RES_OFFSET, at 1000, exceeds every other value in the set.
 */
public interface PinChargeResult{
	public static final int RES_PASS = 0;
	public static final int RES_FAIL_NO_ANS = 1;
	public static final int RES_FAIL_ADDR_AVS = 2;
	public static final int RES_FAIL_ADDR_LOC = 3;
	public static final int RES_FAIL_ADDR_ZIP = 4;
	public static final int RES_FAIL_CARD_BAD = 5;
	public static final int RES_SRVC_UNAVAIL = 6;
	public static final int RES_FAIL_DECL_SOFT = 7;
	public static final int RES_FAIL_DECL_HARD = 8;
	public static final int RES_FAIL_NO_MIN = 9;
	public static final int RES_INVALID_CMD = 10;
	public static final int RES_FAIL_SELECT_ITEMS = 11;
	public static final int RES_CVV_BAD = 12;
	public static final int RES_NO_CREDIT_BALANCE = 13;
	public static final int RES_FAIL_LOGICAL_PROBLEM = 14;
	public static final int RES_FAIL_FORMAT_ERROR = 15;
	public static final int RES_FAIL_INVALID_CONTENT = 16;
	public static final int RES_FAIL_TECHNICAL_PROBLEM = 17;
	public static final int RES_DEPOSIT_PENDING = 777;
	public static final int RES_AUTH_PENDING = 888;
	public static final int RES_CHECKPOINT = 999;
	public static final int RES_OFFSET = 1000;
}

/**
 * Commands run from 0 to 9, then jump to GET_DEPOSIT_RES at 11. The value 10 is unnamed.
 */
public interface PinChargeCmd{
	public static final int NONE = 0;
	public static final int VERIFY = 1;
	public static final int AUTH_ONLY = 2;
	public static final int AUTHORIZE = 3;
	public static final int CONDITION = 4;
	public static final int DEPOSIT = 5;
	public static final int REFUND = 6;
	public static final int RFR = 7;
	public static final int RESUBMIT = 8;
	public static final int RECOVER_PAYMENT = 9;
	public static final int GET_DEPOSIT_RES = 11;
}

/**
 * Three item types, 1 to 3. Zero matches none of them.
 */
public interface PinActItemType{
	public static final int INDIVIDUAL = 1;
	public static final int CUMULATIVE = 2;
	public static final int PRE_CREATE = 3;
}

/**
 * Three statuses, 0 to 2, with PENDING at 0.
 */
public interface PinScheduleStatus{
	public static final int PENDING = 0;
	public static final int DONE = 1;
	public static final int ERROR = 2;
}

/**
 * UNDEFINED is 0, and the two scopes take 1 and 2.
 */
public interface PinActScope{
	public static final int UNDEFINED = 0;
	public static final int SRVC_OBJ = 1;
	public static final int SRVC_TYPE = 2;
}

/**
 * SNAPSHOT is 1 and MASTER is 2. Zero matches neither.
 */
public interface PinActVerifyScope{
	public static final int SNAPSHOT = 1;
	public static final int MASTER = 2;
}

/**
 * UNDEFINED is 0, and the eight checks take 1 to 8 without gaps.
 */
public interface PinActCheck{
	public static final int UNDEFINED = 0;
	public static final int ACCT_TYPE = 1;
	public static final int ACCT_STATUS = 2;
	public static final int ACCT_PASSWD = 3;
	public static final int SRVC_TYPE = 4;
	public static final int SRVC_STATUS = 5;
	public static final int SRVC_PASSWD = 6;
	public static final int CREDIT_AVAIL = 7;
	public static final int DUPE_SESSION = 8;
}

public interface PinRateOperatorType{
	public static final int EQUAL = 0;
	public static final int IN = 1;
}

/**
 * ABSOLUTE is 0 and RELATIVE is 1.
 */
public interface PinRateDateRangeType{
	public static final int ABSOLUTE = 0;
	public static final int RELATIVE = 1;
}

/**
 * Three step types, 0 to 2.
 */
public interface PinRateStepType{
	public static final int RATE_TOTAL_QUANTITY_RATED = 0;
	public static final int RATE_QUANTITY_PER_RATE = 1;
	public static final int RATE_RESOURCE_QUANTITY = 2;
}

/**
 * EVENT is 0, SERVER 1 and ACCOUNT 2. PinZone also uses the name SERVER, but there it is 0.
 */
public interface PinRateTimezoneMode{
	public static final int EVENT = 0;
	public static final int SERVER = 1;
	public static final int ACCOUNT = 2;
}

public interface PinRateTodMode{
	public static final int STARTTIME = 0;
	public static final int ENDTIME = 1;
	public static final int TIMED = 2;
}

/**
 * NONE is 0, the four time units take 1 to 4, and the four byte units take 11 to 14. Values 5 to
 * 10 are unnamed, so an array indexed by unit needs 15 slots.
 */
public interface PinRateUnit{
	public static final int NONE = 0;
	public static final int SECOND = 1;
	public static final int MINUTE = 2;
	public static final int HOUR = 3;
	public static final int DAY = 4;
	public static final int BYTE = 11;
	public static final int KILOBYTE = 12;
	public static final int MEGABYTE = 13;
	public static final int GIGABYTE = 14;
}

/**
 * DAYS is 0 and MONTHS is 1.
 */
public interface PinOffsetUom{
	public static final int DAYS = 0;
	public static final int MONTHS = 1;
}

/**
 * Six scopes, 1 to 6, with no zero entry.
 */
public interface PinRateScope{
	public static final int PURCHASE = 1;
	public static final int CYCLE = 2;
	public static final int USAGE = 3;
	public static final int CYCLE_FORWARD = 4;
	public static final int CYCLE_ARREARS = 5;
	public static final int CYCLE_FOLD = 6;
}

/**
 * CUSTOM is 0, and the five named packages take 1 to 5.
 */
public interface PinRateTaxPkg{
	public static final int CUSTOM = 0;
	public static final int TAXWARE = 1;
	public static final int WORLDTAX = 2;
	public static final int QUANTUM = 3;
	public static final int COMMTAX = 4;
	public static final int EZTAX = 5;
}

/**
 * Three location modes, 0 to 2, with ADDRESS at 0.
 */
public interface PinRateLocMode{
	public static final int ADDRESS = 0;
	public static final int GEOCODE = 1;
	public static final int NPANXX = 2;
}

/**
 * In this set and the next two, the first name is 0. An int left at its default therefore reads as
 * REGULATED, INCORPORATED or RESIDENTIAL.
 */
public interface PinRateRegFlag{
	public static final int REGULATED = 0;
	public static final int UNREGULATED = 1;
}

public interface PinRateIncFlag{
	public static final int INCORPORATED = 0;
	public static final int UNINCORPORATED = 1;
}

public interface PinRateResFlag{
	public static final int RESIDENTIAL = 0;
	public static final int BUSINESS = 1;
}

/**
 * NEVER is 0, NOW is 1 and DEFER is 2.
 */
public interface PinRateTaxWhen{
	public static final int NEVER = 0;
	public static final int NOW = 1;
	public static final int DEFER = 2;
}

/**
 * Nine tax types, 0 to 8, with SALES at 0.
 */
public interface PinRateTaxType{
	public static final int SALES = 0;
	public static final int USE = 1;
	public static final int RENTAL = 2;
	public static final int C_USE = 3;
	public static final int SERVICES = 4;
	public static final int UNKNOWN = 5;
	public static final int NOTAX = 6;
	public static final int EXEMPT = 7;
	public static final int OVERRIDE = 8;
}

/**
 * Ten jurisdictions, 0 to 9, with FED at 0.
 */
public interface PinRateTaxJur{
	public static final int FED = 0;
	public static final int STATE = 1;
	public static final int COUNTY = 2;
	public static final int CITY = 3;
	public static final int SEC_COUNTY = 4;
	public static final int SEC_CITY = 5;
	public static final int TERRITORY = 6;
	public static final int SEC_STATE = 7;
	public static final int DISTRICT = 8;
	public static final int SEC_FED = 9;
}

/**
 * INVALID is 0, and the real fold types are 920 and 921. Values between them are unnamed.
 */
public interface PinFoldType{
	public static final int INVALID = 0;
	public static final int BILLING = 920;
	public static final int ACCOUNTING = 921;
}

/**
 * INVALID is 0, and the impact types take 880 to 882. PinFoldType also names 0 INVALID.
 */
public interface PinBalImpactType{
	public static final int INVALID = 0;
	public static final int REBATE = 880;
	public static final int BALANCE = 881;
	public static final int CASH = 882;
}

/**
 * NORMAL is 0, DEFAULT is 740 and DEFAULT_ONLY is 741.
 */
public interface PinRateType{
	public static final int NORMAL = 0;
	public static final int DEFAULT = 740;
	public static final int DEFAULT_ONLY = 741;
}

/**
 * NA is 0 and the others take 701 to 703. See PinDiscountFlags, which reuses these names as 0 to
 * 3.
 */
public interface PinRateFstlst{
	public static final int NA = 0;
	public static final int FULL = 701;
	public static final int PRORATE = 702;
	public static final int NONE = 703;
}

/**
 * Two lengths, 0 and 1.
 */
public interface PinActgLen{
	public static final int CYCLE_SHORT = 0;
	public static final int CYCLE_LONG = 1;
}

/**
 * STANDARD is 1 and BRAND is 2, with nothing at 0.
 */
public interface PinAccountType{
	public static final int STANDARD = 1;
	public static final int BRAND = 2;
}

/**
 * Value 2 is skipped: INIT is 1 and AMT_THRESHOLD_REACHED is 3.
 */
public interface PinPoStatus{
	public static final int NONE = 0;
	public static final int INIT = 1;
	public static final int AMT_THRESHOLD_REACHED = 3;
	public static final int AMT_LIMIT_REACHED = 4;
	public static final int TIME_THRESHOLD_REACHED = 5;
	public static final int TIME_LIMIT_REACHED = 6;
}

public interface PinPoOptions{
	public static final int OPTION_CONTINUE = 0;
	public static final int OPTION_INACTIVATE = 1;
}

/**
 * TYPE_NONE is 0, and the three types take 1 to 3.
 */
public interface PinPoTypes{
	public static final int TYPE_NONE = 0;
	public static final int TYPE_TIME = 1;
	public static final int TYPE_AMOUNT = 2;
	public static final int TYPE_COMBO = 3;
}

/**
 * Six host types, 1 to 6, with no zero entry.
 */
public interface PinHostType{
	public static final int DNS = 1;
	public static final int SMTP = 2;
	public static final int NNTP = 3;
	public static final int POP = 4;
	public static final int CM = 5;
	public static final int DM = 6;
}

/**
 * Errors 1 to 3 share numbers with the commands in PinCustTaxValCmd (JUR 1, VAT_CERT 2, EXEMPT 3).
 * UNKNOWN_ERR, at 4, has no matching command.
 */
public interface PinCustTaxValErr{
	public static final int JUR_ERR = 1;
	public static final int VAT_CERT_ERR = 2;
	public static final int EXEMPT_ERR = 3;
	public static final int UNKNOWN_ERR = 4;
}

public interface PinCustTaxValCmd{
	public static final int JUR = 1;
	public static final int VAT_CERT = 2;
	public static final int EXEMPT = 3;
}

/**
 * Thirteen codes, 0 to 12, with SYSTEM at 0.
 */
public interface PinCustValErr{
	public static final int SYSTEM = 0;
	public static final int MISSING = 1;
	public static final int MIN_LEN = 2;
	public static final int MAX_LEN = 3;
	public static final int TYPE = 4;
	public static final int DUPE = 5;
	public static final int INVALID = 6;
	public static final int REJECT = 7;
	public static final int MAX = 8;
	public static final int MIN = 9;
	public static final int INCL = 10;
	public static final int EXCL = 11;
	public static final int FORMAT = 12;
}

/**
 * Seven reasons, 1 to 7, with no zero entry.
 */
public interface PinCustVrfyReason{
	public static final int ACCT_INACTIVE = 1;
	public static final int ACCT_CLOSED = 2;
	public static final int ACCT_PASSWD = 3;
	public static final int SERV_INACTIVE = 4;
	public static final int SERV_CLOSED = 5;
	public static final int SERV_PASSWD = 6;
	public static final int NO_CREDIT = 7;
}

public interface PinBusinessType{
	public static final int UNKNOWN = 0;
	public static final int CONSUMER = 1;
	public static final int BUSINESS = 2;
}

/**
 * Eight phone types, 0 to 7, with UNKNOWN at 0.
 */
public interface PinPhoneType{
	public static final int UNKNOWN = 0;
	public static final int HOME = 1;
	public static final int WORK = 2;
	public static final int FAX = 3;
	public static final int PAGER = 4;
	public static final int PORTABLE = 5;
	public static final int POP = 6;
	public static final int SUPPORT = 7;
}

/**
 * This set and PinInvTerms each name only 0, as UNDEFINED.
 */
public interface PinInvFormat{
	public static final int UNDEFINED = 0;
}

public interface PinInvTerms{
	public static final int UNDEFINED = 0;
}

/**
 * Matches PinPayType in its shared names and numbers. This set adds BETA, INTERNAL and GUEST at
 * 10008 to 10010, but has no VOUCHER or FAILED.
 */
public interface PinBillType{
	public static final int UNDEFINED = 0;
	public static final int PREPAID = 10000;
	public static final int INVOICE = 10001;
	public static final int DEBIT = 10002;
	public static final int CC = 10003;
	public static final int DDEBIT = 10004;
	public static final int DD = 10005;
	public static final int SMARTC = 10006;
	public static final int SUBORD = 10007;
	public static final int BETA = 10008;
	public static final int INTERNAL = 10009;
	public static final int GUEST = 10010;
	public static final int CASH = 10011;
	public static final int CHECK = 10012;
	public static final int WTRANSFER = 10013;
	public static final int PAYORDER = 10014;
	public static final int POSTALORDER = 10015;
}

/**
 * The values 0, 1, 3 and 12 are not contiguous, so iterate over the named constants rather than
 * over a numeric range.
 */
public interface PinBillWhen{
	public static final int MONTHLY = 0;
	public static final int ANNIVERSARY = 1;
	public static final int QUARTERLY = 3;
	public static final int YEARLY = 12;
}

/**
 * DEFUNCT is 0, ACTIVE is 10100, and 10101 is unnamed. NOT_SET here is 10104, unlike the sets
 * where NOT_SET is 0, so an int left at its default reads as DEFUNCT.
 */
public interface PinStatus{
	public static final int DEFUNCT = 0;
	public static final int ACTIVE = 10100;
	public static final int INACTIVE = 10102;
	public static final int CLOSED = 10103;
	public static final int NOT_SET = 10104;
}

}
