/*
 * Holds string constants that serve as message names for chat-session notifications among the
 * collection, filter and save stages, according to their comments. The class has no state or
 * behaviour, and its private constructor keeps it from being instantiated, so the constants are
 * used only through static references.
 */
package com.ge.adsl;

public final class AdslSession {
    /**
     * chatsession使用，用于通知filter采集数据 string
     */
    public final static String COLLECT_FILTER = "COLLECT_FILTER";

    /**
     * chatsession使用，用于通知filter采集数据 string
     */
    public final static String COLLECT_START_RESULT = "COLLECT_START_RESULT";

    /**
     * chatsession使用，用于通知filter停止采集数据 string
     */
    public final static String COLLECT_STOP_RESULT = "COLLECT_STOP_RESULT";

    /**
     * chatsession使用，用于通知filter开始采集阿尔泰恩原始数据 string
     */
    public final static String COLLECT_ALTEON_START = "COLLECT_ALTEON_START";

    /**
     * chatsession使用，用于通知filter停止采集阿尔泰恩原始数据 string
     */
    public final static String COLLECT_ALTEON_STOP = "COLLECT_ALTEON_STOP";

    /**
     * chatsession使用，用于通知save开始记录阿尔泰恩原始数据 string
     */
    public final static String FILTER_START_REPEAT = "FILTER_START_REPEAT";

    /**
     * chatsession使用，用于通知save停止记录阿尔泰恩原始数据 string
     */
    public final static String FILTER_STOP_REPEAT = "FILTER_STOP_REPEAT";

    /**
     * chatsession使用，用于通知采集开始结果 string
     */
    public final static String FILTER_START_RESULT = "FILTER_START_RESULT";

    /**
     * chatsession使用，用于通知记录停止结果 string
     */
    public final static String FILTER_STOP_RESULT = "FILTER_STOP_RESULT";

    /**
     * chatsession使用，用于通知filter开始采集阿尔泰恩原始数据 string
     */
    public final static String FILTER_ALTEON_START = "FILTER_ALTEON_START";

    /**
     * chatsession使用，用于通知filter停止采集阿尔泰恩原始数据 string
     */
    public final static String FILTER_ALTEON_STOP = "FILTER_ALTEON_STOP";

    /**
     * HANDLE_START and HANDLE_STOP carry their own names as values, like the constants above, so a
     * receiver matches on the exact text.
     */
    public final static String HANDLE_START = "HANDLE_START";

    public final static String HANDLE_STOP = "HANDLE_STOP";

    /**
     * This value is the same text as HANDLE_START, so a receiver comparing strings sees both
     * constants as one message.
     */
    public final static String HANDLE_START_THREAD = "HANDLE_START";

    /**
     * This value is the same text as HANDLE_STOP, so a receiver comparing strings sees both
     * constants as one message.
     */
    public final static String HANDLE_STOP_THREAD = "HANDLE_STOP";

    /**
     * A private constructor leaves static access as the only way to use the constants.
     */
    private AdslSession() {
    }
}
