/*
 * Consumes captured buffers from the collect queue, parses each as a RADIUS accounting packet and
 * validates and extracts its session fields into a CollectDialupInfo. Start records go to the
 * start queue and stop records to the stop queue, and each is written to its log. run() is the
 * loop, runItem(DataPacket) parses and routes, and runItem(RadiusPacket, Date) validates and fills
 * the record, returning null for filtered packets. The queues and logs must be set through the
 * setters before start(), and the static counters are shared by every filter thread and read by
 * CollectTimer.
 */
package com.ge.adsl.collect;

import com.ge.adsl.DataPacket;
import com.ge.util.Counter;
import com.ge.util.SynLinkedList;
import com.ge.util.log.Log;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.PacketFactory;
import unnamed.RadiusException;
import unnamed.RadiusPacket;
import unnamed.UnknownAttributeException;

public class FilterRadiusPacketThread extends Thread {

	// Radius属性定义
	// 会话状态类型(起始1,停止2)
	private static final String ACCT_STATUS_TYPE = "Acct-Status-Type";

	// 账号
	private static final String USER_NAME = "User-Name";

	// ipv4地址
	private static final String FRAMED_IP_ADDRESS = "Framed-IP-Address";

	// ipv6地址
	private static final String FRAMED_IPV6_PREFIX = "Framed-IPv6-Prefix";
	
	// Bas设备IP
	private static final String NAS_IP_ADDRESS = "NAS-IP-Address";

	// 会话id
	private static final String ACCT_SESSION_ID = "Acct-Session-Id";

	// 会话时长S
	private static final String ACCT_SESSION_TIME = "Acct-Session-Time";

	// 出口字节数-4
	private static final String ACCT_OUTPUT_OCTETS = "Acct-Output-Octets";

	// 入口字节数-4
	private static final String ACCT_INPUT_OCTETS = "Acct-Input-Octets";

	// 入口字节数-6
	private static final String ACCT_INPUT_OCTETS6 = "HW-Acct-Ipv6-Input-Octets";

	// 出口字节数-6
	private static final String ACCT_OUTPUT_OCTETS6 = "HW-Acct-Ipv6-Output-Octets";
	
	// 入口包数-4
	private static final String ACCT_INPUT_PACKETS = "Acct-Input-Packets";

	// 出口包数-4
	private static final String ACCT_OUTPUT_PACKETS = "Acct-Output-Packets";
	
	// 入口包数-6
	private static final String ACCT_INPUT_PACKETS6 = "HW-Acct-Ipv6-Input-Packets";

	// 出口包数-6
	private static final String ACCT_OUTPUT_PACKETS6 = "HW-Acct-Ipv6-Output-Packets";

	// 入口字节数-4 超过32bit的4294967295后，自动清0，新加一个属性存放翻转记录值
	private static final String Acct_Input_Gigawords = "Acct-Input-Gigawords";

	// 出口字节数-4 超过32bit的4294967295后，自动清0，新加一个属性存放翻转记录值
	private static final String Acct_Output_Gigawords = "Acct-Output-Gigawords";

	// 入口字节数-6 超过32bit的4294967295后，自动清0，新加一个属性存放翻转记录值
	private static final String Acct_Input_Gigawords6 = "HW-Acct-Ipv6-Input-Gigawords";

	// 出口字节数-6 超过32bit的4294967295后，自动清0，新加一个属性存放翻转记录值
	private static final String Acct_Output_Gigawords6 = "HW-Acct-Ipv6-Output-Gigawords";

	// class
	private static final String CLASS = "Class";

	// Acct-Terminate-Cause，断线原因
	private static final String ACCT_TERMINATE_CAUSE = "Acct-Terminate-Cause";

	// NAS端口
	private static final String NAS_PORT = "NAS-Port";

	// NAS端口类型
	private static final String NAS_PORT_TYPE = "NAS-Port-Type";

	// NAS端口Id
	private static final String NAS_PORT_ID = "NAS-Port-Id";

	// 主叫站标识
	private static final String CALLING_STATION_ID_HW = "Calling-Station-Id";

	// 被叫站标识
	private static final String CALLED_STATION_ID = "Called-Station-Id";

	// 客户端MAC地址前缀
	private static final String CLIENT_MAC_ADDRESS = "client-mac-address=";

	private static int CLIENT_MAC_ADDRESS_LEN;

	// 会话延迟时间
	private static final String ACCT_DELAT_TIME = "Acct-Delay-Time";

	// 会话标志
	// 开始
	private static final int ACCT_START = 1;
	// 停止
	private static final int ACCT_STOP = 2;

	private static final String STR_ZERO = "0";

	private static final String STR_EMPTY = "";

