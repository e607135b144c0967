/*
 * Standard call record mapped as an ORM row, where each STR_ constant is the column name paired
 * with the field beside it. It is built in two ways: parseBSSString reads a comma-separated BSS
 * line, and parseRadiusPacket turns a logoff record into a billable event. toBSSString writes the
 * BSS layout that parseBSSString reads, including the split of the start time into time and date.
 * toString uses a different field order and adds the account and service ids, so its output cannot
 * be fed back to parseBSSString. getTableName derives a name from NAS address, NAS port and
 * account id.
 */
package com.ge.adsl;

import java.util.Date;

import com.ge.util.JTools;

import unnamed.BaseOrm;

/**
 * 标准话单
 *
 */
public class DialupEventInfo extends BaseOrm {
    private static final long serialVersionUID = 1L;

    /**
     * The comma separator here differs from DialupInfo's char-1 DIV_FLAG, so BSS lines and
     * radius-style lines cannot be parsed with each other's methods.
     */
    private static final String DIV_FLAG = ",";

    public static final String STR_LOGIN = "login";

    public String strLogin; // 用户登录名

    public static final String STR_IP_ADDR = "ipaddr";

    public String strIpAddr; // 用户IP地址

    public static final String STR_SESSION_ID = "trans_id";
    public String strSessionId; // 会话ID

    public static final String STR_STOP_T = "end_t";
    public String strStopT; // 事件时间

    public static final String STR_BRAS_LOCATION = "bras_location";
    public String strBrasLocation; // bras ID

    public static final String STR_BW = "bw";
    public String strBw;

    public static final String STR_LINE_CHOICE = "line_choice";
    public String strLineChoice; // 线路标识，实为线路编号，用于获取线路费率资料

    public static final String STR_ROAM_FLAG = "scope"; // 上下网漫游标识，实为漫游扩展字段，可用于上下网漫游标识

    public String strRoamFlag; // 0表示未采集到标识，1表示本地用户本地接入，2表示本地用户漫游接入，3表示异地用户本地接入

    public static final String STR_PRICE_LEVEL = "price_level"; // 实为漫游代码,本地用户的漫游代码填0，漫游用户的漫游代码填实际漫游地

    public String strPriceLevel;

    public static final String STR_CALLING_STATION_ID = "ani";

    public String strCallingStationId; // 主叫号码

    public static final String STR_INPUT_OCTETS = "input_octets";

    public String strInputOctets; // 上行流量(字节)

    public static final String STR_OUTPUT_OCTETS = "output_octest";

    public String strOutputOctets; // 下行流量(字节)

    public static final String STR_INPUT_PACKETS = "input_packets";
    public String strInputPackets; // 上行包数

    public static final String STR_OUTPUT_PACKETS = "output_packets";
    public String strOutputPackets; // 下行包数

    public static final String STR_DESCR = "descr";
    public String strDescr;

    public static final String STR_DNIS = "dnis";
    public String strDnis;

    public static final String STR_NETWORK = "network";
    public String strNetwork;

    public static final String STR_SPEED = "speed";
    public String strSpeed;

    public static final String STR_START_T = "start_t";
    public String strStartT;

    public static final String STR_DIALUP_STATUS = "dialup_status";
    public String strDialupStatus;

    public static final String STR_TERMINATE_CAUSE = "terminate_cause";
    public String strTerminateCause; // 事件类型

    public static final String STR_NAS_IP = "termserv_id";
    public String strNasIp; // NAS的IP地址(交换机)

    public static final String STR_NAS_PORT = "termserv_port";
    public String strNasPort;

    public static final String STR_TIME_ZONE = "time_zone";
    public String strTimeZone; // 时区

    public static final String STR_NAS_PORT_TYPE = "type";
    public String strNasPortType; // NAS端口类型

    /**
     * These two ids have no column constant; parseRadiusPacket sets both to "0", and getTableName
     * and toString read them.
     */
    public String strAccountId0;

    public String strServiceId0;

    // ---------IPV6增加
    public static final String STR_IPV6 = "ipv6_address";
    public String strIPv6;

    public static final String STR_IPV6IN = "ipv6_bytes_in";
    public String strIPv6In;

    public static final String STR_IPV6OUT = "ipv6_bytes_out";
    public String strIPv6Out;

    public static final String STR_IPV6INPACKETS = "ipv6_packets_in";
    public String strIPv6InPackets;

