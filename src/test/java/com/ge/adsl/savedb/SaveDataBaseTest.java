package com.ge.adsl.savedb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ge.adsl.BillingRun;
import com.ge.adsl.DialupEventInfo;
import com.ge.adsl.FileStatusBean;
import com.ge.adsl.FileStatusInfo;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.BaseRunCode;
import unnamed.Goid;

/**
 * com.SaveDataBase as its user starts it, in a subprocess: the ini from the first class path folder,
 * the billing pool for its rules on the stand-in, a fresh file and one whose status row records a
 * run that stopped after its first line.
 */
public class SaveDataBaseTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String line(String strLogin) {
		return String.join("\u0001", "1", strLogin, "10.0.0.5", "127.0.0.1", "S-" + strLogin, "60", "20261217120000",
				"adsl", "100", "200", "3", "4", "12", "15", "port1", "0571", "1");
	}

	private BillingRun billing;

	private Process p;

	@After
	public void stop() throws Exception {
		if (p != null)
			p.destroyForcibly().waitFor();
		if (billing != null)
			billing.close();
	}

	@Test
	public void loadsFilesAndResumes() throws Exception {
		File in = tmp.newFolder("in"), out = tmp.newFolder("out"), err = tmp.newFolder("err"), conf = tmp.newFolder("conf");
		String strUrl = "jdbc:sqlite:" + new File(tmp.getRoot(), "adsl.db");
		Files.write(new File(in, "a.log").toPath(), List.of(line("a1"), line("a2"), "bad line", line("a3")));
		Files.write(new File(in, "b.log").toPath(), List.of(line("b1"), line("b2")));
		Files.write(new File(conf, "AdslFileToDB.ini").toPath(),
				List.of("[Global]", "InputPath=" + in, "OutputPath=" + out, "ErrDataPath=" + err + "/",
						"SysLog=" + tmp.getRoot() + "/sys_", "SleepT=200", "DataCommit=2", "InfranetName=PINMDB", "DBName=" + strUrl));

		// b.log: a run that stored its first line and stopped
		BaseRunCode.setDBName(strUrl);
		BaseRunCode code = new BaseRunCode();
		FileStatusBean bean = new FileStatusBean();
		FileStatusInfo info = bean.addObj(code, "b.log");
		new Goid().add(code, DialupEventInfo.parseRadiusPacket(line("b1")));
		bean.updateStatus(code, info.getGoid(), 1);
		bean.updateLineInfo(code, info.getGoid(), 1, 0, 0);

		// its billing pool (rules loaded at start) on the stand-in, from Infranet.ini in the working directory
		billing = new BillingRun();
		billing.infranetIni(tmp.getRoot());
		p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				conf + File.pathSeparator + System.getProperty("java.class.path"), "com.SaveDataBase")
				.directory(tmp.getRoot()).redirectErrorStream(true).redirectOutput(new File(tmp.getRoot(), "out.txt")).start();

		for (int i = 0; i < 200 && in.list().length > 0; i++) {
			Thread.sleep(100);
		}
		assertEquals(0, in.list().length);
		assertTrue(new File(out, "a.log.zip").isFile() && new File(out, "b.log.zip").isFile());
		assertTrue(new String(Files.readAllBytes(err.listFiles()[0].toPath())).contains("Fail,Parse!bad line"));

		List<String> logins = new ArrayList<String>();
		try (Connection c = DriverManager.getConnection(strUrl)) {
			ResultSet rs = c.createStatement().executeQuery("select login from \"127.0.0.1_12_0\" order by login");
			while (rs.next()) {
				logins.add(rs.getString(1));
			}
			rs = c.createStatement().executeQuery("select is_finish, succ, fail, save_to from mop_file_status_info where file_name = 'a.log'");
			assertTrue(rs.next());
			assertEquals("1", rs.getString(1));
			assertEquals("3", rs.getString(2));
			assertEquals("1", rs.getString(3));
			assertEquals(new File(out, "a.log.zip").getPath(), rs.getString(4));
			assertFalse(rs.next());
		}
		assertEquals(List.of("a1", "a2", "a3", "b1", "b2"), logins);
		code.close();
	}
}
