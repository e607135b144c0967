/*
 * Each test starts com.AllCollect in its own folder with an AdslCollectAll.ini naming one
 * HandleClass, and waits for its first CollectTotal output. It then sends one Access-Request to
 * the auth port and four accounting packets to the accounting port, and sums the Auth, Start and
 * Stop counts from every report line by key. The sums are rendered as a TreeMap string, so the
 * keys come out sorted, and compared with the expected one. count's finally block kills the child
 * once it has been started.
 */
package com.ge.adsl.collectall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ge.adsl.BillingRun;
import com.ge.test.ExampleRadiusClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jradius.client.RadiusClient;
import net.jradius.dictionary.Attr_NASIPAddress;
import net.jradius.packet.AccessRequest;
import net.jradius.packet.AccountingRequest;
import net.jradius.packet.attribute.AttributeFactory;
import net.jradius.packet.attribute.AttributeList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * AllCollect (com.AllCollect) as a subprocess capturing on lo (needs root and libpcap), ini in a
 * temp dir: an Access-Request, two Starts (the second from another NAS) and a Stop sent twice are
 * counted per key by the HandleClass's timer, the repeated Stop once.
 */
public class AllCollectTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final Pattern REPORT = Pattern.compile("\t(.+?), Total=\\d+, Auth=(\\d+), Start=(\\d+), Stop=(\\d+)");

	/** @return key -> "Auth Start Stop", summed over the reports */
	private Map count(String strHandleClass, String strExpect, File mDir) throws Exception {
		// Two free UDP ports are read before their sockets close: CollectPort1 receives the
		// Access-Request and CollectPort2 the accounting packets.
		DatagramSocket u1 = new DatagramSocket(0);
		DatagramSocket u2 = new DatagramSocket(0);
		int nAuthPort = u1.getLocalPort();
		int nAcctPort = u2.getLocalPort();
		u1.close();
		u2.close();
		FileWriter w = new FileWriter(new File(mDir, "AdslCollectAll.ini"));
		w.write("[Global]\nNetworkName=lo\nCollectPort1=" + nAuthPort + "\nCollectPort2=" + nAcctPort
				+ "\nServerIp=127.0.0.1\nTimerT=1\nHandleClass=" + strHandleClass + "\nInfranetName=PIN74\n");
		w.close();
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				mDir + File.separator + File.pathSeparator + System.getProperty("java.class.path"), "com.AllCollect");
		pb.directory(mDir).redirectErrorStream(true);
		Process mAllCollect = pb.start();
		try {
			final BufferedReader r = new BufferedReader(new InputStreamReader(mAllCollect.getInputStream()));
			final List arrLine = new ArrayList();
			// Collects every output line under a lock on arrLine, which both the start wait and
			// the summing loop read.
			Thread mDrain = new Thread() {
				public void run() {
					try {
						String strLine;
						while ((strLine = r.readLine()) != null)
							synchronized (arrLine) {
								arrLine.add(strLine);
							}
					} catch (Exception e) {
					}
				}
			};
			mDrain.setDaemon(true);
			mDrain.start();
			// The timer starts once the capture is open.
			boolean bStarted = false;
			for (long nEnd = System.currentTimeMillis() + 30000; !bStarted && System.currentTimeMillis() < nEnd; Thread.sleep(50))
				synchronized (arrLine) {
					bStarted = arrLine.toString().contains("CollectTotal");
				}
			assertTrue("AllCollect started", bStarted);

			// Loads the jradius dictionary so the attributes below can be created by name.
			AttributeFactory.loadAttributeDictionary("net.jradius.dictionary.AttributeDictionaryImpl");
			RadiusClient mAuth = new RadiusClient(InetAddress.getByName("127.0.0.1"), "testing123", nAuthPort, nAcctPort, 1);
			AttributeList attrs = new AttributeList();
			attrs.add(AttributeFactory.newAttribute("User-Name", "test_user_01", "="));
			attrs.add(AttributeFactory.newAttribute("NAS-IP-Address", "127.0.0.2", "="));
			mAuth.send(new AccessRequest(mAuth, attrs));
			mAuth.close();
			ExampleRadiusClient mClient = new ExampleRadiusClient("127.0.0.1", nAcctPort, false);
			mClient.send(mClient.getAttributes(AccountingRequest.ACCT_STATUS_START, "test_user_01", "S1", "10.0.0.1"));
			mClient.send(mClient.getAttributes(AccountingRequest.ACCT_STATUS_STOP, "test_user_01", "S1", "10.0.0.1"));
			mClient.send(mClient.getAttributes(AccountingRequest.ACCT_STATUS_STOP, "test_user_01", "S1", "10.0.0.1"));
			attrs = mClient.getAttributes(AccountingRequest.ACCT_STATUS_START, "test_user_02", "S2", "10.0.0.2");
			attrs.remove(Attr_NASIPAddress.TYPE);
			attrs.add(AttributeFactory.newAttribute("NAS-IP-Address", "203.0.113.17", "="));
			mClient.send(attrs);

			// A report covers one interval, so the packets may spread over two.
			Map mCount = new TreeMap();
			long nEnd = System.currentTimeMillis() + 15000;
			// Rebuilds the sums from all lines every 100 ms until their string equals strExpect or
			// 15 s pass, then returns the last map, so a miss shows up in the caller's
			// assertEquals.
			while (!mCount.toString().equals(strExpect) && System.currentTimeMillis() < nEnd) {
				Thread.sleep(100);
				// Both maps start empty on each pass because all lines are summed again; keeping
				// them would count earlier reports twice.
				mCount.clear();
				Map mSum = new TreeMap();
				synchronized (arrLine) {
					for (int n = 0; n < arrLine.size(); n++) {
						Matcher m = REPORT.matcher((String) arrLine.get(n));
						if (!m.find())
							continue;
						// For each key, slots 0, 1 and 2 hold Auth, Start and Stop, so a key's
						// reports from successive intervals add up here.
						int[] arrSum = (int[]) mSum.get(m.group(1));
						if (arrSum == null)
							mSum.put(m.group(1), arrSum = new int[3]);
						for (int i = 0; i < 3; i++)
							arrSum[i] += Integer.parseInt(m.group(i + 2));
					}
				}
				for (Object objKey : mSum.keySet()) {
					int[] arrSum = (int[]) mSum.get(objKey);
					mCount.put(objKey, arrSum[0] + " " + arrSum[1] + " " + arrSum[2]);
				}
			}
			return mCount;
		} finally {
			mAllCollect.destroyForcibly();
			mAllCollect.waitFor();
		}
	}

	@Test
	public void perBras() throws Exception {
		String strExpect = "{Ip=127.0.0.1=0 1 1, Ip=127.0.0.2=1 0 0, Ip=203.0.113.17=0 1 0}";
		assertEquals(strExpect, count("com.ge.adsl.collectall.bras.HandleBrasThread", strExpect, tmp.newFolder()).toString());
	}

	@Test
	public void perLogin() throws Exception {
		// test_user_01 gets the Access-Request, its Start and its Stop, while test_user_02 gets
		// only its Start.
		String strExpect = "{Login=test_user_01=1 1 1, Login=test_user_02=0 1 0}";
		assertEquals(strExpect, count("com.ge.adsl.collectall.log.HandleLogThread", strExpect, tmp.newFolder()).toString());
	}

	/**
	 * The shipped port binding rules (parsebinding/rules.jnap, put in through jnap) on the billing
	 * stand-in, pool PIN74 of Infranet.ini in AllCollect's working directory: the Huawei NAS
	 * 203.0.113.17 takes VCI from NAS-Port and the VLANs from NAS-Port-Id; NASes with no rule
	 * count under their address alone.
	 */
	@Test
	public void perPort() throws Exception {
		BillingRun billing = new BillingRun();
		try {
			File dir = tmp.newFolder();
			// The rules and Infranet.ini go into the folder before count starts AllCollect there.
			billing.loadRules(dir);
			billing.infranetIni(dir);

			String strPortId = "eth 0/1/0/1:100.1000";
			// Key fields are joined by |, and a NAS with no rule gets null for all five fields
			// after its address.
			String strExpect = "{Key=127.0.0.1|null|null|null|null|null=0 1 1, Key=127.0.0.2|null|null|null|null|null=1 0 0, "
					+ "Key=203.0.113.17|1024|null|" + strPortId + "|" + strPortId + "|" + strPortId + "=0 1 0}";
			assertEquals(strExpect, count("com.ge.adsl.collectall.port.HandlePortThread", strExpect, dir).toString());
		} finally {
			billing.close();
		}
	}
}