    public static final String STR_IPV6OUTPACKETS = "ipv6_packets_out";
    public String strIPv6OutPackets;

    // 原始Data字段
    private String strData;

    // 开始时间格式
    private static final String STR_TIME_FORMAT = "yyyyMMddHHmmss.SSS";

    public DialupEventInfo() {
        super();
    }

    /**
     * Joins NAS address, NAS port and account id with underscores; for NAS nasA, port 12 and
     * account 0 the name is "nasA_12_0", and any null part appears as "null".
     */
    public String getTableName() {
        return new StringBuffer().append(strNasIp).append("_")
                .append(strNasPort).append("_").append(strAccountId0)
                .toString();
    }

    @Override
    public String toString() {
        // Writes 32 comma-separated items, where items 0 to 24 are the base fields, 25 to 29 the
        // IPv6 fields and 30 to 31 the account and service ids; null fields print as "null" and
        // there is no trailing separator.
        StringBuffer sb = new StringBuffer();
        sb.append(strLogin).append(DIV_FLAG);
        sb.append(strIpAddr).append(DIV_FLAG);
        sb.append(strSessionId).append(DIV_FLAG);
        sb.append(strStopT).append(DIV_FLAG);
        sb.append(strBrasLocation).append(DIV_FLAG);
        sb.append(strBw).append(DIV_FLAG);
        sb.append(strLineChoice).append(DIV_FLAG);
        sb.append(strRoamFlag).append(DIV_FLAG);
        sb.append(strPriceLevel).append(DIV_FLAG);
        sb.append(strCallingStationId).append(DIV_FLAG);
        sb.append(strInputOctets).append(DIV_FLAG);
        sb.append(strOutputOctets).append(DIV_FLAG);
        sb.append(strInputPackets).append(DIV_FLAG);
        sb.append(strOutputPackets).append(DIV_FLAG);
        sb.append(strDescr).append(DIV_FLAG);
        sb.append(strDnis).append(DIV_FLAG);
        sb.append(strNetwork).append(DIV_FLAG);
        sb.append(strSpeed).append(DIV_FLAG);
        sb.append(strStartT).append(DIV_FLAG);
        sb.append(strDialupStatus).append(DIV_FLAG);
        sb.append(strTerminateCause).append(DIV_FLAG);
        sb.append(strNasIp).append(DIV_FLAG);
        sb.append(strNasPort).append(DIV_FLAG);
        sb.append(strTimeZone).append(DIV_FLAG);
        sb.append(strNasPortType).append(DIV_FLAG);

        sb.append(strIPv6).append(DIV_FLAG);
        sb.append(strIPv6In).append(DIV_FLAG);
        sb.append(strIPv6Out).append(DIV_FLAG);
        sb.append(strIPv6InPackets).append(DIV_FLAG);
        sb.append(strIPv6OutPackets).append(DIV_FLAG);

        sb.append(strAccountId0).append(DIV_FLAG);
        sb.append(strServiceId0);
        return sb.toString();
    }

