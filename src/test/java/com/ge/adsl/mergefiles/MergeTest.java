package com.ge.adsl.mergefiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.ge.adsl.DialupDownInfo;
import com.ge.adsl.DialupEventInfo;
import com.ge.adsl.ProgramRun;

/**
 * com.Merge with the shipped Merge.ini and LoginFilter.ini: a leftover .ing file is put back and a
 * half-written output deleted at start, every line goes to GePath, the parsed lines that pass the
 * login filter to CollPath (a logoff as SaveFile's StopToFileHandle2 writes it comes out the same),
 * and the sources become .old.
 */
public class MergeTest {
	private ProgramRun run;

	private Path in;

	private Path ge;

	/** a run with the shipped ini files and empty merge input and GePath folders */
	@Before
	public void prepare() throws Exception {
		run = new ProgramRun();
		run.ship("Merge.ini");
		run.ship("LoginFilter.ini");
		in = Files.createDirectories(run.dir.resolve("data/merge/in"));
		ge = Files.createDirectories(run.dir.resolve("data/merge/ge"));
	}

	@After
	public void stop() throws Exception {
		run.stop();
	}

	private static String line(String strLogin) {
		return strLogin + ",10.0.0.5,0123456789,1,08:00:00,240101,20240101090000.000,3600,1,S1001,123456,15,0,127.0.0.1,,dnis,descr,net,10,2048,20,4096,,,,,, ";
	}

	/** A logoff line as StopToFileHandle2 writes it. */
	private static String saved(String strLogin) {
		DialupDownInfo m = new DialupDownInfo();
		m.strLogin = strLogin;
		m.strIpAddr = "10.0.0.5";
		m.strNasIp = "127.0.0.1";
		m.strNasPort = "1024";
		m.strSessionId = "S1001";
		m.strSessionT = "3600";
		m.strStopT = "20240101090000.000";
		m.strClass = "1";
		m.strAcctTerminateCause = "1";
		m.strInputOctets = "2048";
		m.strOutputOctets = "4096";
		m.strIpV6Addr = "2001:db8::5";
		m.strIpV6InputOctets = "512";
		return DialupEventInfo.parseRadiusPacket(m).toBSSString();
	}

	@Test
	public void mergesIntoGeAndFilteredColl() throws Exception {
		Path coll = run.dir.resolve("data/merge/coll");
		String strSaved = saved("user01");
		Files.write(in.resolve("a.log"), List.of(strSaved, line("test0001"), "not a bss line"));
		Files.write(in.resolve("b.log.ing"), List.of(line("user02|Vlan:null"), line("foo@test")));
		Files.write(ge.resolve("20000101-0000-0001.log.tmp"), List.of("half written"));
		run.start("com.Merge");

		assertTrue(run.waitFor(() -> new File(in.toFile(), "a.log.old").exists() && new File(in.toFile(), "b.log.old").exists()
				&& coll.toFile().list().length == 1 && !coll.toFile().list()[0].endsWith(".tmp")));
		String[] arrGe = ge.toFile().list();
		assertEquals(1, arrGe.length);
		List<String> geLines = Files.readAllLines(ge.resolve(arrGe[0]));
		assertEquals(5, geLines.size());
		assertTrue(geLines.contains(line("user02")));
		List<String> collLines = Files.readAllLines(coll.resolve(coll.toFile().list()[0]));
		assertEquals(2, collLines.size());
		assertTrue(collLines.contains(strSaved));
		assertTrue(collLines.get(0).startsWith("user02,") || collLines.get(1).startsWith("user02,"));
		assertFalse(arrGe[0].endsWith(".tmp"));
	}

	/** Merge stopped once a first source is merged and the next begun loses none of their lines on restart. */
	@Test
	public void restartAfterStopMidPassKeepsAllLines() throws Exception {
		List<String> lines = new ArrayList<>();
		for (int n = 0; n < 100000; n++)
			lines.add(line("user" + n));
		for (String name : new String[] { "a.log", "b.log", "c.log" })
			Files.write(in.resolve(name), lines);
		run.start("com.Merge");
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(2)) {
			String[] arr = in.toFile().list();
			if (Arrays.stream(arr).filter(s -> !s.endsWith(".log")).count() >= 2
					&& Arrays.stream(arr).anyMatch(s -> s.endsWith(".ing")))
				break;
		}
		run.stop();
		run.start("com.Merge");

		assertTrue(run.waitFor(() -> in.toFile().list((d, s) -> s.endsWith(".old")).length == 3
				&& ge.toFile().list((d, s) -> s.endsWith(".tmp")).length == 0));
		long nLines = 0;
		for (String name : ge.toFile().list())
			nLines += Files.readAllLines(ge.resolve(name)).size();
		assertEquals(300000, nLines);
	}
}
