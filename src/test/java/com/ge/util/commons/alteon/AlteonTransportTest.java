package com.ge.util.commons.alteon;

import static org.junit.Assert.assertEquals;

import com.ge.util.SynLinkedList;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The transport job: records put in an AlteonServer's list reach the AlteonClient receivers on
 * 127.0.0.1 as the Alteon ini's Mode says (1 main/spare, 2 round robin, 3 every client).
 */
public class AlteonTransportTest {
	private static final int N = 20;

	private static int freePort() throws Exception {
		ServerSocket s = new ServerSocket(0);
		int nPort = s.getLocalPort();
		s.close();
		return nPort;
	}

	private static void waitFor(String strWhat, long nExpected, java.util.function.LongSupplier mValue) throws InterruptedException {
		long nEnd = System.currentTimeMillis() + 15000;
		while (mValue.getAsLong() < nExpected && System.currentTimeMillis() < nEnd)
			Thread.sleep(20);
		assertEquals(strWhat, nExpected, mValue.getAsLong());
	}

	@Test
	public void recordsReachReceiversInEachMode() throws Throwable {
		File mDir = Files.createTempDirectory("alteon").toFile();
		int[][] arrPorts = new int[4][2];
		StringBuilder sb = new StringBuilder();
		for (int nMode = 1; nMode <= 3; nMode++) {
			sb.append("[Alteon" + nMode + "]\nName=MODE" + nMode + "\nMode=" + nMode + "\nThreadSize=1\nHealth=true\n");
			sb.append("LogPath=" + mDir + "/log/\nSaveMaxSize=-1\nSavePath=\n");
			for (int n = 0; n < 2; n++) {
				arrPorts[nMode][n] = freePort();
				sb.append("[Alteon" + nMode + "-Client" + (n + 1) + "]\nIp=127.0.0.1\nPort=" + arrPorts[nMode][n] + "\nSaveMaxSize=-1\n");
			}
		}
		File mIni = new File(mDir, "Alteon.ini");
		FileWriter w = new FileWriter(mIni);
		w.write(sb.toString());
		w.close();
		AlteonGlobalInfo.loadAlteonGlobalInfo(mIni.getPath());

		for (int nMode = 1; nMode <= 3; nMode++) {
			final int nM = nMode;
			final AlteonClient[] arrClient = new AlteonClient[2];
			final Throwable[] arrErr = new Throwable[1];
			// Built on a daemon thread, so every thread the transport starts is a daemon too.
			Thread mStarter = new Thread() {
				public void run() {
					try {
						for (int n = 0; n < 2; n++) {
							arrClient[n] = new AlteonClient("R" + nM + "_" + n, null, arrPorts[nM][n], SynLinkedList.getSynLinkedList("R" + nM + "_" + n));
							arrClient[n].setHealth(true);
							arrClient[n].start();
						}
						for (int n = 0; n < 2; n++)
							waitListening(arrClient[n]);
						AlteonServerManage.createAlteonServer("MODE" + nM, SynLinkedList.getSynLinkedList("S" + nM)).start();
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
			// Main/spare connects only its first client; the others connect both before sending.
			waitFor("mode " + nM + " connections", nM == 1 ? 1 : 2, () -> arrClient[0].objConnectCount.getValue() + arrClient[1].objConnectCount.getValue());
			SynLinkedList mSend = SynLinkedList.getSynLinkedList("S" + nM);
			for (int n = 0; n < N; n++)
				mSend.addLast("mode" + nM + "_" + n);

			long nFirst = nM == 1 ? N : (nM == 2 ? N / 2 : N);
			long nSecond = nM == 1 ? 0 : (nM == 2 ? N / 2 : N);
			waitFor("mode " + nM + " total", nFirst + nSecond, () -> arrClient[0].objTotalCount.getValue() + arrClient[1].objTotalCount.getValue());
			assertEquals("mode " + nM + " first client", nFirst, arrClient[0].objTotalCount.getValue());
			assertEquals("mode " + nM + " second client", nSecond, arrClient[1].objTotalCount.getValue());
			assertEquals("mode" + nM + "_0", SynLinkedList.getSynLinkedList("R" + nM + "_0").removeFirst());
		}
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
