/*
 * Launcher for BOSS system synchronization that hands its arguments to the synchronization
 * server's main method.
 */
package com;

import com.ge.adsl.bosssyn.BossSynServer;

/**
 * boss系统同步
 *
 */
public class BossSyn {

    public static void main(String[] args) throws Exception{
    	BossSynServer.main(args);
    }
}
