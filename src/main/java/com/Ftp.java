/*
 * Launcher for call-record forwarding that hands its arguments to the transfer class's main
 * method.
 */
package com;

import com.ge.adsl.transferftpfile.TransferMain;

/**
 * 话单转发
 *
 */
public class Ftp {

    public static void main(String[] args) {
        TransferMain.main(args);
    }

}
