/*
 * Runs com.Filter as a child process with three local receivers, sends logons and logoffs that
 * include repeats, and checks that each distinct record reaches every configured receiver once and
 * that the timer prints about one tick per second. receive starts a daemon thread for each
 * receiver that stores what arrives and replies, up and down build the records, and sorted lets
 * the two start receivers be compared whatever order their records arrive in.
 */
package com.ge.adsl.handlefilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ge.adsl.DialupDownInfo;
import com.ge.adsl.DialupUpInfo;
import com.ge.adsl.handle.HandleProcess;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The Filter job (com.Filter as a subprocess): records in on StartPort and StopPort, repeats
 * dropped, the rest forwarded once to every receiver of its senders (start: mode 3 with two
 * receivers, stop: a single receiver), and the timer ticking every TimerT seconds.
 */
public class FilterTest {

	@Test
	public void forwardsEachRecordOnceToEveryReceiver() throws Exception {
		// Receivers 0 and 1 are the two clients of the start sender, and receiver 2 is the only
		// client of the stop sender; all three listen before the job starts.
		int[] arrPorts = new int[3];
		List<List<String>> arrGot = new ArrayList<List<String>>();
		for (int i = 0; i < 3; i++) {
			arrPorts[i] = HandleProcess.freePort();
			arrGot.add(receive(arrPorts[i]));
		}
		int nStartPort = HandleProcess.freePort(), nStopPort = HandleProcess.freePort();
		HandleProcess p = new HandleProcess();
		p.write("HandleFilter.ini", HandleProcess.globalIni(nStartPort, StartFilterHandle.class.getName(), 100, nStopPort, StopFilterHandle.class.getName(), 100));
		p.write("AlteonFilter.ini", "[Alteon1]\nName=FILTER_ALTEON_START\nMode=3\nThreadSize=1\nHealth=true\nLogPath=log/\n"
				+ "[Alteon1-Client1]\nIp=127.0.0.1\nPort=" + arrPorts[0] + "\n[Alteon1-Client2]\nIp=127.0.0.1\nPort=" + arrPorts[1] + "\n"
				+ "[Alteon2]\nName=FILTER_ALTEON_STOP\nMode=1\nThreadSize=1\nHealth=true\nLogPath=log/\n"
				+ "[Alteon2-Client1]\nIp=127.0.0.1\nPort=" + arrPorts[2] + "\n");
		try {
			p.start("com.Filter");
			// Taken before sending so the tick count below can be bounded by the elapsed time.
			long nStarted = System.currentTimeMillis();
			String strUp1 = up("u1", "1"), strUp2 = up("u1", "2");
			String strDown = down("u1", "1");
			// strUp1 goes twice here and strUp2 again on a later connection, and strDown goes
			// twice, so each start receiver must still hold exactly two records and the stop
			// receiver one.
			HandleProcess.send(nStartPort, strUp1, strUp2, strUp1);
			HandleProcess.send(nStopPort, strDown, strDown);
			HandleProcess.send(nStartPort, strUp2);
			HandleProcess.waitFor("records", () -> arrGot.get(0).size() >= 2 && arrGot.get(1).size() >= 2 && arrGot.get(2).size() >= 1);
			// Pads the run to at least 3 s after nStarted so two ticks can print; if waiting took
			// longer, it sleeps zero.
			Thread.sleep(Math.max(0, 3000 - (System.currentTimeMillis() - nStarted)));
			String strOut = p.getOut();
			// Whole seconds, truncated: 3400 ms gives 3.
			long nSeconds = (System.currentTimeMillis() - nStarted) / 1000;
			for (int i = 0; i < 2; i++) {
				assertEquals(List.of(strUp1, strUp2), sorted(arrGot.get(i)));
			}
			assertEquals(List.of(strDown), arrGot.get(2));
			assertTrue(strOut, strOut.contains("FilterTotal\t\t3"));
			// Both senders are printed, the single-client one by its own counters.
			assertTrue(strOut, strOut.contains("\tAlteonStopTotal\t1"));
			assertFalse(strOut, strOut.contains("ClassCastException"));
			// TimerT=1 is one tick a second.
			int nTicks = strOut.split("----------------------------------------").length - 1;
			// Allows at least two ticks and at most two more than the elapsed whole seconds, e.g.
			// 3 s allows 2 to 5.
			assertTrue(nTicks + " ticks in " + nSeconds + " s", nTicks >= 2 && nTicks <= nSeconds + 2);
		} finally {
			p.stop();
		}
	}

	private static String up(String strLogin, String strSession) {
		DialupUpInfo m = new DialupUpInfo();
		m.strLogin = strLogin;
		m.strNasIp = "127.0.0.1";
		m.strSessionId = strSession;
		return m.toString();
	}

	private static String down(String strLogin, String strSession) {
		DialupDownInfo m = new DialupDownInfo();
		m.strLogin = strLogin;
		m.strNasIp = "127.0.0.1";
		m.strSessionId = strSession;
		m.strSessionT = "60";
		return m.toString();
	}

	private static List<String> sorted(List<String> arr) {
		List<String> arrCopy = new ArrayList<String>(arr);
		Collections.sort(arrCopy);
		return arrCopy;
	}

	/** A receiver on daemon threads: keeps what arrives and replies to each record. */
	private static List<String> receive(int nPort) throws Exception {
		// Synchronized because the receiver thread adds to it while the test thread reads its size
		// and contents.
		List<String> arr = Collections.synchronizedList(new ArrayList<String>());
		// Bound before this method returns, so the job can connect as soon as it starts.
		ServerSocket ss = new ServerSocket(nPort);
		Thread t = new Thread() {
			public void run() {
				try {
					// Serves a single connection, reading records from it until the stream fails
					// or closes.
					Socket s = ss.accept();
					ObjectInputStream in = new ObjectInputStream(s.getInputStream());
					ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
					while (true) {
						arr.add((String) in.readObject());
						// One reply for each record read, flushed so it goes out at once.
						out.writeObject("<return>1</return>");
						out.flush();
					}
				} catch (Exception e) {
				}
			}
		};
		// Daemon, so the endless read loop does not keep the JVM alive after the tests.
		t.setDaemon(true);
		t.start();
		return arr;
	}
}
