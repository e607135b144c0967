/*
 * Runs com.Session as a child process against BillingRun and checks the objects it writes to
 * billing. Each test creates services through the portal context, starts the job with a copy of a
 * shipped ini whose ports are replaced by free ones, sends logons and then logoffs over sockets,
 * and polls the search opcode and the session log until the expected objects or lines appear. The
 * Before method logs in to BillingRun; the After method kills the child before closing the context
 * and BillingRun.
 */
package com.ge.adsl.handlesession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ge.adsl.BillingRun;
import com.ge.adsl.DialupDownInfo;
import com.ge.adsl.DialupInfo;
import com.ge.adsl.DialupUpInfo;
import com.ge.util.JTools;
import com.portal.pcm.FList;
import com.portal.pcm.Field;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalContext;
import com.portal.pcm.fields.FldEndT;
import com.portal.pcm.fields.FldFlags;
import com.portal.pcm.fields.FldIpAddress;
import com.portal.pcm.fields.FldLogin;
import com.portal.pcm.fields.FldName;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldProgramName;
import com.portal.pcm.fields.FldResults;
import com.portal.pcm.fields.FldServiceObj;
import com.portal.pcm.fields.FldStatus;
import com.portal.pcm.fields.FldTemplate;

/**
 * com.Session as a subprocess with the shipped HandleSession ini (ports made free) and Infranet.ini
 * pointing at the billing stand-in on a free port; logons and logoffs are sent to it as Filter
 * sends them.
 */
public class SessionTest {

	/**
	 * Shaped like the records' time fields; STOP_T is one hour after START_T, which matches the
	 * 3600 s session time that down sets.
	 */
	private static final String START_T = "20260101080000.000";

	private static final String STOP_T = "20260101090000.000";

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private BillingRun billing;

	private PortalContext ctx;

	/**
	 * Stays null until startSession runs, which the After method checks before killing it.
	 */
	private Process session;

	private int nStartPort;

	private int nStopPort;

	@Before
	public void startStandIn() throws Exception {
		billing = new BillingRun();
		ctx = billing.login();
	}

	@After
	public void stop() throws Exception {
		// Waits until the child has exited, so it no longer uses the folder when TemporaryFolder
		// deletes it after this method.
		if (session != null)
			session.destroyForcibly().waitFor();
		ctx.close(true);
		billing.close();
	}

