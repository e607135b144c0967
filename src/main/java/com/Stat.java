/*
 * Launcher for statistics that hands its arguments to the statistics save server's main method.
 */
package com;

import com.ge.adsl.handleStat.HandleSaveStatServer;

/**
 * 统计
 *
 */
public class Stat {
    public static void main(String[] args) throws Exception {
        HandleSaveStatServer.main(args);
    }

}
