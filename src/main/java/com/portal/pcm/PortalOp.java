/*
 * Holds the int operation codes as public static final constants, grouped by name prefix into
 * numeric blocks, and translates between a code and its constant name by reflection. opToString
 * scans the class's public fields for the first one whose int value equals the code. stringToOp
 * scans the same fields for an exact name match. Both reach the class through a static Class field
 * that classForName fills on the first call. Because both lookups read every public field, any
 * public field added here becomes searchable, and a value shared by two names makes opToString's
 * answer depend on field order.
 */
package com.portal.pcm;

/**
 * Every member is static and the class keeps no instance state. The constant names are therefore
 * exactly the strings stringToOp accepts and opToString returns, so renaming a constant changes
 * what both lookups produce.
 */
public class PortalOp
{
    // Accounting Manager opcodes
    public final static int ACT_ADMIN                   = 150;   /* accounting admin */
    public final static int ACT_ACTIVITY                = 151;   /* accounting activity */
    public final static int ACT_START_SESSION           = 152;
    public final static int ACT_UPDATE_SESSION          = 153;
    public final static int ACT_END_SESSION             = 154;
    public final static int ACT_LOGIN                   = 155;
    public final static int ACT_LOGOUT                  = 156;
    public final static int ACT_VERIFY                  = 157;
    public final static int ACT_FIND_VERIFY             = 158;
    public final static int ACT_FIND                    = 159;
    public final static int ACT_EVENT                   = 160;
    public final static int ACT_LOAD_SESSION            = 161;
    public final static int ACT_LOG_VERIFY              = 162;
    public final static int ACT_USAGE                   = 163;
    public final static int ACT_VERIFY_SNAPSHOT         = 164;
    public final static int ACT_VERIFY_MASTER           = 165;
    public final static int ACT_CALC_MAX_USAGE          = 166;
    public final static int ACT_SCHEDULE_CREATE         = 167;
    public final static int ACT_SCHEDULE_MODIFY         = 168;
    public final static int ACT_SCHEDULE_EXECUTE        = 169;
    public final static int ACT_SCHEDULE_DELETE         = 170;
    public final static int ACT_GET_CANDIDATE_RUMS      = 171;

    // Policy op codes
    public final static int ACT_POL_SPEC_VERIFY         = 300;
    public final static int ACT_POL_EVENT_NOTIFY        = 301;
    public final static int ACT_POL_SPEC_RATES          = 302;
    public final static int ACT_POL_SPEC_GLID           = 303;
    public final static int ACT_POL_EVENT_LIMIT         = 304;
    public final static int ACT_POL_SPEC_IMPACT_CATEGORY = 305;
    public final static int ACT_POL_VALIDATE_SCHEDULE   = 306;
    public final static int ACT_POL_SPEC_EVENT_CACHE    = 307;
    public final static int ACT_POL_SPEC_CANDIDATE_RUMS = 308;

    /**
     * These AR codes have no heading and occupy 1310 to 1323. They sit between the event
     * publishing codes at 1300 and 1301 and the GL codes at 1325. None of them reuses a billing
     * value, unlike the AR aliases further down, which share numbers with BILL_ names.
     */
    public final static int AR_BILL_SEARCH                  = 1310;
    public final static int AR_BILL_ITEM_SEARCH             = 1311;
    public final static int AR_HIERARCHY_SEARCH             = 1312;
    public final static int AR_OTHER_ITEM_SEARCH            = 1313;
    public final static int AR_HISTORY_SEARCH               = 1314;
    public final static int AR_PAYMENT_SEARCH               = 1315;
    public final static int AR_EVENT_SEARCH                 = 1316;
    public final static int AR_GET_ACTION_ITEMS             = 1317;
    public final static int AR_GET_BILL_ITEMS               = 1318;
    public final static int AR_GET_ITEM_DETAIL              = 1319;
    public final static int AR_GET_BILLS                    = 1320;
    public final static int AR_GET_BAL_SUMMARY              = 1321;
    public final static int AR_GET_DISPUTES                 = 1322;
    public final static int AR_BILL_ADJUSTMENT             = 1323;

    /**
     * The basic codes take 0 to 31 with no gaps. INVALID is the only constant equal to 0, so
     * opToString(0) returns "INVALID". stringToOp reports an unknown name with -1 instead, a value
     * no constant here uses because every one is zero or above.
     */
    public final static int INVALID                     = 0; // invalid opcode
    public final static int CREATE_OBJ                  = 1; // create new object
    public final static int DELETE_OBJ                  = 2; // delete object
    public final static int READ_OBJ                    = 3;
    public final static int READ_FLDS                   = 4;
    public final static int WRITE_FLDS                  = 5;
    public final static int DELETE_FLDS                 = 6;
    public final static int SEARCH                      = 7;
    public final static int INC_FLDS                    = 8; // add amount to running ledgers
    public final static int LOGIN                       = 9;
    public final static int LOGOFF                      = 10;
    public final static int TEST_LOOPBACK               = 11;
    /**
     * The TRANS_ codes take 12 to 14, and their TRANS_POL_ counterparts take 22 to 24.
     * TRANS_POL_PREP_COMMIT is at 30, so the open/abort/commit pattern does not carry over to that
     * fourth policy code.
     */
    public final static int TRANS_OPEN                  = 12;
    public final static int TRANS_ABORT                 = 13;
    public final static int TRANS_COMMIT                = 14;
    public final static int PASS_THRU                   = 15;
    public final static int GET_CM_STATS                = 16;
    public final static int STEP_SEARCH                 = 17;
    public final static int STEP_NEXT                   = 18;
    public final static int STEP_END                    = 19;
    public final static int GET_DD                      = 20; // Get_Data_Dictionary
    public final static int SET_DD                      = 21; // Set_Data_Dictionary
    public final static int TRANS_POL_OPEN              = 22;
    public final static int TRANS_POL_ABORT             = 23;
    public final static int TRANS_POL_COMMIT            = 24;
    public final static int GLOBAL_SEARCH               = 25;
    public final static int GLOBAL_STEP_SEARCH          = 26;
    public final static int GLOBAL_STEP_NEXT            = 27;
    public final static int GLOBAL_STEP_END             = 28;
    public final static int SET_DM_CREDENTIALS         = 29;
    public final static int TRANS_POL_PREP_COMMIT      = 30;
    public final static int EXEC_SPROC                 = 31;

