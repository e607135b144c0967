/*
 * Counts RADIUS packets per port into the static PORT_MAP. A port is identified by its
 * NAS-IP-Address together with the VCI, VPI and VLAN fields of the ControlInfo that
 * AdslControlInfoAnalyze.parse returns for the packet. The constructor loads the ADSL rule info
 * for strInfranetName before starting a PortTimer. That timer prints and clears the map every
 * nTimerT*1000, and both sides lock the same map.
 */
package com.ge.adsl.collectall.port;

import com.ge.adsl.collectall.CollectGlobalAllInfo;
import com.ge.adsl.collectall.HandleThread;
import com.ge.adsl.parsebinding.AdslControlInfoAnalyze;
import com.ge.adsl.parsebinding.AdslRuleInfoManage;

import java.util.HashMap;
import java.util.Map;

import unnamed.RadiusPacket;
import unnamed.UnknownAttributeException;

public class HandlePortThread extends HandleThread {

	public static Map PORT_MAP = new HashMap();

	public HandlePortThread() {
		// 加载 adsl触发规则
		AdslRuleInfoManage.loadAdslRuleInfoManage(CollectGlobalAllInfo.getCollectGlobalAllInfo().strInfranetName);
		// 定时打印统计
		PortTimer mPortTimer = new PortTimer();
		// With an nTimerT of 60, the timer gets 60000.
		mPortTimer.setTimer(CollectGlobalAllInfo.getCollectGlobalAllInfo().nTimerT * 1000);
		mPortTimer.start();
	}

	/**
	 * Counts the packet for its port key (NAS-IP-Address and the ControlInfo its NAS's rules
	 * give): an Access-Request as Auth, a Start, a Stop.
	 */
	@Override
	protected void runItem(int nItem, RadiusPacket mRadiusPacket) throws UnknownAttributeException {
		// A packet without a NAS-IP-Address is rejected before it is parsed or counted.
		if(mRadiusPacket.getAttribute(NAS_IP_ADDRESS) == null) {
			throw new UnknownAttributeException();
		}
		// A PortStatInfo is built for every packet so its key can be computed. It enters the map
		// only when the key is new; otherwise the existing entry is counted and this object is
		// discarded.
		PortStatInfo mPortStatInfo = new PortStatInfo(mRadiusPacket.getAttribute(NAS_IP_ADDRESS).getValue(),
				AdslControlInfoAnalyze.parse(mRadiusPacket));
		String strKey = mPortStatInfo.getKey();
		// The containsKey check and the put happen under one lock, so two threads seeing the same
		// new key create only one entry.
		synchronized (PORT_MAP) {
			if(PORT_MAP.containsKey(strKey)) {
				mPortStatInfo = (PortStatInfo) PORT_MAP.get(strKey);
			} else {
				PORT_MAP.put(strKey, mPortStatInfo);
			}
			if(nItem == ACCESS_REQUEST) {
				mPortStatInfo.nAuth++;
			} else if(nItem == ACCT_START) {
				mPortStatInfo.nStart++;
			} else if(nItem == ACCT_STOP) {
				mPortStatInfo.nStop++;
			}
		}
	}

}
