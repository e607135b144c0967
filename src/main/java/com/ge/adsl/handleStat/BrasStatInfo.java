/*
 * Holds the start (online) and stop (offline) counts for one BRAS IP, kept as the values of the
 * shared statistics map. Both getTotal and toString use the sum of the two counters.
 */
package com.ge.adsl.handleStat;

/**
 * 按BrasIP统计上网次数和下线次数
 *
 */
public class BrasStatInfo {
	/** BRAS IP */
	public String strIp = null;
	/** 上网次数 */
	public long nStart = 0;
	/** 下线次数 */
	public long nStop = 0;

	/**
	 * 构造函数
	 * @param strIp BrasIP
	 */
	public BrasStatInfo(String strIp) {
		this.strIp = strIp;
	}
	
	/**
	 * 获取总次数
	 * @return 总次数
	 */
	public long getTotal() {
		return nStart+nStop;
	}
	
	/**
	 * toString
	 */
	public String toString() {
		// For example, nStart 3 and nStop 2 give "Ip=<ip>, Total=5, Start=3, Stop=2".
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("Ip="); strBuf.append(strIp); 
		strBuf.append(", Total="); strBuf.append(nStart+nStop);
		strBuf.append(", Start="); strBuf.append(nStart);
		strBuf.append(", Stop="); strBuf.append(nStop);
		return strBuf.toString();
	}
}