    // Operations for the BDFS
    public final static int BDFS_PROCESS_DD             = 3501;
    public final static int BDFS_POL_POST_MANDATE_RECEIVE   = 3502;

    // BEL opcodes
    public final static int BEL_POL_HANDLE_SVC_ORDER    = 2475;
    public final static int BEL_HANDLE_EVENTS           = 2476;
    public final static int BEL_SCHEDULED_PROV          = 2477;
    public final static int BEL_PURCHASE_PPV            = 2478;
    public final static int BEL_CANCEL_PPV              = 2479;
    public final static int BEL_DEV_REFRESH             = 2480;
    public final static int BEL_DEV_POLL                = 2481;
    public final static int BEL_DEV_PIN_ACT             = 2482;
    public final static int BEL_POL_DEVICE_SET_ATTR     = 2483;
    public final static int BEL_POL_DEVICE_CREATE       = 2484;
    public final static int BEL_POL_DEVICE_ASSOCIATE    = 2485;
    public final static int BEL_POL_DEVICE_DELETE       = 2486;
    public final static int BEL_POL_DEVICE_REPLACE      = 2487;
    public final static int BEL_POL_DEVICE_SET_BRAND    = 2488;
    public final static int BEL_POL_DEVICE_SET_STATE    = 2489;

    // Opcodes for the Account billing manager
    public final static int BILL_SPONSOR_GROUP_SET_PARENT    = 95;
    public final static int BILL_RERATE_REBILL            = 96;
    public final static int BILL_SPONSOR_GROUP_DELETE        = 97;
    public final static int BILL_CURRENCY_CONVERT_AMOUNTS = 98;
    public final static int BILL_CURRENCY_QUERY_CONVERSION_RATES = 99;
    public final static int BILL_CANCEL_PRODUCT           = 100;
    public final static int BILL_CHARGE                   = 101;
    public final static int BILL_CYCLE_FORWARD            = 102;
    public final static int BILL_CYCLE_FOLD               = 103;
    public final static int BILL_CYCLE_ARREARS            = 104;
    public final static int BILL_DEBIT                    = 105;
    public final static int BILL_SET_LIMIT                = 106;
    public final static int BILL_PURCHASE_PRODUCT         = 107;
    public final static int BILL_PURCHASE_DEAL            = 108;
    public final static int BILL_RFR                      = 109;
    public final static int BILL_MAKE_BILL                = 110;
    public final static int BILL_MAKE_INVOICE             = 111;
    public final static int BILL_ACCOUNTING               = 112;
    public final static int BILL_COLLECT                  = 113;
    public final static int BILL_CHARGE_CC                = 114;
    public final static int BILL_VALIDATE                 = 115;
    public final static int BILL_CYCLE_TAX                = 116;
    public final static int BILL_GROUP_CREATE             = 117;
    public final static int BILL_GROUP_DELETE             = 118;
    public final static int BILL_GROUP_ADD_MEMBER         = 119;
    public final static int BILL_GROUP_DELETE_MEMBER      = 120;
    public final static int BILL_GROUP_GET_CHILDREN       = 121;
    public final static int BILL_GROUP_GET_PARENT         = 122;
    /**
     * BILL_ITEM_DISPUTE and AR_ITEM_DISPUTE both equal 123. stringToOp maps either name to 123.
     * opToString(123), however, returns whichever of the two the reflected field array lists
     * first, and that array comes in no guaranteed order.
     */
    public final static int BILL_ITEM_DISPUTE             = 123;
    public final static int AR_ITEM_DISPUTE                 = 123; // same as BILL_ITEM_DISPUTE
    /**
     * Value 124 has the same two-names-one-value case, as do 125 and 127 below. A name that
     * opToString returns for any of these values may carry either the BILL_ or the AR_ prefix.
     */
    public final static int BILL_ITEM_SETTLEMENT          = 124;
    public final static int AR_ITEM_SETTLEMENT              = 124; // same as BILL_ITEM_SETTLEMENT
    public final static int BILL_ITEM_ADJUSTMENT          = 125;
    public final static int AR_ITEM_ADJUSTMENT              = 125; // same as BILL_ITEM_ADJUSTMENT
    public final static int BILL_ITEM_TRANSFER            = 126;
    public final static int BILL_ITEM_WRITEOFF            = 127;
    public final static int AR_ITEM_WRITEOFF                = 127; // same as BILL_ITEM_WRITEOFF
    public final static int BILL_ITEM_SEARCH              = 128;
    public final static int BILL_SELECT_ITEMS             = 129;
    public final static int BILL_RCV_PAYMENT               = 130;
    public final static int BILL_FIND                     = 131;
    public final static int BILL_SET_PRODINFO             = 132;
    /**
     * Value 133 is shared by BILL_LEDGER_REPORT and GL_LEDGER_REPORT. opToString(133) may
     * therefore return a GL_ name even though the other GL_ codes sit at 1261, 1262, 1325 and
     * 1326.
     */
    public final static int BILL_LEDGER_REPORT            = 133;
    public final static int GL_LEDGER_REPORT                = 133; // same as BILL_LEDGER_REPORT
    public final static int BILL_CHARGE_INVOICE           = 134;
    public final static int BILL_RECOVER                  = 135;
    public final static int BILL_RECOVER_CC               = 136;
    public final static int BILL_VALIDATE_CC              = 137;
    public final static int BILL_REVERSE_PAYMENT          = 138;
    public final static int BILL_REVERSE                  = 139;
    public final static int BILL_CHARGE_DDEBIT            = 140;
    /**
     * Value 141 is also aliased, so code that switches on a name from opToString must treat
     * BILL_EVENT_ADJUSTMENT and AR_EVENT_ADJUSTMENT as the same operation.
     */
    public final static int BILL_EVENT_ADJUSTMENT         = 141;
    public final static int AR_EVENT_ADJUSTMENT             = 141; // same as BILL_EVENT_ADJUSTMENT
    public final static int BILL_SPONSOR_GROUP_CREATE     = 142;
    public final static int BILL_SPONSOR_GROUP_ADD_MEMBER    = 143;
    public final static int BILL_SPONSOR_GROUP_DELETE_MEMBER = 144;
    public final static int BILL_SPONSOR_GROUP_MODIFY        = 145;
    public final static int BILL_ITEM_EVENT_SEARCH        = 146;
    public final static int BILL_VIEW_INVOICE             = 147;
    public final static int BILL_SET_INVOICE_STATUS       = 148;
    /**
     * BILL_GROUP_MOVE_MEMBER at 149 takes the last value before ACT_ADMIN at 150. This block
     * cannot grow upward without colliding with the ACT codes.
     */
    public final static int BILL_GROUP_MOVE_MEMBER        = 149;

