/*
 * Each test starts com.Collect in a fresh temp folder with a generated AdslCollect.ini and
 * AlteonCollect.ini, plus two in-process AlteonClient receivers on their own ports, and waits for
 * the child's CollectTotal line before sending. RADIUS packets then go to the collect port. The
 * child writes Start.log, Stop.log and PackageErr.log under log/, and the records it forwards are
 * drained from the receivers' SynLinkedLists and parsed with DialupInfo.parse. stopCollect runs in
 * finally so the child JVM ends with each test.
 */
package com.ge.adsl.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ge.adsl.DialupDownInfo;
import com.ge.adsl.DialupInfo;
import com.ge.adsl.DialupUpInfo;
import com.ge.test.ExampleRadiusClient;
import com.ge.util.SynLinkedList;
import com.ge.util.commons.alteon.AlteonClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.jradius.dictionary.Attr_NASPortId;
import net.jradius.packet.AccountingRequest;
import net.jradius.packet.attribute.AttributeList;

import org.junit.Test;

/**
 * Collect (com.Collect) as a subprocess with the shipped-style ini on 127.0.0.1 in a temp dir:
 * ExampleRadiusClient's Start and Stop packets reach the start/stop logs, and the records reach
 * AlteonClient receivers standing in for Filter.
 */
public class CollectTest {
	/**
	 * Static, so receiver names RECV_0, RECV_1 and so on keep counting up across tests in one JVM,
	 * and no two receivers share a name.
	 */
	private static int nReceiver = 0;

	private File mDir;

	private Process mCollect;

	private SynLinkedList mStart;

	private SynLinkedList mStop;

