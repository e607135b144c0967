/*
 * Builds a database for one fixed day under the temp folder, starts QueryServer on a free port in
 * the same JVM, and asks it through QueryClient for one login's rows. The ini is loaded into
 * LogGlobalInfo first because the database path is taken from it.
 */
package com.ge.adsl.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * QueryClient 从 QueryServer 取回某登录名在当天库中的行。
 */
public class QueryServerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void queryClientGetsRowsOfLogin() throws Exception {
		File dir = tmp.getRoot();
		// 发布的 ini，相对路径改到临时目录下
		InputStream in = LogServer.class.getResourceAsStream("/RadiusLogCollect.ini");
		String strIni = new String(in.readAllBytes(), StandardCharsets.UTF_8)
				.replaceAll("(?m)^(CollectPath|DataBasePath)=", "$1=" + dir.getPath().replace("\\", "/") + "/");
		File ini = new File(dir, "RadiusLogCollect.ini");
		Files.write(ini.toPath(), strIni.getBytes(StandardCharsets.UTF_8));
		LogGlobalInfo.loadLogGlobalInfo(ini.getPath());

		SqliteUtil db = new SqliteUtil(LogGlobalInfo.getLogGlobalInfo().strDataBasePath + "20120321");
		assertTrue(db.buildTable("create table fail_log_t (login varchar(20), msg varchar(256));"));
		// Three rows in one batch, two of them for user0001, committed before the server starts.
		db.openBatch("insert into fail_log_t(login, msg) values (?,?);");
		db.addBatch(Arrays.asList("user0001", "a"));
		db.addBatch(Arrays.asList("user0002", "b"));
		db.addBatch(Arrays.asList("user0001", "c"));
		db.commitBatch();

		int nPort;
		ServerSocket s = new ServerSocket(0);
		nPort = s.getLocalPort();
		s.close();
		QueryServer mQueryServer = new QueryServer("127.0.0.1", nPort);
		// Daemon, so the server thread does not keep the JVM running after the test.
		mQueryServer.setDaemon(true);
		mQueryServer.start();

		QueryClient mQueryClient = new QueryClient();
		// Retries every 50 ms for up to 10 s with a fresh client each time, since the server
		// thread may not be listening yet.
		for (long end = System.currentTimeMillis() + 10000; !mQueryClient.open("127.0.0.1", nPort, 3000); Thread.sleep(50)) {
			assertTrue("QueryServer not listening", System.currentTimeMillis() < end);
			mQueryClient = new QueryClient();
		}
		List arrRes = mQueryClient.query("20120321", "select login, msg from fail_log_t where login = 'user0001'");
		mQueryClient.close();

		// Expects only the user0001 rows, a and then c.
		assertEquals("[[user0001, a], [user0001, c]]", String.valueOf(arrRes));
	}
}