    /**
     * Each of 921, 922 and 923 has both a BILL_ and an AR_ name, with no note between them. As
     * with the aliases above, opToString on these values may return either spelling, while
     * stringToOp resolves both names to the same number.
     */
    public final static int BILL_BILL_WRITEOFF            = 921;
    public final static int AR_BILL_WRITEOFF                = 921;
    public final static int BILL_ACCOUNT_WRITEOFF         = 922;
    public final static int AR_ACCOUNT_WRITEOFF             = 922;
    public final static int BILL_ACCOUNT_ADJUSTMENT       = 923;
    public final static int AR_ACCOUNT_ADJUSTMENT           = 923;
    /**
     * BILL_PURCHASE_FEES through BILL_TRANSFER_BALANCE, 924 to 931, each have one name, so
     * opToString returns their BILL_ names whatever the field order.
     */
    public final static int BILL_PURCHASE_FEES            = 924;
    public final static int BILL_ITEM_REFUND              = 925;
    public final static int BILL_CANCEL_DEAL              = 926;
    public final static int BILL_VALIDATE_DD              = 927;
    public final static int BILL_CHARGE_DD                = 928;
    public final static int BILL_RECOVER_DD               = 929;
    public final static int BILL_CHANGE_DEAL              = 930;
    public final static int BILL_TRANSFER_BALANCE         = 931;

    /**
     * These two on-demand billing codes sit alone at 1121 and 1122. The values around them belong
     * to no other block.
     */
    public final static int BILL_MAKE_BILL_ON_DEMAND      = 1121;
    public final static int BILL_MAKE_BILL_NOW            = 1122;

    /**
     * Values 1261 and 1262 are each shared with a GL_ name. opToString on them may return either
     * the BILL_ or the GL_ form.
     */
    public final static int BILL_POST_LEDGER_REPORT          = 1261;
    public final static int GL_POST_LEDGER_REPORT            = 1261;  // same as BILL_POST_LEDGER_REPORT
    public final static int BILL_LIST_LEDGER_REPORT          = 1262;
    public final static int GL_LIST_LEDGER_REPORT            = 1262; // same as BILL_LIST_LEDGER_REPORT

    // Policy opcodes for the Billing Manager
    public final static int BILL_POL_COLLECT              = 400;
    public final static int BILL_POL_VALIDATE             = 401;
    public final static int BILL_POL_SPEC_COLLECT         = 402;
    public final static int BILL_POL_SPEC_VALIDATE        = 403;
    public final static int BILL_POL_VALID_DISPUTE        = 404;
    public final static int BILL_POL_VALID_SETTLEMENT     = 405;
    public final static int BILL_POL_VALID_ADJUSTMENT     = 406;
    public final static int BILL_POL_VALID_TRANSFER       = 407;
    public final static int BILL_POL_VALID_WRITEOFF       = 408;
    public final static int BILL_POL_SPEC_BILLNO          = 409;
    public final static int BILL_POL_UNDER_PAYMENT        = 410;
    public final static int BILL_POL_OVER_PAYMENT         = 411;
    public final static int BILL_POL_FORMAT_INVOICE       = 412;
    public final static int BILL_POL_SPEC_RELATION        = 413;
    public final static int BILL_POL_PRE_FOLD             = 414;
    public final static int BILL_POL_BILL_PRE_COMMIT      = 415;
    public final static int BILL_POL_PRE_COLLECT          = 416;
    public final static int BILL_POL_PURCHASE_PROD_PROVISIONING = 417;
    public final static int BILL_POL_CANCEL_PROD_PROVISIONING = 418;
    public final static int BILL_POL_GET_PROD_PROVISIONING_TAGS = 419;
    public final static int BILL_POL_VALID_INVOICE_STATUS = 420;
    public final static int BILL_POL_SPEC_FUTURE_CYCLE    = 421;
    public final static int BILL_POL_SPEC_CYCLE_FEE_INTERVAL = 422;
    public final static int BILL_POL_SPEC_CANCEL          = 423;

    // Opcodes for the broadband registration database
    public final static int BROADBAND_GET_IPADDRS         = 861;
    public final static int BROADBAND_SET_IPADDRS         = 862;
    public final static int BROADBAND_FIND_BY_IPADDR      = 863;

    // Bulk Account Manager opcodes
    public final static int BULKACCT_SET_BATCH            = 1200;
    public final static int BULKACCT_GET_BATCH            = 1201;

    // Channel Manager opcodes
    public final static int CHANNEL_PUSH                  = 725;
    public final static int CHANNEL_SYNC                  = 726;

    // Content Manager Opcodes
    public final static int CONTENT_AUTHENTICATE          = 2250;
    public final static int CONTENT_AUTHORIZE             = 2251;
    public final static int CONTENT_POL_AUTHORIZE         = 2252;
    public final static int CONTENT_GET_SRVC_FEATURES     = 2253;
    public final static int CONTENT_SET_SRVC_FEATURES     = 2254;
    public final static int CONTENT_ACCOUNTING            = 2255;
    public final static int CONTENT_POL_ACCOUNTING        = 2256;
    public final static int CONTENT_POL_RESOLVE_USER      = 2257;
    public final static int CONTENT_POL_RESOLVE_EVENT_EXTENSIONS = 2258;
    public final static int CONTENT_FIND                  = 2259;

