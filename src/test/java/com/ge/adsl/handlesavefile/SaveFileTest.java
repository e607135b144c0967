package com.ge.adsl.handlesavefile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ge.adsl.DialupDownInfo;
import com.ge.adsl.DialupUpInfo;
import com.ge.adsl.handle.HandleProcess;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The SaveFile job (com.SaveFile as a subprocess), once with each stop handle: logons to the start
 * files, logoffs to the stop files (raw, or BSS comma lines), a too short session to the CDR log
 * and to the timer's session-error count.
 */
public class SaveFileTest {

	@Test
	public void savesRecordsWithEitherStopHandle() throws Exception {
		DialupUpInfo mUp = new DialupUpInfo();
		mUp.strLogin = "u1";
		mUp.strNasIp = "127.0.0.1";
		mUp.strSessionId = "S1";
		String[] arrPrefix = { "1\u0001u1\u0001", "u1," };
		Class[] arrHandle = { StopToFileHandle.class, StopToFileHandle2.class };
		for (int i = 0; i < 2; i++) {
			int nStartPort = HandleProcess.freePort(), nStopPort = HandleProcess.freePort();
			HandleProcess p = new HandleProcess();
			p.write("HandleToFile.ini", HandleProcess.globalIni(nStartPort, StartToFileHandle.class.getName(), 0, nStopPort, arrHandle[i].getName(), 0)
					+ "SaveStartPacketToLogPath=data/start/\nSaveStartPacketChangeT=1\nSaveStopPacketToLogPath=data/stop/\nSaveStopPacketChangeT=1\n"
					+ "MinSessionTime=10\nMaxSessionTime=345600\nOffSetSessionTime=14400\nSaveCdrPacketToLogPath=log/cdr/\n");
			try {
				p.start("com.SaveFile");
				HandleProcess.send(nStartPort, mUp.toString());
				HandleProcess.send(nStopPort, down("S1", "3600"), down("S2", "5"));
				HandleProcess.waitFor("files", () -> lines(p.mDir, "data/start").size() == 1 && lines(p.mDir, "data/stop").size() == 2
						&& p.getOut().contains("SessTErrTotal\t\t1"));
				assertEquals(List.of(mUp.toString()), lines(p.mDir, "data/start"));
				for (String str : lines(p.mDir, "data/stop")) {
					assertTrue(str, str.startsWith(arrPrefix[i]));
				}
				List<String> arrCdr = lines(p.mDir, "log/cdr");
				assertEquals(1, arrCdr.size());
				assertTrue(arrCdr.get(0), arrCdr.get(0).contains("Acct-Session-Id:S2") && arrCdr.get(0).contains("[Invalid-02]:5"));
			} finally {
				p.stop();
			}
		}
	}

	private static String down(String strSession, String strSessionT) {
		DialupDownInfo m = new DialupDownInfo();
		m.strLogin = "u1";
		m.strNasIp = "127.0.0.1";
		m.strSessionId = strSession;
		m.strSessionT = strSessionT;
		m.strClass = "C1";
		m.strAcctTerminateCause = "1";
		return m.toString();
	}

	/** The lines of the finished (.log) files in a folder. */
	private static List<String> lines(File mDir, String strPath) {
		List<String> arr = new ArrayList<String>();
		File[] arrFile = new File(mDir, strPath).listFiles();
		try {
			for (int i = 0; arrFile != null && i < arrFile.length; i++) {
				if (arrFile[i].getName().endsWith(".log"))
					arr.addAll(Files.readAllLines(arrFile[i].toPath()));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return arr;
	}
}