    /**
     * Reads items by a running index: 0 login, 1 IP, 2 calling id, 3 terminate cause, 4 and 5 the
     * start time and date, 6 stop, 7 speed, 8 dialup status, 9 session id, 10 NAS port, 11 port
     * type, 12 roam flag, 13 NAS address, 14 time zone, 15 DNIS, 16 descr, 17 network, then 18 to
     * 21 the input and output packet and octet counts. That is 22 base items, while at least 25
     * are required.
     */
    public static DialupEventInfo parseBSSString(String strLine) {
        String[] sa = JTools.split(strLine, DIV_FLAG);

        if (sa.length < 25) {
            // A line that is too short yields null, the same result as a rejected or malformed
            // record.
            return (null);
        } else {
            DialupEventInfo de = null;

            try {
                de = new DialupEventInfo();

                int i = 0;

                // 登录名
                de.strLogin = sa[i++];
                // Each field follows this pattern, where an empty item becomes null so that absent
                // values are stored as null instead of empty text.
                if ((de.strLogin != null) && de.strLogin.length() == 0) {
                    de.strLogin = null;
                }
                // A login that is empty or only whitespace drops the whole record, even though
                // such a login as "  " passes the empty check above.
                if (de.strLogin == null || de.strLogin.trim().equals("")) {
                    return null; // 用户名为空的过滤
                }

                // 分配的IP地址
                de.strIpAddr = sa[i++];
                if ((de.strIpAddr != null) && de.strIpAddr.length() == 0) {
                    de.strIpAddr = null;
                }

                // 主叫号码
                de.strCallingStationId = sa[i++];
                if ((de.strCallingStationId != null)
                        && de.strCallingStationId.length() == 0) {
                    de.strCallingStationId = null;
                }

                // 事件类型
                de.strTerminateCause = sa[i++];
                if ((de.strTerminateCause != null)
                        && de.strTerminateCause.length() == 0) {
                    de.strTerminateCause = null;
                }

                // 会话开始时间
                de.strStartT = getStartT(sa[i++], sa[i++]);
                // The start time is two items, time (item 4) then date (item 5), as toBSSString
                // writes them.
                if ((de.strStartT != null) && de.strStartT.length() == 0) {
                    de.strStartT = null;
                }

                // 会话结束时间
                de.strStopT = sa[i++];
                // The stop time is kept as given, with no format check, unlike the start time,
                // which getStartT validates.
                if ((de.strStopT != null) && de.strStopT.length() == 0) {
                    de.strStopT = null;
                }

                // 上网时长(秒)
                de.strSpeed = sa[i++];
                if ((de.strSpeed != null) && de.strSpeed.length() == 0) {
                    de.strSpeed = null;
                }

                // 服务种类
                de.strDialupStatus = sa[i++];
                if ((de.strDialupStatus != null)
                        && de.strDialupStatus.length() == 0) {
                    de.strDialupStatus = null;
                }

                // NAS端口ID(SessionID)
                de.strSessionId = sa[i++];
                if ((de.strSessionId != null) && de.strSessionId.length() == 0) {
                    de.strSessionId = null;
                }

                // NAS端口
                de.strNasPort = sa[i++];
                if (de.strNasPort != null) {
                    if (de.strNasPort.length() == 0) {
                        de.strNasPort = null;
                    } else {
                        // A NAS port longer than six characters is cut to its first six, so
                        // "1234567" is stored as "123456".
                        if (de.strNasPort.length() > 6) {
                            de.strNasPort = de.strNasPort.substring(0, 6);
                        }
                    }
                }

                // NAS端口类型
                de.strNasPortType = sa[i++];
                if ((de.strNasPortType != null)
                        && de.strNasPortType.length() == 0) {
                    de.strNasPortType = null;
                }

                // 漫游标识 scope 自定义
                de.strRoamFlag = sa[i++];
                if ((de.strRoamFlag != null) && de.strRoamFlag.length() == 0) {
                    de.strRoamFlag = null;
                }

                // NAS的IP地址(交换机)
                de.strNasIp = sa[i++];
                if ((de.strNasIp != null) && de.strNasIp.length() == 0) {
                    de.strNasIp = null;
                }

                // 时区
                de.strTimeZone = sa[i++];
                if ((de.strTimeZone != null) && de.strTimeZone.length() == 0) {
                    de.strTimeZone = null;
                }

                // DNIS
                de.strDnis = sa[i++];
                if ((de.strDnis != null) && de.strDnis.length() == 0) {
                    de.strDnis = null;
                }

                // 远端地址
                de.strDescr = sa[i++];
                if ((de.strDescr != null) && de.strDescr.length() == 0) {
                    de.strDescr = null;
                }

                // 网络数描述
                de.strNetwork = sa[i++];
                if ((de.strNetwork != null) && de.strNetwork.length() == 0) {
                    de.strNetwork = null;
                }

                // 上行包数
                de.strInputPackets = sa[i++];
                if ((de.strInputPackets != null)
                        && de.strInputPackets.length() == 0) {
                    de.strInputPackets = null;
                }

                // 上行流量(字节)
                de.strInputOctets = sa[i++];
                // The counters are read as input packets, input octets, output packets and output
                // octets; toBSSString writes them in the same packet-before-octet order.
                if ((de.strInputOctets != null)
                        && de.strInputOctets.length() == 0) {
                    de.strInputOctets = null;
                }

                // 下行包数
                de.strOutputPackets = sa[i++];
                if ((de.strOutputPackets != null)
                        && de.strOutputPackets.length() == 0) {
                    de.strOutputPackets = null;
                }

                // 下行流量(字节)
                de.strOutputOctets = sa[i++];
                if ((de.strOutputOctets != null)
                        && de.strOutputOctets.length() == 0) {
                    de.strOutputOctets = null;
                }

                // V6字段截短
                if (sa.length >= 27) {
                    // Items 22 to 26 form the V6 block, read only when the line has 27 or more
                    // items. Otherwise the V6 fields stay null.
                    de.strIPv6 = sa[i++];
                    if ((de.strIPv6 != null) && de.strIPv6.length() == 0) {
                        de.strIPv6 = null;
                    }

                    de.strIPv6In = sa[i++];
                    if ((de.strIPv6In != null) && de.strIPv6In.length() == 0) {
                        de.strIPv6In = null;
                    }

                    de.strIPv6Out = sa[i++];
                    if ((de.strIPv6Out != null) && de.strIPv6Out.length() == 0) {
                        de.strIPv6Out = null;
                    }

                    de.strIPv6InPackets = sa[i++];
                    if ((de.strIPv6InPackets != null)
                            && de.strIPv6InPackets.length() == 0) {
                        de.strIPv6InPackets = null;
                    }

                    de.strIPv6OutPackets = sa[i++];
                    if ((de.strIPv6OutPackets != null)
                            && de.strIPv6OutPackets.length() == 0) {
                        de.strIPv6OutPackets = null;
                    }
                }

                // 保存原始的Data字段
                de.strData = strLine;
            } catch (Exception ex) {
                // Any runtime failure while filling fields, such as an index past the end, is
                // reported only as a null result.
                de = null;
            }

            return (de);
        }
    }

