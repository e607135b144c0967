package com.ge.util;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 多线程共用的缓存表
 */
public class IndexMap extends ConcurrentHashMap {
}