	private static String resource(String name) throws IOException {
		// A resource that is not found gives null, and readAllBytes then throws
		// NullPointerException.
		try (InputStream in = SessionTest.class.getResourceAsStream("/" + name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private void startSession(String ini) throws Exception {
		// taken while both sockets are open, so the two ports differ
		try (ServerSocket s1 = new ServerSocket(0); ServerSocket s2 = new ServerSocket(0)) {
			nStartPort = s1.getLocalPort();
			nStopPort = s2.getLocalPort();
		}
		// replace matches only the exact texts StartPort=9131 and StopPort=9132 of the shipped
		// ini.
		Files.writeString(new File(dir.getRoot(), ini).toPath(), resource(ini)
				.replace("StartPort=9131", "StartPort=" + nStartPort).replace("StopPort=9132", "StopPort=" + nStopPort));
		billing.infranetIni(dir.getRoot());
		// Uses the test's own java binary and classpath; with the temp folder as working directory
		// the relative ini name resolves there, and output and errors both go to session.out.
		session = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "com.Session", ini).directory(dir.getRoot())
				.redirectErrorStream(true).redirectOutput(new File(dir.getRoot(), "session.out")).start();
	}

	private Poid service(String login) throws Exception {
		FList in = new FList();
		in.set(FldPoid.getInst(), new Poid(1, -1, "/service/cp_broadband"));
		in.set(FldLogin.getInst(), login);
		in.set(FldStatus.getInst(), 10100);
		// Returns the poid of the created object, which the tests compare with the service field
		// of an event.
		return ctx.opcode(1, in).get(FldPoid.getInst());
	}

	private static DialupUpInfo up(String login, String ip, String sid) {
		DialupUpInfo u = new DialupUpInfo();
		u.strLogin = login;
		u.strIpAddr = ip;
		u.strNasIp = "127.0.0.1";
		u.strSessionId = sid;
		u.strNASPort = "1";
		u.strStartT = START_T;
		return u;
	}

	private static DialupDownInfo down(String login, String ip, String sid, String stopT) {
		DialupDownInfo d = new DialupDownInfo();
		d.strLogin = login;
		d.strIpAddr = ip;
		d.strNasIp = "127.0.0.1";
		d.strSessionId = sid;
		d.strSessionT = "3600";
		d.strStopT = stopT;
		return d;
	}

	/** Sends the records as Filter's senders do and waits for each one's receipt. */
	private static void send(int port, DialupInfo... records) throws Exception {
		Socket s = null;
		// Retries every 100 ms for up to 20 s, since the child may not be listening yet, and
		// rethrows the IOException once the deadline has passed.
		for (long end = System.currentTimeMillis() + 20000; s == null;) {
			try {
				s = new Socket("127.0.0.1", port);
			} catch (IOException e) {
				if (System.currentTimeMillis() > end)
					throw e;
				Thread.sleep(100);
			}
		}
		try (Socket c = s) {
			// A lost receipt then fails the test after 20 s instead of hanging it.
			c.setSoTimeout(20000);
			ObjectOutputStream out = new ObjectOutputStream(c.getOutputStream());
			for (DialupInfo r : records)
				out.writeObject(r.toString());
			out.flush();
			// Created only after the flush: ObjectInputStream's constructor blocks until the
			// peer's stream header arrives.
			ObjectInputStream in = new ObjectInputStream(c.getInputStream());
			// Reads one reply for each record without checking its contents.
			for (int i = 0; i < records.length; i++)
				in.readObject();
		}
	}

	/** All objects of the class, by the value of key. */
	private Map<String, FList> objects(String cls, Field key) throws Exception {
		FList in = new FList();
		in.set(FldPoid.getInst(), new Poid(1, -1, "/search"));
		in.set(FldFlags.getInst(), 0);
		in.set(FldTemplate.getInst(), "select X from " + cls + " ");
		in.setElement(FldResults.getInst(), 0, new FList());
		FList out = ctx.opcode(7, in);
		Map<String, FList> map = new HashMap<String, FList>();
		// With no results field the map stays empty; keys come from String.valueOf, so a missing
		// key field maps under "null", and objects with the same key keep only the last one.
		if (out.hasField(FldResults.getInst()))
			for (Enumeration e = out.get(FldResults.getInst()).elements(); e.hasMoreElements();) {
				FList f = (FList) e.nextElement();
				map.put(String.valueOf(f.getField(key)), f);
			}
		return map;
	}

	private String log(String path) throws Exception {
		StringBuilder text = new StringBuilder();
		// listFiles gives null while the folder does not exist yet, and the text is then empty;
		// file order is not defined, so callers only use contains.
		File[] files = new File(dir.getRoot(), path).listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			text.append(Files.readString(files[i].toPath()));
		return text.toString();
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		// Polls every 100 ms and fails with "timed out" once 20 s pass; an exception from done
		// propagates.
		for (long end = System.currentTimeMillis() + 20000; !done.call();) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(100);
		}
	}

	@Test
	public void path62EventPerIpWithService() throws Exception {
		// Only user0001 and user0002 get services, so U3 must be logged as having no service poid
		// and yield no event.
		Poid svc1 = service("user0001");
		service("user0002");
		startSession("HandleSession.ini");

		send(nStartPort, up("user0001", "10.0.0.1", "U1"), up("user0002", "10.0.0.2", "U2"),
				up("user0003", "10.0.0.3", "U3"));
		waitFor(() -> objects("/event/session/dialup", FldName.getInst()).size() == 2
				&& log("log/session").contains("U3 : user0003 Not Find ServicePoid."));
		Map<String, FList> events = objects("/event/session/dialup", FldName.getInst());
		assertEquals(2, events.size());
		assertEquals(svc1, events.get("10.0.0.1").get(FldServiceObj.getInst()));
		// ProgramName is "0" after the logon; the logoffs below turn it to "1".
		assertEquals("0", events.get("10.0.0.2").get(FldProgramName.getInst()));

		// user0002's logoff with 10.0.0.1 matches no event (the service differs); D3 goes to
		// the same worker after it, so its log line means it has been handled
		send(nStopPort, down("user0001", "10.0.0.1", "D1", STOP_T), down("user0002", "10.0.0.2", "D2", STOP_T),
				down("user0002", "10.0.0.1", "X2", "20260101100000.000"), down("user0003", "10.0.0.3", "D3", STOP_T));
		waitFor(() -> log("log/session").contains("D3 : user0003 Not Find ServicePoid.")
				&& "1".equals(objects("/event/session/dialup", FldName.getInst()).get("10.0.0.2").get(FldProgramName.getInst())));
		// Every event must be closed with STOP_T as its end time, so X2's later stop time was
		// applied to none.
		for (FList event : objects("/event/session/dialup", FldName.getInst()).values()) {
			assertEquals("1", event.get(FldProgramName.getInst()));
			// The expected value is STOP_T converted by JTools.getDateFormat with the job's
			// STR_TIME_FORMAT.
			assertEquals(JTools.getDateFormat(STOP_T, SessionOpcodeHandle.STR_TIME_FORMAT), event.get(FldEndT.getInst()));
		}
	}

	@Test
	public void path74DialupSessionPerIp() throws Exception {
		// With this ini the job writes /cp_ip_dialup_session objects keyed by IP address instead
		// of events.
		startSession("HandleSession74.ini");

		send(nStartPort, up("user0001", "10.0.0.1", "U1"), up("user0002", "10.0.0.2", "U2"));
		waitFor(() -> objects("/cp_ip_dialup_session", FldIpAddress.getInst()).size() == 2);
		Map<String, FList> sessions = objects("/cp_ip_dialup_session", FldIpAddress.getInst());
		assertEquals("user0001", sessions.get("10.0.0.1").get(FldLogin.getInst()));
		// Status is 0 after the logon; the logoffs set it to 1.
		assertEquals(Integer.valueOf(0), sessions.get("10.0.0.2").get(FldStatus.getInst()));

		send(nStopPort, down("user0001", "10.0.0.1", "D1", STOP_T), down("user0002", "10.0.0.2", "D2", STOP_T));
		List<FList> closed = new ArrayList<FList>();
		waitFor(() -> {
			// Cleared on each poll, so once the wait ends it holds only the sessions with status 1
			// in the last query.
			closed.clear();
			for (FList s : objects("/cp_ip_dialup_session", FldIpAddress.getInst()).values())
				if (Integer.valueOf(1).equals(s.get(FldStatus.getInst())))
					closed.add(s);
			return closed.size() == 2;
		});
		for (FList s : closed)
			assertEquals(JTools.getDateFormat(STOP_T, SessionOpcodeHandle.STR_TIME_FORMAT), s.get(FldEndT.getInst()));
	}
}
