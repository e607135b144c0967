/*
 * Each test seeds records through create, writes input through write, launches a main through run,
 * then checks the records again through read, the requests BossStandIn recorded, the zipped copy
 * under bak and the single log file. start brings up BillingRun and the BossStandIn listener and
 * logs in; stop closes the context first, then billing, then the listener.
 */
package com.ge.adsl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.PortalContext;
import com.portal.pcm.Poid;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.BossStandIn;

/**
 * band.BandMain, xycard.CardMain, school.syn.XYRHSynMain and account.DelAccount as subprocesses,
 * each started in a temp folder holding its ini (first on the class path) and Infranet.ini, against
 * the billing and BOSS stand-ins on free ports: a file of two good lines and one the code rejects.
 */
public class BillingFolderMainsTest {
	/**
	 * A fresh root per test is both the subprocess working directory and its first class-path
	 * entry, so ini files and in, log and bak folders never carry over between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private BillingRun billing;

	private BossStandIn boss;

	private PortalContext ctx;

	@Before
	public void start() throws Exception {
		billing = new BillingRun();
		// Built with 0; tests read the port actually bound back through getPort for ServerPort.
		boss = new BossStandIn(0);
		Thread t = new Thread(boss);
		// Daemon, so a listener thread still blocked never keeps the test JVM alive.
		t.setDaemon(true);
		t.start();
		// Written before login, into the root where every subprocess is started.
		billing.infranetIni(tmp.getRoot());
		ctx = billing.login();
	}

	@After
	public void stop() throws Exception {
		ctx.close(true);
		billing.close();
		boss.close();
	}

	private File write(String name, String text) throws Exception {
		File f = new File(tmp.getRoot(), name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	private Poid create(String flist) throws EBufException {
		// The POID of the reply carries the assigned id, which delAccount passes on as an
		// argument.
		return ctx.opcode(1, FList.createFromString(flist)).get(com.portal.pcm.fields.FldPoid.getInst());
	}

	private static String service(String login, int nSubState, String extra) {
		// extra is spliced in before SERVICE_IP so its lines stay at level 0, and it must end in a
		// newline of its own.
		return "0 PIN_FLD_POID POID [0] 0.0.0.1 /service/cp_broadband -1 0\n0 PIN_FLD_LOGIN STR [0] \"" + login
				+ "\"\n0 PIN_FLD_STATUS ENUM [0] 10100\n" + extra + "0 PIN_FLD_SERVICE_IP SUBSTRUCT [0] allocated 2, used 2\n"
				+ "1 CP_FLD_STATIC_BANDWD STR [0] \"2M/2M\"\n1 CP_FLD_SUB_STATE_FLAG ENUM [0] " + nSubState + "\n";
	}

	/** Runs the main until the input folder is empty or it ends by itself, then stops it. */
	private String run(String strIni, String strIniText, String strMain, String... args) throws Exception {
		// A null name skips the ini, as delAccount does.
		if (strIni != null)
			write(strIni, strIniText);
		String[] cmd = new String[args.length + 4];
		cmd[0] = System.getProperty("java.home") + "/bin/java";
		cmd[1] = "-cp";
		// The temp root comes first so its ini shadows any same-named file later on the class
		// path.
		cmd[2] = tmp.getRoot() + File.pathSeparator + System.getProperty("java.class.path");
		cmd[3] = strMain;
		System.arraycopy(args, 0, cmd, 4, args.length);
		File out = new File(tmp.getRoot(), "out.txt");
		Process p = new ProcessBuilder(cmd).directory(tmp.getRoot()).redirectErrorStream(true)
				.redirectOutput(out).start();
		File in = new File(tmp.getRoot(), "in");
		// Polls every 100 ms up to 300 times, about 30 s, stopping early when the process exits or
		// once in exists and is empty; with no in folder, only exit or timeout ends it.
		for (int i = 0; i < 300 && p.isAlive() && !(in.isDirectory() && in.list().length == 0); i++)
			Thread.sleep(100);
		// Ends a main that is still running after its input is drained.
		p.destroy();
		p.waitFor(10, TimeUnit.SECONDS);
		return new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
	}

	private String log(String strDir) throws Exception {
		File[] logs = new File(tmp.getRoot(), strDir).listFiles(File::isFile);
		// listFiles(isFile) skips subfolders such as log/err, so exactly one log file is required.
		assertEquals(1, logs.length);
		return new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
	}