    // Account Manager opcodes
    public final static int CUST_CREATE_ACCT              = 50;
    public final static int CUST_CREATE_CUSTOMER          = 51;
    public final static int CUST_CREATE_SERVICE           = 52;
    public final static int CUST_DELETE_ACCT              = 53;
    public final static int CUST_DELETE_CUSTOMER          = 54;
    public final static int CUST_INIT_ACCT                = 55;
    public final static int CUST_INIT_SERVICE             = 56;
    public final static int CUST_PREP_CUSTOMER            = 57;
    public final static int CUST_SET_BILLINFO             = 58;
    public final static int CUST_SET_LOGIN                = 59;
    public final static int CUST_SET_NAMEINFO             = 60;
    public final static int CUST_SET_PASSWD               = 61;
    public final static int CUST_SET_STATUS               = 62;
    public final static int CUST_COMMIT_CUSTOMER          = 63;
    public final static int CUST_MODIFY_CUSTOMER          = 64;
    public final static int CUST_SET_ACTGINFO             = 65;
    public final static int CUST_SET_LOCALE               = 66;
    public final static int CUST_FIND                     = 67;
    public final static int CUST_CREATE_PROFILE           = 68;
    public final static int CUST_FIND_PROFILE             = 69;
    public final static int CUST_MODIFY_PROFILE           = 70;
    public final static int CUST_DELETE_PROFILE           = 71;
    public final static int CUST_SET_PRODUCT_STATUS       = 72;
    public final static int CUST_CREATE_PAYINFO           = 73;
    public final static int CUST_MODIFY_PAYINFO           = 74;
    public final static int CUST_FIND_PAYINFO             = 75;
    public final static int CUST_DELETE_PAYINFO           = 76;
    public final static int CUST_SET_PAYINFO              = 77;
    public final static int CUST_VALID_FLD                = 78;
    public final static int CUST_MODIFY_SERVICE           = 79;
    public final static int CUST_SET_TAXINFO              = 80;
    public final static int CUST_READ_ACCT_PRODUCTS      = 81;
    public final static int CUST_GET_HISTORY              = 82;
    public final static int CUST_VALIDATE_CUSTOMER        = 83;
    public final static int CUST_UPDATE_CUSTOMER          = 84;
    public final static int CUST_SET_BRANDINFO            = 85;
    public final static int CUST_UPDATE_SERVICES          = 86;

    // Policy opcodes for the Customer Manager
    public final static int CUST_POL_PRE_CREATE           = 250;
    public final static int CUST_POL_PRE_COMMIT           = 251;
    public final static int CUST_POL_POST_COMMIT          = 252;
    public final static int CUST_POL_GET_CONFIG           = 253;
    public final static int CUST_POL_GET_INTRO_MSG        = 254;
    public final static int CUST_POL_GET_PLANS            = 255;
    public final static int CUST_POL_GET_POPLIST          = 256;
    public final static int CUST_POL_VALID_ALL            = 257;
    public final static int CUST_POL_VALID_PLAN           = 258;
    public final static int CUST_POL_VALID_BILLINFO       = 259;
    public final static int CUST_POL_VALID_NAMEINFO       = 260;
    public final static int CUST_POL_VALID_AACINFO        = 261;
    public final static int CUST_POL_VALID_INHERITED      = 262;
    public final static int CUST_POL_VALID_MISC           = 263;
    public final static int CUST_POL_VALID_PASSWD         = 264;
    public final static int CUST_POL_VALID_LOGIN          = 265;
    public final static int CUST_POL_PREP_ALL             = 266;
    public final static int CUST_POL_PREP_PLAN            = 267;
    public final static int CUST_POL_PREP_BILLINFO        = 268;
    public final static int CUST_POL_PREP_NAMEINFO        = 269;
    public final static int CUST_POL_PREP_AACINFO         = 270;
    public final static int CUST_POL_PREP_INHERITED       = 271;
    public final static int CUST_POL_PREP_MISC            = 272;
    public final static int CUST_POL_PREP_PASSWD          = 273;
    public final static int CUST_POL_PREP_LOGIN           = 274;
    public final static int CUST_POL_COMPARE_PASSWD       = 275;
    public final static int CUST_POL_ENCRYPT_PASSWD       = 276;
    public final static int CUST_POL_DECRYPT_PASSWD       = 277;
    public final static int CUST_POL_GET_DEALS            = 278;
    public final static int CUST_POL_GET_PRODUCTS         = 279;
    public final static int CUST_POL_PREP_LIMIT           = 280;
    public final static int CUST_POL_VALID_LIMIT          = 281;
    public final static int CUST_POL_PREP_ACTGINFO        = 282;
    public final static int CUST_POL_VALID_ACTGINFO       = 283;
    public final static int CUST_POL_PREP_LOCALE          = 284;
    public final static int CUST_POL_VALID_LOCALE         = 285;
    public final static int CUST_POL_PREP_STATUS          = 286;
    public final static int CUST_POL_VALID_STATUS         = 287;
    public final static int CUST_POL_PREP_PROFILE         = 288;
    public final static int CUST_POL_VALID_PROFILE        = 289;
    public final static int CUST_POL_PREP_PAYINFO         = 290;
    public final static int CUST_POL_VALID_PAYINFO        = 291;
    public final static int CUST_POL_MODIFY_SERVICE       = 292;
    public final static int CUST_POL_CANONICALIZE         = 293;
    public final static int CUST_POL_VALID_TAXINFO        = 294;
    public final static int CUST_POL_GET_DB_NO            = 295;
    public final static int CUST_POL_READ_PLAN            = 296;
    public final static int CUST_POL_TAX_INIT             = 297;
    public final static int CUST_POL_TAX_CALC             = 298;
    public final static int CUST_POL_GET_DB_LIST            = 299;

    public final static int CUST_POL_SET_BRANDINFO        = 2150;
    public final static int CUST_POL_POST_MODIFY_CUSTOMER = 2151;


    // Standard Customer Care Opcodes
    public final static int CUSTCARE_MOVE_ACCT            = 1151;

    // Mail Delivery Manager Opcodes
    public final static int DELIVERY_MAIL_SENDMSGS = 831;

