/*
 * Launcher for full synchronization that hands its arguments to the imported Main class's main
 * method.
 */
package com;

import com.ge.adsl.bossall.Main;

/**
 * 全量同步
 *
 */
public class BossSynAll {
    public static void main(String[] args) {
        Main.main(args);
    }

}