    /**
     * Writes the fields in the order parseBSSString reads them, the start as two items (time, date),
     * with null written as empty. The five V6 items are always written.
     */
    public String toBSSString() {
        // Every field is written even when null, as an empty item, so the line always has 27 items
        // that parseBSSString can index.
        StringBuffer sb = new StringBuffer();

        sb.append((strLogin != null) ? strLogin : "").append(DIV_FLAG);
        sb.append((strIpAddr != null) ? strIpAddr : "").append(DIV_FLAG);
        sb.append((strCallingStationId != null) ? strCallingStationId : "")
                .append(DIV_FLAG);
        sb.append((strTerminateCause != null) ? strTerminateCause : "")
                .append(DIV_FLAG);
        // 会话开始时间: time HH:mm:ss, then date yyMMdd, from the digits of either start form
        String strStart = (strStartT != null) ? strStartT.replaceAll("[^0-9]", "") : "";
        // strStartT must hold at least 14 digits after the non-digits are removed. For the digit
        // string yyyyMMddHHmmssSSS, positions 8 to 14 give HH:mm:ss and positions 2 to 8 give
        // yyMMdd, so the century and the milliseconds are dropped.
        sb.append(strStart.length() == 0 ? "" : strStart.substring(8, 10) + ":"
                + strStart.substring(10, 12) + ":" + strStart.substring(12, 14)).append(DIV_FLAG);
        sb.append(strStart.length() == 0 ? "" : strStart.substring(2, 8)).append(DIV_FLAG);
        sb.append((strStopT != null) ? strStopT : "").append(DIV_FLAG);
        sb.append((strSpeed != null) ? strSpeed : "").append(DIV_FLAG);
        sb.append((strDialupStatus != null) ? strDialupStatus : "").append(
                DIV_FLAG);
        sb.append((strSessionId != null) ? strSessionId : "").append(DIV_FLAG);
        sb.append((strNasPort != null) ? strNasPort : "").append(DIV_FLAG);
        sb.append((strNasPortType != null) ? strNasPortType : "").append(
                DIV_FLAG);
        sb.append((strRoamFlag != null) ? strRoamFlag : "").append(DIV_FLAG);
        sb.append((strNasIp != null) ? strNasIp : "").append(DIV_FLAG);
        sb.append((strTimeZone != null) ? strTimeZone : "").append(DIV_FLAG);
        sb.append((strDnis != null) ? strDnis : "").append(DIV_FLAG);
        sb.append((strDescr != null) ? strDescr : "").append(DIV_FLAG);
        sb.append((strNetwork != null) ? strNetwork : "").append(DIV_FLAG);
        sb.append((strInputPackets != null) ? strInputPackets : "").append(
                DIV_FLAG);
        sb.append((strInputOctets != null) ? strInputOctets : "").append(
                DIV_FLAG);
        sb.append((strOutputPackets != null) ? strOutputPackets : "").append(
                DIV_FLAG);
        sb.append((strOutputOctets != null) ? strOutputOctets : "").append(
                DIV_FLAG);

        // V6字段截短
        sb.append((strIPv6 != null) ? strIPv6 : "").append(DIV_FLAG);
        sb.append((strIPv6In != null) ? strIPv6In : "").append(DIV_FLAG);
        sb.append((strIPv6Out != null) ? strIPv6Out : "").append(DIV_FLAG);
        sb.append((strIPv6InPackets != null) ? strIPv6InPackets : "").append(
                DIV_FLAG);
        sb.append((strIPv6OutPackets != null) ? strIPv6OutPackets : "").append(
                DIV_FLAG);

        // The line ends with a separator and then one space, so the final IPv6 item is never at
        // the end of the line.
        sb.append(" ");

        return (sb.toString());
    }