    // For the Generic Equipment Interface opcodes
    public final static int DEVICE_CREATE               = 2700;
    public final static int DEVICE_SET_STATE            = 2701;
    public final static int DEVICE_SET_ATTR             = 2702;
    public final static int DEVICE_ASSOCIATE            = 2703;
    public final static int DEVICE_DELETE               = 2704;
    public final static int DEVICE_REPLACE              = 2705;
    public final static int DEVICE_NOTIFY               = 2706;
    public final static int DEVICE_SET_BRAND            = 2707;

    // Opcodes implemented within the Generic Equipment Interface
    public final static int DEVICE_POL_CREATE           = 2750;
    public final static int DEVICE_POL_SET_STATE        = 2751;
    public final static int DEVICE_POL_SET_ATTR         = 2752;
    public final static int DEVICE_POL_ASSOCIATE        = 2753;
    public final static int DEVICE_POL_DELETE           = 2754;
    public final static int DEVICE_POL_REPLACE          = 2755;
    public final static int DEVICE_POL_SET_BRAND        = 2756;

    // Data Distribution Services opcodes
    public final static int ALDM_REPLAY_LOGS              = 1131;

    // Email Template Manager opcodes
    public final static int GEL_TEMPLATE_CREATE           = 1101;
    public final static int GEL_TEMPLATE_MODIFY           = 1102;
    public final static int GEL_TEMPLATE_READ             = 1103;
    public final static int GEL_TEMPLATE_DELETE           = 1104;
    public final static int GEL_FIND_TEMPLATES            = 1105;

    // GL Manager opcodes
    public final static int GL_VALIDATE_GL_ACCTS           = 1325;
    public final static int GL_VALIDATE_SPEC_FLDS          = 1326;

    // GPRS opcodes
    public final static int GPRS_AUTHENTICATE             = 2000;
    public final static int GPRS_AUTHORIZE                = 2001;
    public final static int GPRS_POL_AUTHORIZE            = 2002;
    public final static int GPRS_POL_RESOLVE_ACCT         = 2003;
    public final static int GPRS_GET_CALL_FEATURES        = 2004;
    public final static int GPRS_SET_CALL_FEATURES        = 2005;
    public final static int GPRS_START_ACCOUNTING         = 2006;
    public final static int GPRS_UPDATE_ACCOUNTING        = 2007;
    public final static int GPRS_STOP_ACCOUNTING          = 2008;
    public final static int GPRS_ACCOUNTING_ON            = 2009;
    public final static int GPRS_ACCOUNTING_OFF           = 2010;
    public final static int GPRS_UPDATE_LOCATION          = 2011;
    public final static int GPRS_POL_ACCOUNTING           = 2012;
    public final static int GPRS_REAUTHORIZE              = 2013;
    public final static int GPRS_POL_REAUTHORIZE          = 2014;

    // Group Manager opcodes
    public final static int GROUP_CREATE_GROUP          = 450;
    public final static int GROUP_DELETE_GROUP          = 451;
    public final static int GROUP_ADD_MEMBER            = 452;
    public final static int GROUP_DELETE_MEMBER         = 453;
    public final static int GROUP_UPDATE_INHERITED      = 454;
    /**
     * GROUP_UPDATE_INH repeats 454, with no note. opToString(454) may return either this name or
     * GROUP_UPDATE_INHERITED, while stringToOp accepts both.
     */
    public final static int GROUP_UPDATE_INH            = 454;
    public final static int GROUP_SET_PARENT            = 455;
    public final static int GROUP_INIT_GROUP            = 456;

    // GSM SMS opcodes
    public final static int GSM_SVC_LISTENER            = 2525;
    public final static int GSM_APPLY_PARAMETER         = 2526;
    public final static int GSM_PROPAGATE_STATUS        = 2527;

    // ICSF opcodes
    public final static int ICSF_PPV_ACTIVITY                   = 3000;
    public final static int ICSF_POL_PPV_DESCRIPTION            = 3001;
    public final static int ICSF_PROCESS_COLLECTIONS            = 3002;
    public final static int ICSF_SET_COLLECTIONS_EXEMPT         = 3003;
    public final static int ICSF_GET_AGED_MONEY                 = 3004;
    public final static int ICSF_SET_GEOCODE                    = 3005;
    public final static int ICSF_SET_COLLECTIONS_SCHEME         = 3006;
    public final static int ICSF_POL_SET_COLLECTIONS_SCHEME     = 3007;
    public final static int ICSF_POL_EXIT_COLLECTIONS           = 3008;

    // Infranet Manager opcodes
    public final static int INFMGR_START_SERVER        = 800;
    public final static int INFMGR_STOP_SERVER         = 801;
    public final static int INFMGR_GET_STATUS          = 802;
    public final static int INFMGR_ADD_OBJECT          = 803;
    public final static int INFMGR_DELETE_OBJECT       = 804;
    // 805 and 806 are not defined here
    public final static int INFMGR_ADD_LOG             = 807;
    public final static int INFMGR_GET_INFO            = 808;
    public final static int INFMGR_MODIFY_MONITOR_INTERVAL       = 809;
    public final static int INFMGR_SCHEDULE_DOWNTIME   = 810;
    public final static int INFMGR_CANCEL_DOWNTIME     = 811;
    public final static int INFMGR_SATELLITE_CM_START_FORWARDING  = 812;
    public final static int INFMGR_SATELLITE_CM_STOP_FORWARDING  = 813;

    // Invoice Manager opcodes
    public final static int INV_VIEW_INVOICE   = 951;
    public final static int INV_POL_FORMAT_VIEW_INVOICE   = 952;
    public final static int INV_MAKE_INVOICE   = 953;
    public final static int INV_POL_PREP_INVOICE   = 954;
    public final static int INV_POL_FORMAT_INVOICE   = 955;
    public final static int INV_POL_FORMAT_INVOICE_HTML= 956;
    public final static int INV_POL_FORMAT_INVOICE_DOC1= 957;
    public final static int INV_POL_FORMAT_INVOICE_XML = 958;
    public final static int INV_POL_FORMAT_INVOICE_XSLT= 959;
    public final static int INV_FORMAT_INVOICE   = 960;

