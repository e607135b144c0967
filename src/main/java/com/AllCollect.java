/*
 * Entry point for centralized call-record collection and processing; passes its arguments straight
 * to the collect-all server's main method.
 */
package com;

import com.ge.adsl.collectall.CollectAllMainServer;
import com.ge.util.commons.alteon.AlteonException;

/**
 * 集中采集、处理话单
 *
 */
public class AllCollect {
    public static void main(String[] args) throws AlteonException {
        CollectAllMainServer.main(args);
    }
}
