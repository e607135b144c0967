package com.ge.adsl.parsebinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ge.adsl.BillingRun;
import com.ge.adsl.DialupDownInfo;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;

import net.jradius.packet.AccountingRequest;
import net.jradius.packet.RadiusFormat;
import net.jradius.packet.attribute.AttributeFactory;
import net.jradius.packet.attribute.AttributeList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.PacketFactory;

/**
 * The rules as ParseMain loads them: the billing stand-in on a free port, the shipped rules
 * (parsebinding/rules.jnap) put in through jnap, pool "PIN74" from the shipped Infranet.ini in the
 * working directory. ParseMain's sample record (Huawei NAS), a RADIUS packet from the RedBack NAS,
 * and a NAS with no rule.
 */
public class ParseBindingTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void rulesFromBillingServerGiveControlInfo() throws Exception {
		BillingRun billing = new BillingRun();
		String strUserDir = System.getProperty("user.dir");
		try {
			File dir = tmp.getRoot();
			billing.loadRules(dir);
			billing.infranetIni(dir);
			System.setProperty("user.dir", dir.getPath());
			// from a daemon thread, so the hourly reload thread it starts is a daemon too
			final boolean[] loaded = new boolean[1];
			Thread load = new Thread() {
				public void run() {
					loaded[0] = AdslRuleInfoManage.loadAdslRuleInfoManage("PIN74");
				}
			};
			load.setDaemon(true);
			load.start();
			load.join(30000);
			assertTrue(loaded[0]);
		} finally {
			System.setProperty("user.dir", strUserDir);
		}

		DialupDownInfo mDialupDownInfo = new DialupDownInfo();
		mDialupDownInfo.strNasIp = "203.0.113.17";
		mDialupDownInfo.strNasPort = "-1586052316";
		mDialupDownInfo.strNasPortId = "slot=5;subslot=0;port=1;vlanid=804;vlanid2=1900;";
		String strPortId = mDialupDownInfo.strNasPortId;
		assertEquals("Vci:-1586052316,Vpi:null,Vlan:" + strPortId + ",PVlan:" + strPortId + ",SVlan:" + strPortId,
				AdslControlInfoAnalyze.parse(mDialupDownInfo).toDescrString());

		AttributeFactory.loadAttributeDictionary("net.jradius.dictionary.AttributeDictionaryImpl");
		AttributeList attrs = new AttributeList();
		attrs.add(AttributeFactory.newAttribute("Acct-Status-Type", "Start", "="));
		attrs.add(AttributeFactory.newAttribute("NAS-IP-Address", "203.0.113.15", "="));
		attrs.add(AttributeFactory.newAttribute("NAS-Port", "1024", "="));
		attrs.add(AttributeFactory.newAttribute("NAS-Port-Id", "eth 0/1/0/1:100.1000", "="));
		ByteBuffer buffer = ByteBuffer.allocate(4096);
		RadiusFormat.getInstance().packPacket(new AccountingRequest(attrs), "testing123", buffer, true);
		byte[] data = Arrays.copyOf(buffer.array(), buffer.position());
		assertEquals("Vci:1024,Vpi:1024,Vlan:eth 0/1/0/1:100.1000,PVlan:null,SVlan:null",
				AdslControlInfoAnalyze.parse(PacketFactory.getPacket(data)).toDescrString());

		mDialupDownInfo.strNasIp = "203.0.113.99";
		assertEquals("Vci:null,Vpi:null,Vlan:null,PVlan:null,SVlan:null", AdslControlInfoAnalyze.parse(mDialupDownInfo).toDescrString());
		billing.close();
	}
}