    // IPT opcodes
    public final static int IPT_AUTHENTICATE              = 880;
    public final static int IPT_AUTHORIZE                 = 881;
    public final static int IPT_START_ACCOUNTING          = 882;
    public final static int IPT_STOP_ACCOUNTING           = 883;
    public final static int IPT_ACCOUNTING_ON             = 884;
    public final static int IPT_ACCOUNTING_OFF            = 885;
    public final static int IPT_GET_CALL_FEATURES         = 886;
    public final static int IPT_SET_CALL_FEATURES         = 887;
    public final static int IPT_AMA_FIND                  = 888;
    public final static int IPT_AMA_STOP_ACCOUNTING       = 889;
    public final static int IPT_POL_AUTHORIZE             = 890;
    public final static int IPT_POL_ACCOUNTING            = 891;

    // Lock Manager
    public final static int LOCK_PROGRAM               = 3050;

    // Email Manager opcodes
    public final static int MAIL_DELIV_VERIFY             = 325;
    public final static int MAIL_LOGIN_VERIFY             = 326;

    // MECCA opcodes
    public final static int MECCA_INIT_SESSION            = 201;
    public final static int MECCA_TERM_SESSION            = 202;
    public final static int MECCA_SEND_STATUS             = 203;
    public final static int MECCA_MIRROR_DATA             = 204;
    public final static int MECCA_SEND_PARAMS             = 205;
    public final static int MECCA_CREATE_ACCT             = 206;
    public final static int MECCA_CONFIRM_SENT            = 207;
    public final static int MECCA_SEND_POPLIST            = 208;

    // Policy opcodes for the MECCA manager
    public final static int MECCA_POL_MAP_CONFIG          = 225;
    public final static int MECCA_POL_MAP_CREATE          = 226;
    public final static int MECCA_POL_MAP_POPLIST         = 227;
    public final static int MECCA_POL_MAP_INTRO_MSG       = 228;
    public final static int MECCA_POL_MAP_VALID           = 229;
    public final static int MECCA_POL_GET_PARAMS          = 230;

    // Netflow manager opcodes
    public final static int NETFLOW_UPDATE_USAGE       = 901;
    public final static int NETFLOW_RATE_USAGE         = 902;
    public final static int NETFLOW_POL_CALC_BANDWIDTH = 911;
    public final static int NETFLOW_POL_SPEC_RATES     = 912;
    public final static int NETFLOW_POL_SPEC_IMPACT_CATEGORY     = 913;

    //Number Manager opcodes
    public final static int NUM_CREATE_BLOCK = 2576;
    public final static int NUM_MODIFY_BLOCK = 2577;
    public final static int NUM_QUARANTINE = 2578;
    public final static int NUM_POL_CANONICALIZE = 2579;
    public final static int NUM_POL_DEVICE_ASSOCIATE = 2580;
    public final static int NUM_POL_DEVICE_CREATE = 2581;
    public final static int NUM_POL_DEVICE_SET_ATTR = 2582;
    public final static int NUM_SPLIT_BLOCK = 2583;
    public final static int NUM_POL_DEVICE_SET_BRAND = 2584;

    // NonAirTime Order Server
    public final static int OSS_APPLY_PARAMETERS         = 2200;
    public final static int OSS_CREATE_SERVICE_ORDER     = 2201;
    public final static int OSS_PROC_SERVICE_ORDER_RESP  = 2202;
    public final static int OSS_UPDATE_STATUS            = 2203;

    // Permission Manager opcodes
    public final static int PERM_ACL_GROUP_CREATE                     = 975;
    public final static int PERM_ACL_GROUP_ADD_MEMBER                 = 976;
    public final static int PERM_ACL_GROUP_DELETE_MEMBER              = 977;
    public final static int PERM_ACL_GROUP_MODIFY                     = 978;
    public final static int PERM_ACL_GROUP_DELETE                     = 979;
    public final static int PERM_FIND                                 = 980;
    public final static int PERM_GET_CREDENTIALS                      = 981;
    public final static int PERM_SET_CREDENTIALS                      = 982;
    public final static int PERM_ACL_GET_SUBGROUPS                    = 983;
    public final static int PERM_SET_EFFECTIVE_CREDENTIAL_BY_OBJID   = 984;
    public final static int PERM_SET_EFFECTIVE_CREDENTIAL_BY_LOGIN   = 985;
    public final static int PERM_UNSET_EFFECTIVE_CREDENTIAL           = 986;
    public final static int PERM_CHANGE_OBJECT_OWNER                  = 987;

    // Price Manager opcodes
    public final static int PRICE_COMMIT_PLAN           = 659;
    public final static int PRICE_COMMIT_DEAL           = 660;
    public final static int PRICE_COMMIT_PRODUCT        = 661;
    public final static int PRICE_GET_PRICE_LIST        = 662;
    public final static int PRICE_SET_PRICE_LIST        = 663;
    public final static int PRICE_COMMIT_PLAN_LIST      = 666;
    public final static int PRICE_SET_CAAR_MATRIX       = 667;
    public final static int PRICE_GET_CAAR_MATRIX       = 668;
    public final static int PRICE_DELETE_CAAR_MATRIX    = 669;

    // Price Policy opcodes
    public final static int PRICE_POL_DELETE_DEAL       = 675;
    public final static int PRICE_POL_DELETE_PRODUCT    = 676;
    public final static int PRICE_POL_DELETE_RATE       = 677;
    public final static int PRICE_POL_PREP_DEAL         = 678;
    public final static int PRICE_POL_PREP_PRODUCT      = 679;
    public final static int PRICE_POL_PREP_RATE         = 680;
    public final static int PRICE_POL_VALID_DEAL        = 681;
    public final static int PRICE_POL_VALID_PRODUCT     = 682;
    public final static int PRICE_POL_VALID_RATE        = 683;
    public final static int PRICE_POL_SET_CAAR_MATRIX   = 684;
    public final static int PRICE_POL_GET_CAAR_MATRIX   = 685;

    // Publish Order Server opcodes
    public final static int PROV_PUBLISH_SVC_ORDER       = 2450;
    public final static int PROV_UPDATE_SVC_ORDER        = 2451;

