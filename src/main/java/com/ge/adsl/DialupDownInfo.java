/*
 * Models a logoff record as string fields and converts it to and from one line whose items are
 * separated by the char-1 DIV_FLAG. toString writes the type flag "1" followed by 22 fields in
 * fixed order, and parse reads the same positions back, so the two methods must stay in step.
 * parse requires the first 17 items, fills DNIS when an 18th is present and takes the five IPv6
 * items only as a block. getKey joins login and session id, which matches the key form of the
 * logon record.
 */
package com.ge.adsl;

import com.ge.util.JTools;

public class DialupDownInfo extends DialupInfo {
    private static final long serialVersionUID = 1L;

    /**
     * 登录名
     */
    public String strLogin = null;

    /**
     * 分配的IP地址
     */
    public String strIpAddr = null;

    /**
     * NAS的IP地址(交换机)
     */
    public String strNasIp = null;

    /**
     * 会话ID
     */
    public String strSessionId = null;

    /**
     * 上网时长(秒)
     */
    public String strSessionT = null;

    /**
     * 会话结束时间(下线时间)
     */
    public String strStopT = null;

    /**
     * 服务种类
     */
    public String strClass = null;

    /**
     * 上行流量(字节)
     */
    public String strInputOctets = null;

    /**
     * 下行流量(字节)
     */
    public String strOutputOctets = null;

    /**
     * 上行包数
     */
    public String strInputPackets = null;

    /**
     * 下行包数
     */
    public String strOutputPackets = null;

    /**
     * NAS端口(交换机端口)
     */
    public String strNasPort = null;

    /**
     * NAS端口类型
     */
    public String strNasPortType = null;

    /**
     * NAS端口ID
     */
    public String strNasPortId = null;

    /**
     * 主叫号码
     */
    public String strCallingStationId = null;

    /**
     * 事件类型
     */
    public String strAcctTerminateCause = null;

    /**
     * 表交一般为DNIS号
     */
    public String strDnis = null;

    /**
     * 原始DATA字段
     */
    public String strData = null;

    // V6字段
    /**
     * v6 ip地址
     */
    public String strIpV6Addr = null;

    /*
     * v6 nas(交换机)上下行流量(字节)
     */
    public String strIpV6InputOctets = null;

    public String strIpV6OutputOctets = null;

    /**
     * V6包数
     */
    public String strIpV6InputPackets = null;

    public String strIpV6OutputPackets = null;

    /*
     * 获得对象的惟一标识，以唯一标识对象
     *  Account：SessionId
     */
    @Override
    public String getKey() {
        // For login u1 and session s9 the key is "u1|s9"; a null part appears as the text "null"
        // through string concatenation.
        return (strLogin + "|" + strSessionId);
    }

