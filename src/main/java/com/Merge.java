/*
 * Launcher for third-level saving that hands its arguments to the file-merge class's main method.
 */
package com;

import com.ge.adsl.mergefiles.MergeFilesMain;

/**
 * 第三级保存
 *
 */
public class Merge {

    public static void main(String[] args) {
        MergeFilesMain.main(args);
    }
}