	// 统计信息
	public static Counter objTotalCount = new Counter();
	/**
	 * Per counters are cleared on each CollectTimer tick while the Count counters keep running
	 * totals; being static, all filter threads add to the same values.
	 */
	public static Counter objTotalPer = new Counter();
	public static Counter objErrorCount = new Counter();
	public static Counter objErrorPer = new Counter();

	// 网段与BasIP对应关系
	private static Map mFilterBasIP = null;

	static {
		// Read by NAS IP in runItem to fill regionCode; an address with no entry gives a null
		// regionCode.
		mFilterBasIP = new HashMap();
	}

	// 错误日志
	private ErrLog mErrLog = null;

	// 采集到的消息队列
	private SynLinkedList mSynRecList = null;

	// 会话开始消息队列
	private SynLinkedList mCacheStartList = null;

	// 会话结束消息队列
	private SynLinkedList mCacheStopList = null;

	// 会话开始采集日志
	private Log mLogStart = null;

	// 会话结束采集日志
	private Log mLogStop = null;

	public FilterRadiusPacketThread(String name) {
		super();
		setName(name);
		mErrLog = ErrLog.getInit();
	}

	public void setCollectList(SynLinkedList list) {
		mSynRecList = list;
	}

	public void setStartList(SynLinkedList list) {
		mCacheStartList = list;
	}

	public void setStopList(SynLinkedList list) {
		mCacheStopList = list;
	}

	public void setStartLog(Log log) {
		mLogStart = log;
	}

	public void setStopLog(Log log) {
		mLogStop = log;
	}

	@Override
	public void run() {
		while (true) {
			try {

				// Any exception from one item counts as a format error. This includes the
				// UnknownAttributeException for missing fields and a failed parse of a numeric
				// attribute. Packets that runItem drops by returning are counted in the totals
				// only.
				DataPacket objDataPacket = (DataPacket) mSynRecList.removeFirst();

				objTotalCount.increase();
				objTotalPer.increase();

				runItem(objDataPacket);
			} catch (Exception ex) {
				// 格式错误
				objErrorCount.increase();
				objErrorPer.increase();
			}
		}
	}

	private void runItem(DataPacket objDataPacket) throws UnknownAttributeException {
		RadiusPacket packet = null;
		// The record date is the capture time held by the DataPacket, not the processing time.
		long ts = objDataPacket.getDateTime().getTime();
		// 物理数据类型匹配
		try {
			// Buffers that do not parse as RADIUS, or parse to null, are dropped without counting
			// as errors.
			packet = PacketFactory.getPacket(objDataPacket.getDataBuffer());
			if (packet == null)
				return;
		} catch (RadiusException e1) {
			return;
		}
		Date date = new Date();
		date.setTime(ts);
		CollectDialupInfo objDialupInfo = runItem(packet, date);
		// 被过滤的报文
		if (objDialupInfo == null)
			return;

		// Status type 1 goes to the start queue and start log, and 2 to the stop queue and stop
		// log; any other value is dropped after full processing.
		int nAcctStatusType = packet.getAttribute(ACCT_STATUS_TYPE).getValueInt();

		if (nAcctStatusType == ACCT_START) {
			mCacheStartList.addLast(objDialupInfo.toUpInfo().toString());
			objDialupInfo.printlnSessionStart(mLogStart);
		} else if (nAcctStatusType == ACCT_STOP) {
			mCacheStopList.addLast(objDialupInfo.toDownInfo().toString());
			objDialupInfo.printlnSessionEnd(mLogStop);
		}

	}