    /**
     * Needs an 8-character time and a 6-character date, otherwise it returns null. It builds "20"
     * + date + time + ".000", so the time is copied as given. A start written by toBSSString
     * carries colons, for example "20yyMMddHH:mm:ss.000", and toBSSString strips them again by
     * taking only the digits.
     */
    private static String getStartT(String strTime, String strDate) {
        // yyyyMMDDHHmmSS.SSS
        if ((strTime == null) || (strDate == null)) {
            return (null);
        }

        if (strTime.length() != 8 || strDate.length() != 6) {
            return (null);
        }

        StringBuffer sb = new StringBuffer();
        sb.append("20").append(strDate).append(strTime).append(".")
                .append("000");

        return (sb.toString());
    }

    /**
     * Turns a logoff record into a billable event, using only the listed terminate causes; other
     * causes yield no record.
     */
    public static DialupEventInfo parseRadiusPacket(DialupDownInfo diD) {
        if (diD == null) {
            return (null);
        }

        // 如果失败则不计费，不生产话单
        if (!diD.strAcctTerminateCause.equals("8")
                && !diD.strAcctTerminateCause.equals("1")) {
            return (null);
        }

        DialupEventInfo de = null;

        try {
            de = new DialupEventInfo();

            de.strLogin = diD.strLogin;
            // A missing or empty login rejects the record, just as parseBSSString does.
            if ((diD.strLogin == null) || diD.strLogin.equals("")) {
                return (null);
            }

            de.strIpAddr = diD.strIpAddr;
            de.strNasIp = diD.strNasIp;
            de.strSessionId = diD.strSessionId;
            de.strCallingStationId = diD.strCallingStationId;

            de.strTerminateCause = diD.strAcctTerminateCause;
            if (de.strTerminateCause == null) {
                de.strTerminateCause = "";
            }
            // 开始时间 = 当前时间 - 会话时长
            de.strStartT = JTools.getTimeStr(new Date(System.currentTimeMillis()
                    - Long.parseLong(diD.strSessionT) * 1000L), STR_TIME_FORMAT);
            de.strStopT = diD.strStopT;
            de.strSpeed = diD.strSessionT;
            // 计费号码类别字段未知
            de.strDialupStatus = diD.strClass.trim();

            de.strNasPort = diD.strNasPort;

            // NasPortType未知
            de.strRoamFlag = "";
            de.strPriceLevel = "";
            de.strTimeZone = "";

            de.strDnis = diD.strDnis;

            de.strInputPackets = diD.strInputPackets;
            de.strInputOctets = diD.strInputOctets;
            de.strOutputPackets = diD.strOutputPackets;
            de.strOutputOctets = diD.strOutputOctets;

            // V6字段截短
            de.strIPv6 = diD.strIpV6Addr;
            de.strIPv6In = diD.strIpV6InputOctets;
            de.strIPv6Out = diD.strIpV6OutputOctets;
            de.strIPv6InPackets = diD.strIpV6InputPackets;
            de.strIPv6OutPackets = diD.strIpV6OutputPackets;

            // The fixed "0" ids make getTableName end in "_0" for every record built here.
            de.strAccountId0 = "0";
            de.strServiceId0 = "0";
            // 保存原始的Data字段
            de.strData = diD.strData;
        } catch (Exception ex) {
            // Any failure during the copy discards the partly filled record.
            de = null;
        }

        return (de);
    }

    /**
     * Parses a char-1 separated logoff line and converts it. The cast holds because
     * DialupDownInfo.parse returns only a DialupDownInfo or null, and a null from it gives a null
     * event.
     */
    public static DialupEventInfo parseRadiusPacket(String strLine) {
        DialupDownInfo diD = (DialupDownInfo) DialupDownInfo.parse(strLine);

        return (parseRadiusPacket(diD));
    }

    public static void main(String[] args) {

    }

}
