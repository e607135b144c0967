/*
 * Launcher for call-record collection that passes its arguments to the collection server; an
 * AlteonException from it propagates out of main.
 */
package com;

import com.ge.adsl.collect.CollectMainServer;
import com.ge.util.commons.alteon.AlteonException;

/**
 * 话单采集
 *
 */
public class Collect {
    public static void main(String[] args) throws AlteonException {
        CollectMainServer.main(args);
    }
}