	/**
	 * Returns null for filtered packets and throws UnknownAttributeException when required
	 * attributes are missing or a value cannot be read. Otherwise it returns a record, even one
	 * whose time or byte counts were judged invalid; in that case those values are zeroed and the
	 * error counters increased.
	 */
	public CollectDialupInfo runItem(RadiusPacket packet, Date date) throws UnknownAttributeException {
		// 标识是否v4
		boolean isV4 = true;

		// 标识账号前三位是否为全零
		boolean isNoInternetAccess = false;

		// 标识是否计为在网用户
		boolean extract = false;

		final String USERID = "001";

		CollectDialupInfo objDialupInfo = new CollectDialupInfo(packet, date);

		// 必要字段校验
		if ((null == packet.getAttribute(NAS_PORT_ID) || null == packet.getAttribute(NAS_PORT)
				|| null == packet.getAttribute(NAS_PORT_TYPE) || null == packet.getAttribute(NAS_IP_ADDRESS)
				|| null == packet.getAttribute(ACCT_STATUS_TYPE))) {
			// NAS-Port-Id, NAS-Port, NAS-Port-Type, NAS-IP-Address and Acct-Status-Type must all
			// be present, because later steps read them without null checks.
			mErrLog.toErrLog(1, packet);
			System.err.println("物理数据最后校验匹配出错！");
			throw new UnknownAttributeException();
		}
		// 获取Framed-IP-Address
		String strIP = null;
		int nFramedIPVer = 0;
		long nFramedIP = 0;
		byte[] byFrameIP0 = null;

		if (packet.getAttribute(FRAMED_IPV6_PREFIX) != null) {
			// An IPv6 prefix marks the packet as not IPv4 and sets the version to the byte length
			// of the prefix text; a Framed-IP-Address present as well then sets the version to 4,
			// while isV4 stays false.
			byFrameIP0 = packet.getAttribute(FRAMED_IPV6_PREFIX).getValue().getBytes();
			nFramedIPVer = byFrameIP0.length;
			isV4 = false;
		}
		if (packet.getAttribute(FRAMED_IP_ADDRESS) != null) {
			try {
				strIP = packet.getAttribute(FRAMED_IP_ADDRESS).getValue();
				nFramedIPVer = 4;
				try {
					// 点分十进制IP转换成整型
					String[] parts = strIP.split("\\.");
					for (int k = 0; k < parts.length; k++) {
						nFramedIP = (nFramedIP << 8) | Long.parseLong(parts[k]);
					}
				} catch (Exception e) {
					// A part that fails to parse is reported and the remaining parts are skipped,
					// keeping the value built so far.
					System.err.println("IP转换成整型出错！");
				}
			} catch (Exception ex) {
				System.err.println("FramedIP获取出错！");
				throw new UnknownAttributeException();
			}
		}
		// 标识是否v4
		objDialupInfo.isV4 = isV4;

		// 获取User-Name
		String str = null;
		if (null != packet.getAttribute(USER_NAME)) {
			str = packet.getAttribute(USER_NAME).getValue();
			if (null != str && str.length() >= 3) {
				// 取前3位变成string
				String userId = str.substring(0, 3);
				String r;
				try {
					Pattern pattern = Pattern.compile("[0-9]*");// 判断是否为数字型
					Matcher isNum = pattern.matcher(userId);
					// Only three digits whose numeric value is 0 set the flag: "000123" parses to
					// 0 and is flagged, while "001x" parses to 1 and is not.
					if (isNum.matches()) {
						Long l = Long.parseLong(userId);
						r = l.toString();// 转成long后转回来去除0
						if ((r.equals(STR_ZERO)) && (!userId.equals(USERID))) {
							isNoInternetAccess = true;
						}
					}
				} catch (Exception e) {
					System.err.println("userId前三位出错！");
					throw new UnknownAttributeException();
				}
			}
			objDialupInfo.userName = str;
		}
		// IPv4 packets from flagged accounts are filtered out; IPv6 packets are kept whatever the
		// account prefix.
		if ((isV4 && isNoInternetAccess)) {
			extract = false;
			return null;
		} else {
			// 计为在网用户
			extract = true;
		}

		if (extract) {
			// 拼接账户IP
			if (isV4) {
				objDialupInfo.v4IdV6Id = Long.toString(nFramedIP);
			}
			// 获取Acct-Session-Id
			objDialupInfo.sId = packet.getAttribute(ACCT_SESSION_ID).getValue();

			// 获取Acct-Session-Time(开始报文没有)
			if (null != packet.getAttribute(ACCT_SESSION_TIME)) {
				// sTime is set only when the attribute is present, and a null sTime gives a
				// duration of 0 below.
				objDialupInfo.sTime = packet.getAttribute(ACCT_SESSION_TIME).getValue();
			}

			// 获取Acct-Input-Octets
			if (isV4) {
				if (null != packet.getAttribute(ACCT_INPUT_OCTETS)) {
					// Only the counters of the packet's address family are read; a non-numeric
					// value throws NumberFormatException, which run() counts as an error.
					objDialupInfo.inOctets = Long.parseLong(packet.getAttribute(ACCT_INPUT_OCTETS).getValue());
				}
			} else {
				if (null != packet.getAttribute(ACCT_INPUT_OCTETS6)) {
					objDialupInfo.inOctets6 = Long.parseLong(packet.getAttribute(ACCT_INPUT_OCTETS6).getValue());
				}
			}

			// 获取Acct-Output-Octets
			if (isV4) {
				if (null != packet.getAttribute(ACCT_OUTPUT_OCTETS)) {
					objDialupInfo.outOctets = Long.parseLong(packet.getAttribute(ACCT_OUTPUT_OCTETS).getValue());
				}
			} else {
				if (null != packet.getAttribute(ACCT_OUTPUT_OCTETS6)) {
					objDialupInfo.outOctets6 = Long.parseLong(packet.getAttribute(ACCT_OUTPUT_OCTETS6).getValue());
				}
			}

			// 获取Acct-Terminate-Cause
			if (null != packet.getAttribute(ACCT_TERMINATE_CAUSE)) {
				objDialupInfo.stopCode = Integer.parseInt(packet.getAttribute(ACCT_TERMINATE_CAUSE).getValue());
			}

			// 从NAS-IP-Address获取省市信息
			objDialupInfo.basIp = packet.getAttribute(NAS_IP_ADDRESS).getValue();
			objDialupInfo.regionCode = (String) mFilterBasIP.get(objDialupInfo.basIp);

			// 获取NAS-Port
			objDialupInfo.nasPort = packet.getAttribute(NAS_PORT_ID).getValue();

			// 获取NAS-IP-Address
			objDialupInfo.nasIp = packet.getAttribute(NAS_IP_ADDRESS).getValue();

			// 获取NAS-Port-Type
			objDialupInfo.nasPortType = packet.getAttribute(NAS_PORT_TYPE).getValueInt();

			// 获取trueStart
			if (isV4) {
				// trueStart is set only for IPv4 records, and is true when the status type is 1.
				objDialupInfo.trueStart = isTrueStart(String.valueOf(packet.getAttribute(ACCT_STATUS_TYPE).getValueInt()));
			}

			// 上网时长检测是否合法
			objDialupInfo.duration = objDialupInfo.sTime == null ? 0 : (int) Long.parseLong(objDialupInfo.sTime);

			// A negative duration logs code 2, zeroes the duration and all byte counts and counts
			// an error, but the record is still returned and queued.
			if (objDialupInfo.duration < 0) {
				mErrLog.toErrLog(2, packet);
				System.err.println("会话时长有误！");

				// 当异常情况时候的特殊处理
				objDialupInfo.inOctets = 0;
				objDialupInfo.outOctets = 0;
				objDialupInfo.outOctets6 = 0;
				objDialupInfo.inOctets6 = 0;
				objDialupInfo.duration = 0;
				objErrorCount.increase();
				objErrorPer.increase();

			} else if (objDialupInfo.sTime != null) {
				// With a session time present, IPv6 counts are multiplied by 8 only when no count
				// is negative; a product that overflows to a negative value becomes 0, e.g. 1000
				// becomes 8000.
				if (objDialupInfo.inOctets < 0 || objDialupInfo.outOctets < 0 || objDialupInfo.outOctets6 < 0
						|| objDialupInfo.inOctets6 < 0) {
					System.err.println("会话字节数有误！");
				} else {
					// ipv6字节数*8
					if (objDialupInfo.inOctets6 * 8 < 0) {
						objDialupInfo.inOctets6 = 0;
					} else {
						objDialupInfo.inOctets6 = objDialupInfo.inOctets6 * 8;
					}
					if (objDialupInfo.outOctets6 * 8 < 0) {
						objDialupInfo.outOctets6 = 0;
					} else {
						objDialupInfo.outOctets6 = objDialupInfo.outOctets6 * 8;
					}
				}
				// 如果duration,inOctets,inOctets6，outOctets，outOctets6全为0
				if (objDialupInfo.duration == 0) {
					// A zero duration with all four byte counts zero logs code 1 and counts an
					// error, yet the record is still returned.
					if (objDialupInfo.inOctets == 0 && objDialupInfo.inOctets6 == 0 && objDialupInfo.outOctets == 0
							&& objDialupInfo.outOctets6 == 0) {
						mErrLog.toErrLog(1, packet);
						System.err.println("会话时长、字节数不能全为空！");

						// 当异常情况时候的特殊处理
						objDialupInfo.inOctets = 0;
						objDialupInfo.outOctets = 0;
						objDialupInfo.outOctets6 = 0;
						objDialupInfo.inOctets6 = 0;
						objDialupInfo.duration = 0;
						objErrorCount.increase();
						objErrorPer.increase();
					}
				}
			}
			// 记录用户IP及IP版本
			objDialupInfo.userIp = nFramedIP;
			// userIp is the integer IPv4 address, or 0 without a Framed-IP-Address; framedIp holds
			// the version worked out above.
			objDialupInfo.framedIp = nFramedIPVer;

		} // if(extract)
		return objDialupInfo;
	}

	// 计算V4字节总数
	@SuppressWarnings("unused")
	private String mathAcctOctets(String strOctets, String strGigawords) {
		// 向左移动32位再与octets拼接
		long value = 0;
		// Combines a 32-bit octet count with its wrap count as gigawords * 2^32 + octets, e.g.
		// gigawords 1 and octets 5 give 4294967301.
		value = (1l << 32) * Long.valueOf(strGigawords).longValue() + Long.valueOf(strOctets).longValue();
		strOctets = String.valueOf(value);
		return strOctets;
	}

	// 判断是否真正上线报文
	private boolean isTrueStart(String strStatusType) {
		if (strStatusType.equals(String.valueOf(ACCT_START))) {
			return true;
		} else {
			return false;
		}
	}
}