    @Override
    public String toString() {
        // Produces 23 items with no trailing separator, at indexes 0 to 22 that parse reads back;
        // a null field is appended as the text "null", so it comes back from parse as that string
        // rather than null.
        StringBuffer strBuf = new StringBuffer();

        strBuf.append("1"); // 报文类型 1：下线报文  0：上线报文
        strBuf.append(DIV_FLAG); // 分隔符

        strBuf.append(strLogin); // 用户登录名
        strBuf.append(DIV_FLAG); // 分隔符

        strBuf.append(strIpAddr); // 用户IP地址
        strBuf.append(DIV_FLAG); // 分隔符

        strBuf.append(strNasIp); // NAS(交换机)IP地址
        strBuf.append(DIV_FLAG); // 分隔符

        strBuf.append(strSessionId); // 会话ID
        strBuf.append(DIV_FLAG); // 分隔符

        strBuf.append(strSessionT); // 会话时长
        strBuf.append(DIV_FLAG); // 分隔符

        strBuf.append(strStopT); // 事件时间
        strBuf.append(DIV_FLAG); // 分隔符

        strBuf.append(strClass); // 计费号码类别
        strBuf.append(DIV_FLAG); // 分隔符

        strBuf.append(strInputOctets); // 输入流量
        strBuf.append(DIV_FLAG); // 分隔符

        strBuf.append(strOutputOctets); // 输出流量
        strBuf.append(DIV_FLAG); // 分隔符

        strBuf.append(strInputPackets); // 输入包数
        strBuf.append(DIV_FLAG); // 分隔符

        strBuf.append(strOutputPackets); // 输出包数

        strBuf.append(DIV_FLAG); // 分隔符

        strBuf.append(strNasPort);
        strBuf.append(DIV_FLAG); // 分隔符

        strBuf.append(strNasPortType);
        strBuf.append(DIV_FLAG); // 分隔符

        strBuf.append(strNasPortId);
        strBuf.append(DIV_FLAG); // 分隔符

        strBuf.append(strCallingStationId);
        strBuf.append(DIV_FLAG); // 分隔符

        strBuf.append(strAcctTerminateCause);
        strBuf.append(DIV_FLAG); // 分隔符

        // 增加DNIS字段
        strBuf.append(strDnis);
        strBuf.append(DIV_FLAG); // 分隔符

        // V6字段
        strBuf.append(strIpV6Addr);
        strBuf.append(DIV_FLAG); // 分隔符

        strBuf.append(strIpV6InputOctets);
        strBuf.append(DIV_FLAG); // 分隔符

        strBuf.append(strIpV6OutputOctets);
        strBuf.append(DIV_FLAG); // 分隔符

        strBuf.append(strIpV6InputPackets);
        strBuf.append(DIV_FLAG); // 分隔符

        strBuf.append(strIpV6OutputPackets);

        return (strBuf.toString());
    }

    //---------------------------------------------------------------------------//
    // 产生静态对象
    //---------------------------------------------------------------------------//

    public static DialupInfo parse(String strData) {
        // A null result from the split counts as a parse failure, the same as a line that is too
        // short.
        String[] arrItems = JTools.split(strData, DIV_FLAG);

        // 分割出错
        if (arrItems == null) {
            return null;
        }

        // 判断参数个数
        if (arrItems.length < 17) {
            return null;
        }

        // Only logoff lines, which start with "1", are accepted; DialupInfo.parse also dispatches
        // on this first character.
        if (!arrItems[0].equals("1")) {
            return null;
        }

        DialupDownInfo diD = new DialupDownInfo();

        // Keeps the whole input line so later stages can reach the raw record.
        diD.strData = strData;
        diD.strLogin = arrItems[1];
        diD.strIpAddr = arrItems[2];
        diD.strNasIp = arrItems[3];
        diD.strSessionId = arrItems[4];
        diD.strSessionT = arrItems[5];
        diD.strStopT = arrItems[6];
        diD.strClass = arrItems[7];
        diD.strInputOctets = arrItems[8];
        diD.strOutputOctets = arrItems[9];
        diD.strInputPackets = arrItems[10];
        diD.strOutputPackets = arrItems[11];
        diD.strNasPort = arrItems[12];
        diD.strNasPortType = arrItems[13];
        diD.strNasPortId = arrItems[14];
        diD.strCallingStationId = arrItems[15];
        diD.strAcctTerminateCause = arrItems[16];

        // DNIS字段可选
        if (arrItems.length > 17) {
            diD.strDnis = arrItems[17];
        } else {
            diD.strDnis = "";
        }

        // V6字段
        if (arrItems.length > 18) {
            diD.strIpV6Addr = arrItems[18];
            diD.strIpV6InputOctets = arrItems[19];
            diD.strIpV6OutputOctets = arrItems[20];
            diD.strIpV6InputPackets = arrItems[21];
            diD.strIpV6OutputPackets = arrItems[22];
        } else {
            // Without IPv6 data, the address is empty and each counter is "0", so later numeric
            // use of these fields still has a value.
            diD.strIpV6Addr = "";
            diD.strIpV6InputOctets = "0";
            diD.strIpV6OutputOctets = "0";
            diD.strIpV6InputPackets = "0";
            diD.strIpV6OutputPackets = "0";
        }

        return (diD);
    }

}
