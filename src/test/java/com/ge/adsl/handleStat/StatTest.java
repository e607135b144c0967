/*
 * Runs com.Stat as a child process through HandleProcess, sends three logons on the start port and
 * one logoff on the stop port, then reads the process output to check the per-NAS totals. The test
 * waits until the sums match, waits longer, and asserts again; sum adds up every printed line for
 * one NAS.
 */
package com.ge.adsl.handleStat;

import static org.junit.Assert.assertEquals;

import com.ge.adsl.DialupDownInfo;
import com.ge.adsl.DialupUpInfo;
import com.ge.adsl.handle.HandleProcess;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The Stat job (com.Stat as a subprocess): starts and stops counted per NAS IP and printed each
 * tick; the counts printed over all ticks add up to what was sent.
 */
public class StatTest {

	@Test
	public void countsStartsAndStopsPerNas() throws Exception {
		int nStartPort = HandleProcess.freePort(), nStopPort = HandleProcess.freePort();
		HandleProcess p = new HandleProcess();
		p.write("HandleStat.ini", HandleProcess.globalIni(nStartPort, StartToStatHandle.class.getName(), 0, nStopPort, StopToFileHandle.class.getName(), 0));
		try {
			p.start("com.Stat");
			HandleProcess.send(nStartPort, up("10.1.1.1", "1"), up("10.1.1.1", "2"), up("10.2.2.2", "3"));
			HandleProcess.send(nStopPort, down("10.1.1.1", "1"));
			HandleProcess.waitFor("counts", () -> sum(p.getOut(), "10.1.1.1").equals("2/1") && sum(p.getOut(), "10.2.2.2").equals("1/0"));
			// The extra 1.5 s lets more ticks print, so the asserts below show that later ticks
			// add nothing and each record is counted once.
			Thread.sleep(1500);
			assertEquals("2/1", sum(p.getOut(), "10.1.1.1"));
			assertEquals("1/0", sum(p.getOut(), "10.2.2.2"));
		} finally {
			p.stop();
		}
	}

	/** starts/stops for the NAS, added over every printed line. */
	private static String sum(String strOut, String strIp) {
		// Pattern.quote makes each dot in the IP match only a dot.
		Matcher m = Pattern.compile("Ip=" + Pattern.quote(strIp) + ", Total=(\\d+), Start=(\\d+), Stop=(\\d+)").matcher(strOut);
		long nStart = 0, nStop = 0;
		while (m.find()) {
			// Every matched line must have Total equal to Start plus Stop, e.g. Total=3, Start=2,
			// Stop=1.
			assertEquals(Long.parseLong(m.group(1)), Long.parseLong(m.group(2)) + Long.parseLong(m.group(3)));
			nStart += Long.parseLong(m.group(2));
			nStop += Long.parseLong(m.group(3));
		}
		// The result reads start/stop, e.g. "2/1"; with no matching line it is "0/0".
		return nStart + "/" + nStop;
	}

	private static String up(String strNasIp, String strSession) {
		DialupUpInfo m = new DialupUpInfo();
		m.strLogin = "u" + strSession;
		m.strNasIp = strNasIp;
		m.strSessionId = strSession;
		return m.toString();
	}

	private static String down(String strNasIp, String strSession) {
		DialupDownInfo m = new DialupDownInfo();
		m.strLogin = "u" + strSession;
		m.strNasIp = strNasIp;
		m.strSessionId = strSession;
		return m.toString();
	}
}
