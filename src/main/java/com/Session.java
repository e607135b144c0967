/*
 * Launcher for online-session call-record processing that hands its arguments to the session
 * server's main method.
 */
package com;

import com.ge.adsl.handlesession.HandleSessionMainServer;

/**
 * 在线会话话单处理
 *
 */
public class Session {
    public static void main(String[] args) throws Exception {
        HandleSessionMainServer.main(args);
    }
}
