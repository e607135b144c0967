package com.portal.pcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ge.adsl.BillingRun;

/**
 * The billing client as its shells use it, against the billing stand-in on a free port: jnap runs
 * a script (login, two creates, a search by a field, reads, a missing object, a wrong password),
 * PCPTest logs in and reads its service object. A copy of an FList keeps a read-only file buffer's
 * file.
 */
public class JnapStandInTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private BillingRun billing;

	@Before
	public void startStandIn() throws Exception {
		billing = new BillingRun();
	}

	@After
	public void stopStandIn() throws Exception {
		billing.close();
	}

	private void write(String name, String text) throws Exception {
		Files.write(new File(dir.getRoot(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private String run(String... args) throws Exception {
		String[] cmd = new String[args.length + 3];
		cmd[0] = System.getProperty("java.home") + "/bin/java";
		cmd[1] = "-cp";
		cmd[2] = System.getProperty("java.class.path");
		System.arraycopy(args, 0, cmd, 3, args.length);
		File out = new File(dir.getRoot(), "out.txt");
		Process p = new ProcessBuilder(cmd).directory(dir.getRoot()).redirectErrorStream(true).redirectOutput(out).start();
		boolean exited = p.waitFor(60, TimeUnit.SECONDS);
		p.destroyForcibly();
		assertTrue("timed out", exited);
		return new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void jnapScriptAndPcpTestThroughStandIn() throws Exception {
		String login = "0 PIN_FLD_POID POID [0] 0.0.0.1 /service/admin_client 1 0\n"
				+ "0 PIN_FLD_TYPE ENUM [0] 1\n"
				+ "0 PIN_FLD_LOGIN STR [0] \"root\"\n"
				+ "0 PIN_FLD_CM_PTR STR [0] \"ip 127.0.0.1 " + billing.cm.getPort() + "\"\n";
		write("login.flist", login + "0 PIN_FLD_PASSWD_CLEAR STR [0] \"password\"\n");
		write("bad.flist", login + "0 PIN_FLD_PASSWD_CLEAR STR [0] \"wrong\"\n");
		String svc = "0 PIN_FLD_POID POID [0] 0.0.0.1 /service/cp_broadband -1 0\n"
				+ "0 PIN_FLD_STATUS ENUM [0] 10100\n";
		write("svc1.flist", svc + "0 PIN_FLD_LOGIN STR [0] \"user0001\"\n"
				+ "0 PIN_FLD_SERVICE_IP SUBSTRUCT [0] allocated 1, used 1\n"
				+ "1     CP_FLD_SUB_STATE_FLAG ENUM [0] 1\n");
		// more than one 4 KB chunk, so the reply comes back in several
		String big = new String(new char[6000]).replace('\0', 'x') + "END";
		write("svc2.flist", svc + "0 PIN_FLD_LOGIN STR [0] \"user0002\"\n"
				+ "0 PIN_FLD_DESCR STR [0] \"" + big + "\"\n");
		write("search.flist", "0 PIN_FLD_POID POID [0] 0.0.0.1 /search -1 0\n"
				+ "0 PIN_FLD_FLAGS INT [0] 0\n"
				+ "0 PIN_FLD_TEMPLATE STR [0] \"select X from /service where F1 = V1 \"\n"
				+ "0 PIN_FLD_ARGS ARRAY [1] allocated 1, used 1\n"
				+ "1     PIN_FLD_STATUS ENUM [0] 10100\n"
				+ "0 PIN_FLD_RESULTS ARRAY [0] allocated 1, used 1\n"
				+ "1     PIN_FLD_LOGIN STR [0] NULL\n");
		write("missing.flist", "0 PIN_FLD_POID POID [0] 0.0.0.1 /account 999 0\n");
		write("script", "login login.flist\n"
				+ "xop CREATE_OBJ 0 svc1.flist\n"
				+ "xop CREATE_OBJ 0 svc2.flist\n"
				+ "xop READ_OBJ 0 incoming\n"
				+ "xop SEARCH 0 search.flist\n"
				+ "xop READ_OBJ 0 missing.flist\n"
				+ "logout\n"
				+ "login bad.flist\n");

		String out = run("com.portal.pcm.jnap", "script");
		assertTrue(out, out.contains("\"" + big + "\""));
		assertTrue(out, out.matches("(?s).*PIN_FLD_RESULTS.*\"user000[12]\".*PIN_FLD_RESULTS.*\"user000[12]\".*"));
		assertTrue(out, out.contains("EBufException: location 4, error 3, field PIN_FLD_POID"));
		assertTrue(out, out.contains("EBufException: location 4, error 56"));

		out = run("com.portal.pcm.PCPTest", "127.0.0.1", String.valueOf(billing.cm.getPort()));
		assertTrue(out, out.matches("(?s).*Read Service Object:.*/service/pcm_client 1 .*\"root\".*"));
	}

	/** A read-only file buffer is sent without its data; a copy of its FList leaves the file as it is. */
	@Test
	public void deepCloneKeepsReadOnlyBufferFile() throws Exception {
		write("buffer.txt", "kept");
		File file = new File(dir.getRoot(), "buffer.txt");
		FList flist = new FList();
		flist.set(com.portal.pcm.fields.FldUserPrefs.getInst(), new FileBuffer(file, true));
		flist.deepClone();
		assertEquals("kept", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}
}
