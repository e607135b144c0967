package com.ge.adsl.log;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * LogServer 以发布的 RadiusLogCollect.ini（相对路径落在临时目录）作为子进程运行:
 * 存入当天失败日志（跳过坏行，未写完的行等写完再存），重启后只存新追加的行。
 */
public class LogServerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String line(int n) {
		// n must be a single digit, since it fills both the seconds and the login, e.g. 3 gives
		// 00:00:03 and user0003@example.
		return "2012-10-11 00:00:0" + n + ":[V=20060306_vpdn]:Login=[user000" + n
				+ "@example]:BN_IP=[203.0.113.161]:Auth result=[1225],g_log_level=[1],write_level=[2].Msg : [Auth failed.]\n";
	}

	@Test
	public void storesDayLogAndResumesAfterRestart() throws Exception {
		File dir = tmp.getRoot();
		String strDay = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// 发布的 ini，从当天文件开头读
		String strIni = new String(LogServer.class.getResourceAsStream("/RadiusLogCollect.ini").readAllBytes(), StandardCharsets.UTF_8)
				.replaceAll("(?m)^FileName=.*$", "FileName=" + strDay).replaceAll("(?m)^FilePos=.*$", "FilePos=0");
		Files.write(new File(dir, "RadiusLogCollect.ini").toPath(), strIni.getBytes(StandardCharsets.UTF_8));
		File log = new File(dir, "log/fail/" + strDay + "_fail");
		log.getParentFile().mkdirs();
		append(log, line(1) + "not a radius log line\n" + line(2) + line(3) + line(4).substring(0, 30));
		SqliteUtil db = new SqliteUtil(new File(dir, "log/db/" + strDay).getPath());

		Process p = start(dir);
		try {
			assertEquals(3, waitRows(db, 3));
		} finally {
			p.destroy();
			p.waitFor();
		}

		// 当天文件的半行等写完再存
		append(log, line(4).substring(30) + line(5));
		p = start(dir);
		try {
			assertEquals(5, waitRows(db, 5));
		} finally {
			p.destroy();
			p.waitFor();
		}
		List<String> logins = new ArrayList<String>();
		for (Object row : db.runSelect("select login from fail_log_t order by id")) {
			logins.add((String) ((List) row).get(0));
		}
		assertEquals("[user0001@example, user0002@example, user0003@example, user0004@example, user0005@example]", logins.toString());
	}

	private static void append(File f, String s) throws Exception {
		FileWriter w = new FileWriter(f, true);
		w.write(s);
		w.close();
	}

	private static Process start(File dir) throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// The temp folder holding the edited RadiusLogCollect.ini comes ahead of the test
		// classpath.
		String cp = dir.getPath() + File.pathSeparator + System.getProperty("java.class.path");
		// Output is appended, so both runs stay in LogServer.out.
		return new ProcessBuilder(java, "-cp", cp, LogServer.class.getName()).directory(dir).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.appendTo(new File(dir, "LogServer.out"))).start();
	}

	/** 等到表中至少有 n 行（最多 20 秒），返回行数 */
	private static int waitRows(SqliteUtil db, int n) throws Exception {
		int nRows = 0;
		// The sleep sits in the update clause, so it runs only after a check that fell short.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(100)) {
			List res = db.runSelect("select count(*) from fail_log_t");
			// An empty result counts as zero rows.
			nRows = res.isEmpty() ? 0 : ((Number) ((List) res.get(0)).get(0)).intValue();
			if (nRows >= n) {
				break;
			}
		}
		// After 20 s it returns the last count, which may be below n, and the caller's
		// assertEquals then fails.
		return nRows;
	}
}
