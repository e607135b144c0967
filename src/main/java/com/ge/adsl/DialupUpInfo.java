/*
 * Models a logon record as string fields and converts it to and from one line separated by the
 * char-1 DIV_FLAG. toString writes the type flag "0" and then nine fields, with the IPv6 address
 * last. parse accepts exactly 9 or 10 items, so the IPv6 address is optional. getKey uses the same
 * login|session form as the logoff record, so the logon and logoff of one session produce equal
 * keys.
 */
package com.ge.adsl;

import com.ge.util.JTools;

/**
 * 上线报文
 */
public class DialupUpInfo extends DialupInfo {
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

    // 会话ID
    public String strSessionId = null;

    public String strNASPortId = null;

    public String strNASPort = null;

    public String strNASPortType = null;

    public String strStartT = null; // 上网时间

    // V6 ip地址
    public String strIpV6Addr = null;

    /*
     * 获得对象的惟一标识，以唯一标识对象
     *  BillingId：BILLING
     *  Account：SessionId,Login
     */
    public String getKey() {
        // With login u1 and session s9 this returns "u1|s9", the same value DialupDownInfo.getKey
        // gives for that session.
        return (strLogin + "|" + strSessionId);
    }

    public String toString() {
        // Always writes 10 items, and a null IPv6 address is written as the text "null", which
        // parse then reads back as that string.
        StringBuffer strBuf = new StringBuffer();

        strBuf.append("0"); // 报文类型 1：下线报文  0：上线报文
        strBuf.append(DIV_FLAG); // 分隔符

        strBuf.append(strLogin); // 用户登录名
        strBuf.append(DIV_FLAG); // 分隔符

        strBuf.append(strIpAddr); // 用户IP地址
        strBuf.append(DIV_FLAG); // 分隔符

        strBuf.append(strNasIp); // NAS(交换机)IP地址
        strBuf.append(DIV_FLAG); // 分隔符

        strBuf.append(strSessionId); // 会话ID
        strBuf.append(DIV_FLAG); // 分隔符

        strBuf.append(strNASPortId); // NAS端口ID
        strBuf.append(DIV_FLAG); // 分隔符

        strBuf.append(strNASPort); // NAS端口
        strBuf.append(DIV_FLAG); // 分隔符

        strBuf.append(strNASPortType); // NAS端口类型
        strBuf.append(DIV_FLAG); // 分隔符

        strBuf.append(strStartT);
        strBuf.append(DIV_FLAG); // 分隔符

        // 输出V6 ip地址
        strBuf.append(strIpV6Addr);

        return (strBuf.toString());
    }

    public static DialupInfo parse(String strData) {
        String[] arrItems = JTools.split(strData, DIV_FLAG);

        int parmCount;

    	parmCount = 9;
    	
        // 分割出错
        if (arrItems == null) {
            return null;
        }

        // 判断参数个数
        if (arrItems.length != parmCount && arrItems.length != parmCount + 1) {
            return null;
        }

    	// Only logon lines, which start with "0", are accepted.
    	if (!arrItems[0].equals("0")) {
        	return (null);
        }

        DialupUpInfo diU = new DialupUpInfo();

        diU.strLogin = arrItems[1];
        diU.strIpAddr = arrItems[2];
        diU.strNasIp = arrItems[3];
        diU.strSessionId = arrItems[4];
        diU.strNASPortId = arrItems[5];
        diU.strNASPort = arrItems[6];
        diU.strNASPortType = arrItems[7];
        diU.strStartT = arrItems[8];

        // 输入V6 IP地址
        if (arrItems.length == parmCount + 1) {
            diU.strIpV6Addr = arrItems[9];
        }

        return (diU);
    }

    //---------------------------------------------------------------------------//
    // 测试代码
    //---------------------------------------------------------------------------//

    public static void main(String[] args) {
    // Runs the item-count rule on a fixed count of 11, which fails the 9-or-10 check and prints
    // "0".
    int	fldcount = 11;
    if (fldcount != 9 && fldcount != 10) {
        System.out.println("0");
        return;
    } 
    System.out.println("1");  
    }
}
