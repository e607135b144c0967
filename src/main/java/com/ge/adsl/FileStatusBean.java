/*
 * Stores and updates file-processing status rows of FileStatusInfo through the ORM classes Goid,
 * Select and Where. addObj inserts a row that holds only the file name, and find selects one row
 * by exact file name. The three update methods each fill a fresh FileStatusInfo with just the
 * values they change and pass the column names along with the id of the supplied Goid. Each update
 * returns true whenever it finishes, and a failure shows up only as GeOrmException.
 */
package com.ge.adsl;

import com.ge.util.JTools;

import unnamed.BaseRunCode;
import unnamed.GeOrmException;
import unnamed.Goid;
import unnamed.Select;
import unnamed.Where;

public class FileStatusBean {
    public FileStatusBean() {

    }

    public FileStatusInfo addObj(BaseRunCode runInfo, String fName) throws GeOrmException {
        Goid syn = new Goid();
        FileStatusInfo obj = new FileStatusInfo();

        // Only the file name is set; every other column keeps its null field value when the row is
        // added.
        obj.strFileName = fName;

        syn.add(runInfo, obj);

        return obj;
    }

    public FileStatusInfo find(BaseRunCode runInfo, String strFile) throws GeOrmException {
        Select sel = new Select();
        sel.setTableName(FileStatusInfo.class);
        // Matches the file_name column by equality on the given name, and findOne's result is cast
        // to FileStatusInfo.
        sel.setWhere(new Where(Where.SYS, FileStatusInfo.STR_FILE_NAME, Where.EQUAL,
                              strFile, Where.AND, true));

        return (FileStatusInfo) sel.findOne(runInfo);
    }

    public boolean updateStatus(BaseRunCode runInfo, Goid aSynbean, int status) throws
            GeOrmException {
        Goid syn = new Goid();
        FileStatusInfo obj = new FileStatusInfo();

        // The status integer is stored as decimal text, so a status of 3 is written as "3".
        obj.strProStatus = Integer.toString(status);

        // Only pro_status is listed, and obj has a value only in that field.
        syn.update(runInfo, aSynbean.getId(), new String[] {FileStatusInfo.STR_PRO_STATUS},
                      obj);

        return (true);
    }

    public boolean updateLineInfo(BaseRunCode runInfo, Goid aSynbean, long succ,
                                  long fail, long reback) throws
            GeOrmException {
        Goid syn = new Goid();
        FileStatusInfo obj = new FileStatusInfo();

        // The three counters go in as decimal text and are written together in one update.
        obj.strSucc = Long.toString(succ);
        obj.strFail = Long.toString(fail);
        obj.strRollback = Long.toString(reback);

        syn.update(runInfo, aSynbean.getId(), new String[] {
                   FileStatusInfo.STR_FAIL, FileStatusInfo.STR_ROLLBACK,
                   FileStatusInfo.STR_SUCC}, obj);

        return (true);
    }

    public boolean finish(BaseRunCode runInfo, Goid aSynbean, String saveTo) throws
            GeOrmException {
        Goid syn = new Goid();
        FileStatusInfo obj = new FileStatusInfo();

        // The stop time has whole seconds only, unlike the millisecond format that DialupEventInfo
        // uses.
        obj.strStopT = JTools.getCurrentTime("yyyyMMddHHmmss");
        // is_finish is set to "1" together with the stop time and the save target in a single
        // update.
        obj.strIsFinish = "1";
        obj.strSaveTo = saveTo;
        syn.update(runInfo, aSynbean.getId(), new String[] {FileStatusInfo.STR_STOP_T,
                      FileStatusInfo.STR_IS_FINISH, FileStatusInfo.STR_SAVE_TO}, obj);

        return (true);
    }
}