    // Policy opcodes for the Provisioning Gateway
    public final static int PROV_POL_UPDATE_SVC_ORDER    = 2463;

    // Opcodes for the WIRELESS Provisioning Gateway
    public final static int PROV_WIRELESS_CREATE_SVC_ORDER      = 2800;
    public final static int PROV_WIRELESS_HANDLE_SVC_ORDER      = 2801;
    public final static int PROV_WIRELESS_UPDATE_PROV_OBJECT    = 2802;

    // Policy opcodes for the Provisioning Gateway
    public final static int PROV_WIRELESS_POL_CREATE_SVC_ORDER  = 2810;

    //  Unified Event Manager Opcodes
    public final static int PUBLISH_EVENT=1300;
    public final static int PUBLISH_GEN_PAYLOAD=1301;

    // Rate Manager opcodes
    public final static int RATE_EVENT            = 500;
    public final static int RATE_TAX_EVENT        = 501;
    public final static int RATE_TAX_CALC         = 502;
    public final static int RATE_TAX_DEFER        = 503;
    public final static int RATE_GET_PRODLIST     = 504;

    // Rate Policy opcodes
    public final static int RATE_POL_TAX_LOC      = 550;
    public final static int RATE_POL_GET_TAX_SUPPLIER = 551;
    public final static int RATE_POL_MAP_TAX_SUPPLIER = 552;
    public final static int RATE_POL_POST_RATING  = 553;
    public final static int RATE_POL_PRE_TAX      = 554;
    public final static int RATE_POL_POST_TAX     = 555;

    // Remit manager opcodes
    public final static int REMIT_GET_PROVIDER        = 1271;
    public final static int REMIT_POL_SPEC_QTY        = 1272;
    public final static int REMIT_REMIT_PROVIDER      = 1273;
    public final static int REMIT_VALIDATE_SPEC_FLDS  = 1274;

    // Replication Policy opcodes
    public final static int REPL_POL_PUSH         = 745;

    // Reservation Manager opcodes
    public final static int RESERVE_CREATE        = 2300;
    public final static int RESERVE_ASSOCIATE     = 2301;
    public final static int RESERVE_EXTEND        = 2302;
    public final static int RESERVE_RELEASE       = 2303;
    public final static int RESERVE_FIND_OBJ      = 2304;
    public final static int RESERVE_RENEW         = 2305;

    // Policy opcodes for the Reservation Manager
    public final static int RESERVE_POL_PREP_CREATE   = 2351;
    public final static int RESERVE_POL_PREP_EXTEND   = 2352;

    // Satellite Policy opcodes
    public final static int SAT_POL_PRE_STORE         = 1250;
    public final static int SAT_POL_POST_STORE        = 1251;
    public final static int SAT_POL_MASTER_DOWN       = 1252;

    // SDK Manger opcodes
    public final static int SDK_GET_FLD_SPECS     = 575;
    public final static int SDK_SET_FLD_SPECS     = 576;
    public final static int SDK_GET_OBJ_SPECS     = 577;
    public final static int SDK_SET_OBJ_SPECS     = 578;
    public final static int SDK_GET_OP_SPECS      = 579;
    public final static int SDK_SET_OP_SPECS      = 580;
    public final static int SDK_GET_SEARCH        = 581;
    public final static int SDK_SET_SEARCH        = 582;
    public final static int SDK_DEL_OBJ_SPECS     = 583;
    public final static int SDK_DEL_OP_SPECS      = 584;
    public final static int SDK_DEL_FLD_SPECS     = 585;

    // SIM Opcodes
    public final static int SIM_CREATE_ORDER = 2400;
    public final static int SIM_UPDATE_ORDER = 2401;
    public final static int SIM_PROCESS_ORDER_RESPONSE = 2402;
    public final static int SIM_DEVICE_PROVISION = 2403;

    //Policy Opcodes for SIM management
    public final static int SIM_POL_DEVICE_CREATE = 2425;
    public final static int SIM_POL_DEVICE_SET_ATTR = 2426;
    public final static int SIM_POL_DEVICE_ASSOCIATE = 2427;
    public final static int SIM_POL_DEVICE_SET_BRAND = 2428;

    // WAP SMS Authorization Manager Opcodes
    public final static int SMS_AUTHENTICATE             = 2100;
    public final static int SMS_AUTHORIZE                = 2101;
    public final static int SMS_POL_AUTHORIZE            = 2102;
    public final static int SMS_ACCOUNTING               = 2103;

    // Telephony opcodes
    public final static int TELEPHONY_FIND           = 1350;
    public final static int TELEPHONY_LOAD_SESSION   = 1351;

    // Terminal IP op codes
    public final static int TERM_IP_DIALUP_LOGIN           = 350;
    public final static int TERM_IP_DIALUP_LOGOUT          = 351;
    public final static int TERM_IP_DIALUP_AUTHENTICATE    = 352;
    public final static int TERM_IP_DIALUP_START_SESSION   = 353;
    public final static int TERM_IP_DIALUP_AUTHORIZE       = 354;
    public final static int TERM_IP_DIALUP_START_ACCOUNTING  = 355;
    public final static int TERM_IP_DIALUP_UPDATE_ACCOUNTING = 356;
    public final static int TERM_IP_DIALUP_STOP_ACCOUNTING = 357;
    public final static int TERM_IP_DIALUP_ACCOUNTING_ON   = 358;
    public final static int TERM_IP_DIALUP_ACCOUNTING_OFF  = 359;

    // Terminal IP policy op codes
    public final static int TERM_POL_IP_DIALUP_SPEC_RATES  = 375;
    public final static int TERM_POL_GET_DYN_IPADDR          = 376;
    public final static int TERM_POL_REVERSE_IP              = 377;
    public final static int TERM_POL_AUTHORIZE             = 378;
    public final static int TERM_POL_ACCOUNTING            = 379;

