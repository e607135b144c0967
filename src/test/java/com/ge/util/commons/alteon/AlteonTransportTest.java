package com.ge.util.commons.alteon;

import static org.junit.Assert.assertEquals;

import com.ge.util.SynLinkedList;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.LongSupplier;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The transport job: records put in an AlteonServer's list reach the AlteonClient receivers on
 * 127.0.0.1 as the Alteon ini's Mode says (1 main/spare, 2 round robin, 3 every client).
 */
public class AlteonTransportTest {
	private static final int N = 20;

	/** Sender name -> Mode; each sender has two clients. */
	private static final String[][] SENDERS = { { "MODE1", "1" }, { "MODE2", "2" }, { "MODE3", "3" }, { "MODE2_DOWN", "2" } };

	private static int[][] arrPorts = new int[SENDERS.length][2];

	private static File mLogDir;

	@BeforeClass
	public static void writeIni() throws Exception {
		File mDir = Files.createTempDirectory("alteon").toFile();
		StringBuilder sb = new StringBuilder();
		List<ServerSocket> arrOpen = new ArrayList<ServerSocket>();
		for (int i = 0; i < SENDERS.length; i++) {
			String strKey = "Alteon" + (i + 1);
			sb.append("[" + strKey + "]\nName=" + SENDERS[i][0] + "\nMode=" + SENDERS[i][1] + "\nThreadSize=1\nHealth=true\n");
			sb.append("LogPath=" + mDir + "/log/\nSaveMaxSize=-1\nSavePath=\n");
			for (int n = 0; n < 2; n++) {
				ServerSocket s = new ServerSocket(0);
				arrPorts[i][n] = s.getLocalPort();
				// closed once every port is taken, so the ports differ
				arrOpen.add(s);
				sb.append("[" + strKey + "-Client" + (n + 1) + "]\nIp=127.0.0.1\nPort=" + arrPorts[i][n] + "\nSaveMaxSize=-1\n");
			}
		}
		for (ServerSocket s : arrOpen)
			s.close();
		mLogDir = new File(mDir, "log");
		File mIni = new File(mDir, "Alteon.ini");
		FileWriter w = new FileWriter(mIni);
		w.write(sb.toString());
		w.close();
		AlteonGlobalInfo.loadAlteonGlobalInfo(mIni.getPath());
	}

	@Test
	public void recordsReachReceiversInEachMode() throws Throwable {
		send(0, 2, 1, N, 0);
		send(1, 2, 2, N / 2, N / 2);
		send(2, 2, 2, N, N);
	}

	/** Round robin skips a client that is down, without pausing while another one takes the records. */
	@Test
	public void roundRobinSkipsClientThatIsDown() throws Throwable {
		long nStart = System.currentTimeMillis();
		send(3, 1, 1, N, 0);
		long nUsed = System.currentTimeMillis() - nStart;
		if (nUsed > 4000)
			throw new AssertionError("took " + nUsed + " ms");
	}

	/**
	 * Starts receivers for the first nReceivers clients of sender i, waits for nConnect connections,
	 * sends N records and checks how many each receiver got.
	 */
	private static void send(final int i, final int nReceivers, long nConnect, long nFirst, long nSecond) throws Throwable {
		final String strName = SENDERS[i][0];
		final AlteonClient[] arrClient = new AlteonClient[nReceivers];
		final Throwable[] arrErr = new Throwable[1];
		// Built on a daemon thread, so every thread the transport starts is a daemon too.
		Thread mStarter = new Thread() {
			public void run() {
				try {
					for (int n = 0; n < nReceivers; n++) {
						arrClient[n] = new AlteonClient(strName + "_R" + n, null, arrPorts[i][n], SynLinkedList.getSynLinkedList(strName + "_R" + n));
						arrClient[n].setHealth(true);
						arrClient[n].start();
						waitListening(arrClient[n]);
					}
					AlteonServerManage.createAlteonServer(strName, SynLinkedList.getSynLinkedList(strName)).start();
				} catch (Throwable e) {
					arrErr[0] = e;
				}
			}
		};
		mStarter.setDaemon(true);
		mStarter.start();
		mStarter.join(15000);
		if (arrErr[0] != null)
			throw arrErr[0];
		// Main/spare connects only its first client; the others connect every client that is up.
		waitFor(strName + " connections", nConnect, () -> count(arrClient, true));
		// Round robin connects from threads of its own and may mark a connection usable after the
		// receiver counted it (a record sent before goes elsewhere); its log says when.
		if (SENDERS[i][1].equals("2"))
			waitFor(strName + " connections marked", nConnect, () -> logged(i));
		SynLinkedList mSend = SynLinkedList.getSynLinkedList(strName);
		for (int n = 0; n < N; n++)
			mSend.addLast(strName + "_" + n);

		waitFor(strName + " total", nFirst + nSecond, () -> count(arrClient, false));
		assertEquals(strName + " first client", nFirst, arrClient[0].objTotalCount.getValue());
		if (nReceivers == 2)
			assertEquals(strName + " second client", nSecond, arrClient[1].objTotalCount.getValue());
		assertEquals(strName + "_0", SynLinkedList.getSynLinkedList(strName + "_R0").removeFirst());
	}

	/** How many of sender i's clients its log shows connected. */
	private static long logged(int i) {
		StringBuilder sb = new StringBuilder();
		for (File f : mLogDir.listFiles())
			try {
				sb.append(Files.readString(f.toPath()));
			} catch (Exception e) {
			}
		long nCount = 0;
		for (int n = 0; n < 2; n++)
			if (sb.indexOf("Client(127.0.0.1:" + arrPorts[i][n] + ") Connect Succ") != -1)
				nCount++;
		return nCount;
	}

	private static long count(AlteonClient[] arrClient, boolean bConnect) {
		long nCount = 0;
		for (AlteonClient c : arrClient)
			nCount += bConnect ? c.objConnectCount.getValue() : c.objTotalCount.getValue();
		return nCount;
	}

	private static void waitFor(String strWhat, long nExpected, LongSupplier mValue) throws InterruptedException {
		long nEnd = System.currentTimeMillis() + 15000;
		while (mValue.getAsLong() < nExpected && System.currentTimeMillis() < nEnd)
			Thread.sleep(20);
		assertEquals(strWhat, nExpected, mValue.getAsLong());
	}

	/** Waits until the receiver's thread blocks in ServerSocket.accept. */
	private static void waitListening(Thread mThread) throws InterruptedException {
		for (int n = 0; n < 500; n++) {
			for (StackTraceElement e : mThread.getStackTrace())
				if (e.getClassName().equals(ServerSocket.class.getName()) && e.getMethodName().equals("accept"))
					return;
			Thread.sleep(10);
		}
	}
}