	private FList read(Poid poid) throws EBufException {
		FList in = new FList();
		in.set(com.portal.pcm.fields.FldPoid.getInst(), poid);
		return ctx.opcode(3, in);
	}

	/**
	 * Relative paths resolve against the temp root, since the subprocess runs there.
	 */
	private static final String DIRS = "[Global]\nBssFilePath=in\nLogPath=log\nErrPath=log/err\nOutputPath=bak\n"
			+ "InfranetName=PINMDB\nServerIp=127.0.0.1\nSleepT=0\n";

	@Test
	public void bandMainWritesBandwidths() throws Exception {
		Poid p1 = create(service("user0001", 0, "")), p2 = create(service("user0002", 0, ""));
		// user0003 has no bandwidth and no service, giving the one failure.
		write("in/b1.txt", "user0001,4M/4M\nuser0002,8M/8M\nuser0003\n");
		run("Band.ini", DIRS, "com.ge.adsl.band.BandMain");
		assertTrue(read(p1).toString().contains("\"4M/4M\""));
		assertTrue(read(p2).toString().contains("\"8M/8M\""));
		assertTrue(new File(tmp.getRoot(), "bak/b1.txt.zip").isFile());
		assertTrue(log("log").contains("Total Succ : 2, Fail : 1"));
	}

	@Test
	public void cardMainSendsOrders() throws Exception {
		create(service("13800000002@xy", 1, ""));
		// The third line's 99999 matches no School section ID, so it sends nothing and counts as
		// the failure.
		write("in/c1.txt", "1001|13800000001|33|0|P1|0024|20140901|9001|111111|4|90001|||\n"
				+ "1002|13800000002|33|0|P1|0024|20140901|9002|222222|4|90001|||\n"
				+ "1003|13800000003|33|0|P1|0024|20140901|9003|333333|4|99999|||\n");
		// run waits for an empty in, so the main must remove this file as well.
		write("in/c1_done", "");
		run("XYCard.ini", DIRS + "ServerPort=" + boss.getPort() + "\n[School_1]\nID=90001\nCity=024\nDomain=xy\nRate=4\n"
				+ "BandWidth=4096\nDes=校园卡4M\n", "com.ge.adsl.xycard.CardMain");
		assertEquals(List.of("1 13800000001@xy 0", "10 13800000001@xy 0", "7 13800000002@xy 0"), boss.getRequests());
		assertTrue(new File(tmp.getRoot(), "bak/c1.txt.zip").isFile());
		assertTrue(log("log").contains("Total Succ : 2, Fail : 1"));
	}

	@Test
	public void synMainSendsOrders() throws Exception {
		String strAcct = "0 PIN_FLD_AAC_SOURCE STR [0] \"024\"\n0 PIN_FLD_ACCOUNT_OBJ POID [0] 0.0.0.1 /account 7 0\n";
		create(service("syn0001", 1, strAcct));
		// no profile for account 7: no CP account, so order 10 before 6
		create(service("syn0002", 0, strAcct));
		// syn0003 has no service, giving the one failure.
		write("in/s1.tmp", "1|syn0001|13800000001|0\n2|syn0002|13800000002|T\n3|syn0003|13800000003|T\n");
		write("in/s1.end", "");
		run("Syn.ini", DIRS + "ServerPort=" + boss.getPort() + "\n", "com.ge.adsl.school.syn.XYRHSynMain");
		assertEquals(List.of("7 syn0001 0", "10 syn0002 0", "6 syn0002 0"), boss.getRequests());
		assertTrue(new File(tmp.getRoot(), "bak/s1.tmp.zip").isFile());
		assertTrue(log("log").contains("SuccNum = 2, FailNum = 1"));
	}

	@Test
	public void delAccountRemovesAccountAndService() throws Exception {
		Poid acct = create("0 PIN_FLD_POID POID [0] 0.0.0.1 /account -1 0\n");
		Poid svc = create(service("user0009", 0, "0 PIN_FLD_ACCOUNT_OBJ POID [0] 0.0.0.1 /account " + acct.getId() + " 0\n"));
		// No ini; the account id is the only argument, so run returns only on exit or timeout.
		String out = run(null, null, "com.ge.adsl.account.DelAccount", String.valueOf(acct.getId()));
		// out is the message, so a failure prints what the main wrote.
		assertTrue(out, out.contains("/account " + acct.getId()));
		for (Poid p : new Poid[] { acct, svc }) {
			try {
				read(p);
				throw new AssertionError(p + " still there");
			} catch (EBufException e) {
				// gone
			}
		}
	}
}
