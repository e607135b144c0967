/*
 * Sets up a SQLite database and an ini in a temp folder, queues three orders through Goid.add on a
 * shared BaseRunCode, then runs com.BossSyn as a child JVM with that folder as its working
 * directory. The orders must be written and the BaseRunCode closed before the child starts. The
 * test then polls BossBean until no new orders remain, stops the child, and checks each order's
 * stored status and the lines in the data and error logs.
 */
package com.ge.adsl.bosssyn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.BaseRunCode;
import unnamed.Goid;

/**
 * com.BossSyn as a subprocess, its BossSynToBRM.ini (temp database and logs) first on the class
 * path: three new orders, one missing the Password1 its ActionCode needs.
 */
public class BossSynTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String request(String strAction, String strOrder, String strMore) {
		// Builds the request XML with CRLF line ends, and strMore goes right after Login; for
		// order O3 with an empty strMore, the request ends with <Login>user_O3</Login> and no
		// extra element.
		return "<?xml version=\"1.0\" encoding=\"GBK\"?>\r\n<request>\r\n\t<ActionCode>" + strAction
				+ "</ActionCode>\r\n\t<CityCode>0571</CityCode>\r\n\t<OrderID>" + strOrder
				+ "</OrderID>\r\n\t<OperatorID>op1</OperatorID>\r\n\t<Login>user_" + strOrder + "</Login>" + strMore
				+ "\r\n</request>";
	}

	@Test
	public void processesEachOrderOnce() throws Exception {
		File dir = tmp.getRoot();
		String strUrl = "jdbc:sqlite:" + new File(dir, "boss.db");
		Files.write(new File(dir, "BossSynToBRM.ini").toPath(), List.of("[Global]", "DBName=" + strUrl,
				"InfranetName=PINMDB", "DataPath=" + dir + "/log/data_", "ErrDataPath=" + dir + "/log/err_",
				"SleepT=200", "DataCommit=500", "ProcessThread=2", "WaitListLen=10"));
		// The static setter gets the same URL that the ini's DBName names, and it is called before
		// the BaseRunCode below is built.
		BaseRunCode.setDBName(strUrl);
		BaseRunCode code = new BaseRunCode();
		List<Boss> arrBoss = new ArrayList<Boss>();
		// The outcome checked at the end is that O1 and O2 give the two data lines, and O3 gives
		// the single error line with ReturnCode 3.
		String[][] arrOrders = {{"6", "O1", "<Quantity>0.0</Quantity>"}, {"1", "O2", "<Password1>pw</Password1>"},
				{"1", "O3", ""}};
		for (String[] arrOrder : arrOrders) {
			Boss item = new Boss();
			item.strActionCode = arrOrder[0];
			item.strOrderID = arrOrder[1];
			item.strReqPackage = request(arrOrder[0], arrOrder[1], arrOrder[2]);
			item.strIsTo74 = "0";
			new Goid().add(code, item);
			arrBoss.add(item);
		}
		code.close();

		String java = System.getProperty("java.home") + "/bin/java";
		Process p = new ProcessBuilder(java, "-cp", dir + File.pathSeparator + System.getProperty("java.class.path"),
				"com.BossSyn").directory(dir).redirectErrorStream(true)
				.redirectOutput(new File(dir, "BossSyn.out")).start();
		BossBean mBean = new BossBean(strUrl);
		try {
			// Polls every 100 ms and stops once getNewBoss(10) comes back empty or 20 s have
			// passed; a timeout does not fail here, but the asserts below catch it.
			for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
					&& !mBean.getNewBoss(10).isEmpty(); Thread.sleep(100)) {
			}
			Thread.sleep(1000); // a few more polls: nothing is done twice
		} finally {
			// The child is killed and awaited in finally, so it is gone before its log files are
			// read, even after a failure.
			p.destroy();
			p.waitFor();
		}
		for (Boss item : arrBoss) {
			assertEquals(1, mBean.getBossIsTo74Status(item.getCreatedT(), item.getGoid().getId()));
		}
		List<String> arrData = lines(dir, "data_"), arrErr = lines(dir, "err_");
		assertEquals(2, arrData.size());
		assertEquals(1, arrErr.size());
		assertTrue(arrErr.get(0).contains("\tO3\t") && arrErr.get(0).contains("<ReturnCode>3</ReturnCode>"));
	}

	private static List<String> lines(File dir, String strPrefix) throws Exception {
		List<String> arrLines = new ArrayList<String>();
		for (File f : new File(dir, "log").listFiles()) {
			if (f.getName().startsWith(strPrefix)) {
				arrLines.addAll(Files.readAllLines(f.toPath()));
			}
		}
		return arrLines;
	}
}
