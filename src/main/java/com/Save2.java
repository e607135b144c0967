/*
 * Launcher for BRM saving that hands its arguments to the BRM save server's main method.
 */
package com;

import com.ge.adsl.savedb2.SaveBRMMainServer;

/**
 * BRM
 *
 */
public class Save2 {

    public static void main(String[] args) throws Exception {
        SaveBRMMainServer.main(args);
    }
}
