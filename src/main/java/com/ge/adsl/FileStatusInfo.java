/*
 * ORM mapping for the table mop_file_status_info, where each STR_ constant names the column of the
 * string field beside it. Every value, counts included, is held as text, which FileStatusBean
 * writes as decimal strings.
 */
package com.ge.adsl;

import unnamed.BaseOrm;

/**
 * 
 * 类 FileStatusInfo 数据库表的映照类
 */
public class FileStatusInfo extends BaseOrm {
    public static final String STR_FILE_NAME = "file_name";

    public String strFileName;

    public static final String STR_START_T = "start_t";

    public String strStartT;

    public static final String STR_STOP_T = "end_t";

    public String strStopT;

    public static final String STR_PRO_STATUS = "pro_status";

    public String strProStatus;

    public static final String STR_PRO_LINES = "pro_lines";

    public String strProLines;

    public static final String STR_SUCC = "succ";

    public String strSucc;

    public static final String STR_FAIL = "fail";

    public String strFail;

    public static final String STR_ROLLBACK = "rollback";

    public String strRollback;

    public static final String STR_IS_FINISH = "is_finish";

    public String strIsFinish;

    public static final String STR_SAVE_TO = "save_to";

    public String strSaveTo;

    public FileStatusInfo() {
        super();
    }

    /**
     * The table name is fixed and does not depend on any field, unlike DialupEventInfo, which
     * builds its name from its own values.
     */
    public String getTableName() {
        return ("mop_file_status_info");
    }
}