	/**
	 * Returns the port the RADIUS client must send to: the TCP port for SocketCollectMode, and the
	 * UDP port otherwise, including sniffer mode.
	 */
	private int startCollect(String strMode) throws Exception {
		mDir = Files.createTempDirectory("collect").toFile();
		DatagramSocket u = new DatagramSocket(0);
		// the TCP ports (collect, two receivers) taken while all their sockets are open, so they differ
		ServerSocket t = new ServerSocket(0), r1 = new ServerSocket(0), r2 = new ServerSocket(0);
		int nPort = strMode.equals("SocketCollectMode") ? t.getLocalPort() : u.getLocalPort();
		int[] arrRecvPort = { r1.getLocalPort(), r2.getLocalPort() };
		// All four sockets close only after their ports are read, so the child JVM and the
		// receivers can bind those ports.
		u.close();
		t.close();
		r1.close();
		r2.close();
		// ServerPort repeats CollectPort, and the log paths are relative to mDir, the child's
		// working directory, which is where readLines looks.
		write("AdslCollect.ini", "[Global]\nCollectMode=com.ge.adsl.collect.collectmode." + strMode
				+ "\nNetworkName=lo\nCollectPort=" + nPort + "\nFilterThreadSize=2\nPackageErrLog=log/PackageErr.log\n"
				+ "SessionTimeErrLog=log/SessionTimeErr.log\nStartPacketLog=log/Start.log\nStopPacketLog=log/Stop.log\nTimerT=1\n"
				+ "PacketProtocol=udp\nPacketMaxLength=2048\nObtainPacketTimeOut=1000\nServerIp=127.0.0.1\nServerPort=" + nPort + "\n");
		StringBuilder sb = new StringBuilder();
		String[] arrName = { "COLLECT_ALTEON_START", "COLLECT_ALTEON_STOP" };
		final SynLinkedList[] arrList = new SynLinkedList[2];
		// Index 0 is the start receiver and index 1 the stop one; each gets an [AlteonN] section
		// and an [AlteonN-Client1] section pointing at its port.
		for (int n = 0; n < 2; n++) {
			int nRecvPort = arrRecvPort[n];
			// The list is looked up under the same name the client is given, so whatever that
			// receiver takes in lands in the list that take reads.
			arrList[n] = SynLinkedList.getSynLinkedList("RECV_" + nReceiver);
			final AlteonClient mClient = new AlteonClient("RECV_" + nReceiver++, null, nRecvPort, arrList[n]);
			mClient.setHealth(true);
			// Started from a daemon thread, so the receiver's threads are daemons too.
			Thread mStarter = new Thread() {
				public void run() {
					mClient.start();
				}
			};
			mStarter.setDaemon(true);
			mStarter.start();
			sb.append("[Alteon" + (n + 1) + "]\nName=" + arrName[n] + "\nMode=1\nThreadSize=1\nHealth=true\nLogPath=log/alteon/\n"
					+ "SaveMaxSize=-1\nSavePath=\n[Alteon" + (n + 1) + "-Client1]\nIp=127.0.0.1\nPort=" + nRecvPort + "\nSaveMaxSize=-1\n");
		}
		write("AlteonCollect.ini", sb.toString());
		mStart = arrList[0];
		mStop = arrList[1];

		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				mDir + File.separator + File.pathSeparator + System.getProperty("java.class.path"), "com.Collect");
		pb.directory(mDir).redirectErrorStream(true);
		mCollect = pb.start();
		// The timer's first lines come after the collect mode is listening.
		BufferedReader r = new BufferedReader(new InputStreamReader(mCollect.getInputStream()));
		CountDownLatch mStarted = new CountDownLatch(1);
		Thread mDrain = new Thread() {
			public void run() {
				try {
					String strLine;
					// Reading all the output also keeps the child from blocking on a full pipe;
					// later CollectTotal lines count down a latch that is already at zero, which
					// does nothing.
					while ((strLine = r.readLine()) != null)
						if (strLine.contains("CollectTotal"))
							mStarted.countDown();
				} catch (Exception e) {
				}
			}
		};
		mDrain.setDaemon(true);
		mDrain.start();
		assertTrue("Collect started", mStarted.await(30, TimeUnit.SECONDS));
		return nPort;
	}

	private void write(String strName, String strText) throws Exception {
		FileWriter w = new FileWriter(new File(mDir, strName));
		w.write(strText);
		w.close();
	}

	/**
	 * Re-reads the whole file every 50 ms until it has at least nLines or 15 s pass, then returns
	 * the last read, which may be short or empty, so the caller's size check fails with the real
	 * count. ISO-8859-1 decodes any byte.
	 */
	private List readLines(String strLog, int nLines) throws Exception {
		File mFile = new File(mDir, "log/" + strLog);
		long nEnd = System.currentTimeMillis() + 15000;
		List arr = new ArrayList();
		while (System.currentTimeMillis() < nEnd) {
			arr = mFile.exists() ? Files.readAllLines(mFile.toPath(), StandardCharsets.ISO_8859_1) : new ArrayList();
			if (arr.size() >= nLines)
				break;
			Thread.sleep(50);
		}
		return arr;
	}

	/**
	 * Waits up to 15 s for nSize entries, asserts that exact size, then removes and parses them in
	 * arrival order.
	 */
	private static List take(SynLinkedList mList, int nSize) throws Exception {
		long nEnd = System.currentTimeMillis() + 15000;
		while (mList.getSize() < nSize && System.currentTimeMillis() < nEnd)
			Thread.sleep(50);
		assertEquals(nSize, mList.getSize());
		List arr = new ArrayList();
		for (int n = 0; n < nSize; n++)
			arr.add(DialupInfo.parse((String) mList.removeFirst()));
		return arr;
	}

	private void stopCollect() throws Exception {
		if (mCollect != null) {
			// Waiting here makes sure the child is gone before the next test binds new ports.
			mCollect.destroyForcibly();
			mCollect.waitFor();
		}
	}

	/** ExampleRadiusClient sends a Start and a Stop for two users. */
	private void sendAndCheck(String strMode, String strClientMode) throws Exception {
		// startCollect runs inside the try, so stopCollect still runs if startup times out.
		try {
			int nPort = startCollect(strMode);
			ExampleRadiusClient.main(new String[] { "127.0.0.1", String.valueOf(nPort), strClientMode });

			List arrStartLog = readLines("Start.log", 2);
			List arrStopLog = readLines("Stop.log", 2);
			assertEquals(2, arrStartLog.size());
			assertEquals(2, arrStopLog.size());

			List arrStart = take(mStart, 2);
			List arrStop = take(mStop, 2);
			// Records are paired by position, the nth start with the nth stop, and each must also
			// appear verbatim in its log: a start through toString, a stop through strData.
			for (int n = 0; n < 2; n++) {
				DialupUpInfo mUp = (DialupUpInfo) arrStart.get(n);
				DialupDownInfo mDown = (DialupDownInfo) arrStop.get(n);
				assertTrue(mUp.strLogin.startsWith("test_user_0"));
				assertTrue(arrStartLog.contains(mUp.toString()));
				assertEquals("1024", mUp.strNASPort);
				assertTrue(mDown.strLogin.startsWith("test_user_0"));
				assertTrue(arrStopLog.contains(mDown.strData));
				assertEquals("3600", mDown.strSessionT);
				assertEquals("1", mDown.strAcctTerminateCause);
				assertEquals("102400", mDown.strInputOctets);
				assertEquals("CLASS_0_1_2_3", mDown.strClass);
				assertFalse(mUp.toString().contains("null") || mDown.strData.contains("null"));
			}
			// A well-formed exchange must not create the package error log at all.
			assertFalse(new File(mDir, "log/PackageErr.log").exists());
		} finally {
			stopCollect();
		}
	}

	@Test
	public void udpMode() throws Exception {
		sendAndCheck("UdpCollectMode", "udp");
	}

	@Test
	public void socketMode() throws Exception {
		sendAndCheck("SocketCollectMode", "socket");
	}

	/** Captured on lo (needs root and libpcap); nothing listens on the port. */
	@Test
	public void snifferMode() throws Exception {
		sendAndCheck("SnifferCollectMode", "udp");
	}

	@Test
	public void packetMissingRequiredAttributeGoesToErrLog() throws Exception {
		try {
			int nPort = startCollect("UdpCollectMode");
			ExampleRadiusClient mClient = new ExampleRadiusClient("127.0.0.1", nPort, false);
			AttributeList attrs = mClient.getAttributes(AccountingRequest.ACCT_STATUS_START, "no_port_id", "S1", "10.0.0.9");
			// Removing NAS-Port-Id makes the first packet invalid, while the second, complete
			// packet must still go through.
			attrs.remove(Attr_NASPortId.TYPE);
			mClient.send(attrs);
			mClient.send(mClient.getAttributes(AccountingRequest.ACCT_STATUS_START, "good_user", "S2", "10.0.0.8"));

			List arrErr = readLines("PackageErr.log", 1);
			assertEquals(1, arrErr.size());
			String strErr = (String) arrErr.get(0);
			assertTrue(strErr, strErr.contains("no_port_id") && strErr.endsWith("REQUISITE_FIELD_MISSING"));
			DialupUpInfo mUp = (DialupUpInfo) take(mStart, 1).get(0);
			assertEquals("good_user", mUp.strLogin);
			// readLines waits for just one line, so this checks that the first Start.log line did
			// not come from the invalid packet.
			assertFalse(((String) readLines("Start.log", 1).get(0)).contains("no_port_id"));
		} finally {
			stopCollect();
		}
	}
}
