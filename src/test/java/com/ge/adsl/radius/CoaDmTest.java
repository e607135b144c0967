package com.ge.adsl.radius;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.tinyradius.packet.RadiusPacket;
import org.tinyradius.util.RadiusClient;

import com.ge.adsl.radius.coa.TestCoa;
import com.ge.adsl.radius.dm.TestDm;

import standin.NasStandIn;

/**
 * The CoA and Disconnect requests TestCoa and TestDm build (Redback attributes from the shipped
 * dictionary, DmRequest), sent as their mains send them, to the NAS stand-in on a free port.
 */
public class CoaDmTest {

	private static final String SECRET = "<radius-secret>";

	private NasStandIn nas;

	@Before
	public void startNas() throws Exception {
		nas = new NasStandIn(0, SECRET);
		Thread thread = new Thread(nas);
		thread.setDaemon(true);
		thread.start();
	}

	@After
	public void stopNas() {
		nas.close();
	}

	private RadiusPacket send(RadiusPacket request) throws Exception {
		RadiusClient rc = new RadiusClient("127.0.0.1", SECRET);
		rc.setRetryCount(1);
		rc.setSocketTimeout(3000);
		return rc.communicate(request, nas.getPort());
	}

	@Test
	public void coaAndDisconnectAreAcked() throws Exception {
		assertEquals(RadiusPacket.COA_ACK, send(TestCoa.getCoa("", "")).getPacketType());
		assertEquals(RadiusPacket.DISCONNECT_ACK, send(TestDm.getDm("Acct-Session-Id", "0123456789")).getPacketType());
	}
}
