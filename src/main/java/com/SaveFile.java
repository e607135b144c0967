/*
 * Launcher for second-level call-record saving that hands its arguments to the file-save server's
 * main method.
 */
package com;

import com.ge.adsl.handlesavefile.HandleSaveFileMainServer;

/**
 * 第二级保存话单
 *
 */
public class SaveFile {

    public static void main(String[] args) throws Exception{
        HandleSaveFileMainServer.main(args);
    }
}