    // Video Server Opcodes
    public final static int VIDEO_CREATE_PPV_SCHED     = 3056;
    public final static int VIDEO_UPDATE_PPV_SCHED     = 3057;
    public final static int VIDEO_CANCEL_PPV_SCHED     = 3058;
    public final static int VIDEO_DELETE_PPV_SCHED     = 3059;
    public final static int VIDEO_PPV_CAS_INFO_ADD     = 3060;
    public final static int VIDEO_PPV_CAS_INFO_REMOVE  = 3061;
    public final static int VIDEO_PPV_CAS_INFO_ASSIGN  = 3062;
    public final static int VIDEO_PPV_CAS_INFO_CLEAR   = 3063;
    public final static int VIDEO_PPV_PURCHASE         = 3064;
    public final static int VIDEO_PPV_CANCEL           = 3065;

    public final static int VIDEO_POL_CAS_DEFINE_PPV   = 3066;
    public final static int VIDEO_POL_CAS_DELETE_PPV   = 3067;
    public final static int VIDEO_POL_CAS_UPDATE_PPV   = 3068;
    public final static int VIDEO_POL_NOTIFY_CAS_FAILURE = 3069;
    public final static int VIDEO_POL_PPV_VALIDATE_DEVICE     = 3070;
    public final static int VIDEO_POL_CAS_ORDER_PPV    = 3071;
    public final static int VIDEO_POL_CAS_CANCEL_PPV   = 3072;

    public final static int VIDEO_PPV_UPDATE = 3073;
    public final static int VIDEO_PPV_ACCOUNT_FIND     = 3074;
    public final static int VIDEO_PPV_IMPULSE_ACTIVITY = 3075;

    // wap
    public final static int WAP_AUTHENTICATE             = 1400;
    public final static int WAP_AUTHORIZE                = 1401;
    public final static int WAP_POL_AUTHORIZE            = 1402;
    public final static int WAP_GET_CALL_FEATURES        = 1403;
    public final static int WAP_SET_CALL_FEATURES        = 1404;
    public final static int WAP_ACCOUNTING               = 1405;
    public final static int WAP_POL_ACCOUNTING           = 1406;

    // zonemap Manager opcodes
    public final static int ZONEMAP_COMMIT_ZONEMAP    = 1001;
    public final static int ZONEMAP_GET_ZONEMAP       = 1002;
    public final static int ZONEMAP_POL_SET_ZONEMAP   = 1051;
    public final static int ZONEMAP_POL_GET_ZONEMAP   = 1052;
    public final static int ZONEMAP_POL_GET_LINEAGE   = 1053;
    /**
     * Caches the Class object for this class for both lookups. It is package-private, so
     * getFields, which returns only public fields, never offers it to the scans as a code. It
     * starts null and is set on the first call to either lookup.
     */
    static Class class$com$portal$pcm$PortalOp;

    // Returns the name of the first public constant with the given value, or null.
    public static String opToString(int op) {	
		// str stays null when no field matches and also when reflection is refused. A null result
		// covers both "no such code" and "lookup blocked".
		String str = null;
		try {
		    // classForName runs only while the cache field is null; its result is stored, and
		    // later calls reuse the cached Class. getFields would also return public fields of
		    // superclasses, but this class extends Object, which has none.
		    java.lang.reflect.Field[] F = ((class$com$portal$pcm$PortalOp == null) ? (class$com$portal$pcm$PortalOp = classForName("com.portal.pcm.PortalOp")) : class$com$portal$pcm$PortalOp).getFields();
	
			
		    // The scan walks the fields in the order getFields returns them and stops at the first
		    // match. For a value with two names, the returned name follows that order, not the
		    // declaration order in this file. Every call scans again from the start.
		    for (int i = 0; i < F.length; i++) {
			try {
			    // getInt(null) reads the static value; a null receiver is accepted because each
			    // public field here is static. A public field whose type cannot widen to int would
			    // throw IllegalArgumentException, which the inner catch absorbs so the scan moves
			    // to the next field.
			    if (F[i].getInt(null) == op) {
				// A worked case: opToString(7) matches SEARCH here and returns "SEARCH", since no
				// other constant equals 7.
				str = F[i].getName();
				break;
			    }
			} catch (IllegalAccessException E) { // should not happen
			} catch (IllegalArgumentException E) {
			}
		    }
		} catch (SecurityException E) {
		}
		return str;
	        	    
    }
	    
	    // Returns the value of the public constant with the given name, or -1.
	    public static int stringToOp(String str) {
		// -1 marks "not found" because every constant here is zero or above. A null name, a
		// misspelled name, or different letter case such as "search" all give -1, since
		// String.equals matches exactly and equals(null) is false.
		int op = -1;
		try {
		    java.lang.reflect.Field[] F = ((class$com$portal$pcm$PortalOp == null) ? (class$com$portal$pcm$PortalOp = classForName("com.portal.pcm.PortalOp")) : class$com$portal$pcm$PortalOp).getFields();
		    
		// Names are unique within a class, so the result does not depend on field order. For
		// example, stringToOp("AR_ITEM_DISPUTE") and stringToOp("BILL_ITEM_DISPUTE") both return
		// 123.
		for (int i = 0; i < F.length; i++) {
		    try {
				if (F[i].getName().equals(str)) 
			{
			    // getInt runs only after the name matches. If it threw for a non-int public field,
			    // op would stay -1 and the loop would carry on to the end, because the break is
			    // skipped.
			    op = F[i].getInt(null);
			    break;
				}
		    } catch (IllegalAccessException E) { // should not happen
		    } catch (IllegalArgumentException E) {
		    }
		}
		} catch (SecurityException E) {
		}
		return op;
				    
    }
    
    /**
     * Loads a class by name and turns the checked ClassNotFoundException into
     * NoClassDefFoundError, an unchecked Error. Both lookups call it with this class's own name.
     * Their handlers catch only SecurityException and the reflection exceptions, so such an Error
     * would reach the caller of opToString or stringToOp.
     */
    static Class classForName(String className)
    {

        try
        {
            // Class.forName(String) resolves the name through the class loader that defined
            // PortalOp, because PortalOp is the calling class.
            return Class.forName( className );
        }
        catch( ClassNotFoundException e )
        {
            // The exception's message becomes the Error's message. The original
            // ClassNotFoundException is not attached as the cause.
            throw new NoClassDefFoundError( e.getMessage( ) );
        }

    }
}
