package com.ge.adsl.bossall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * com.BossSynAll as a subprocess (it ends with System.exit) over a four-line file, one line with an
 * ActionCode the handler doesn't know.
 */
public class BossSynAllTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String request(String strAction, String strOrder) {
		return "<request><ActionCode>" + strAction + "</ActionCode><CityCode>0571</CityCode><OrderID>" + strOrder
				+ "</OrderID><OperatorID>op1</OperatorID><Login>user_" + strOrder
				+ "</Login><Password1>pw</Password1></request>";
	}

	@Test
	public void runsEveryLineAndExits() throws Exception {
		File dir = tmp.getRoot(), data = new File(dir, "data.txt"), ok = new File(dir, "ok.log"),
				fail = new File(dir, "fail.log");
		Files.write(data.toPath(), List.of(request("1", "A1"), request("10", "A2"), request("99", "A3"), request("6", "A4")));
		String java = System.getProperty("java.home") + "/bin/java";
		Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "com.BossSynAll", "2",
				data.getPath(), ok.getPath(), fail.getPath()).redirectErrorStream(true)
				.redirectOutput(new File(dir, "BossSynAll.out")).start();
		boolean bExited = p.waitFor(20, TimeUnit.SECONDS);
		p.destroyForcibly();
		assertTrue(bExited);
		assertEquals(3, Files.readAllLines(ok.toPath()).size());
		List<String> arrFail = Files.readAllLines(fail.toPath());
		assertEquals(1, arrFail.size());
		assertTrue(arrFail.get(0).startsWith(request("99", "A3") + "\t"));
	}
}
