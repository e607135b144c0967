/*
 * Launcher for call-record processing that hands its arguments to the filter server's main method.
 */
package com;

import com.ge.adsl.handlefilter.HandleFilterMainServer;

/**
 * 话单处理
 *
 */
public class Filter {
    public static void main(String[] args) throws Exception {
        HandleFilterMainServer.main(args);
    }

}
