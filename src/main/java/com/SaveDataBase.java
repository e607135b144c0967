/*
 * Launcher for first-level call-record saving that hands its arguments to the database save
 * server's main method.
 */
package com;

import com.ge.adsl.savedb.SaveDataBaseMainServer;

/**
 * 第一级保存话单
 *
 */
public class SaveDataBase {

    public static void main(String[] args) throws Exception {
        SaveDataBaseMainServer.main(args);
    }
}
