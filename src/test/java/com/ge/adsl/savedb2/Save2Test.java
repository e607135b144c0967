package com.ge.adsl.savedb2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.ge.adsl.BillingRun;
import com.ge.adsl.ProgramRun;
import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalContext;
import com.portal.pcm.SparseArray;
import com.portal.pcm.fields.FldAccountObj;
import com.portal.pcm.fields.FldFlags;
import com.portal.pcm.fields.FldLogin;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldResults;
import com.portal.pcm.fields.FldServiceObj;
import com.portal.pcm.fields.FldTemplate;

/**
 * com.Save2 with the shipped AdslFileToBRM.ini and Infranet.ini (moved to a billing stand-in on a
 * free port): the two lines of known logins become /event/session/dialup objects on their
 * services, the malformed line and the unknown login go to the error data, the file is zipped to
 * OutputPath and removed.
 */
public class Save2Test {
	private ProgramRun run;
	private BillingRun billing;

	@After
	public void stop() throws Exception {
		if (run != null)
			run.stop();
		billing.close();
	}

	private static String line(String strLogin) {
		// Only the first comma-separated field, the login, varies, so the stored events can be
		// told apart only by login and service.
		return strLogin + ",10.0.0.5,0123456789,1,08:00:00,240101,20240101090000,3600,1,S1001,123456,15,0,127.0.0.1,,dnis,descr,net,10,2048,20,4096,,,,,, ";
	}

	@Test
	public void loadsBssFileIntoBillingServer() throws Exception {
		billing = new BillingRun();
		PortalContext ctx = billing.login();
		FList acct = new FList();
		acct.set(FldPoid.getInst(), new Poid(1, -1, "/account"));
		Poid account = ctx.opcode(1, acct).get(FldPoid.getInst());
		// The services are added in the same order as the logins, so index 0 is user0001's service
		// and index 1 is user0002's; the loop below depends on this.
		List<Poid> services = new ArrayList<Poid>();
		for (String strLogin : new String[] { "user0001", "user0002" }) {
			FList svc = new FList();
			svc.set(FldPoid.getInst(), new Poid(1, -1, "/service/cp_broadband"));
			svc.set(FldLogin.getInst(), strLogin);
			svc.set(FldAccountObj.getInst(), account);
			services.add(ctx.opcode(1, svc).get(FldPoid.getInst()));
		}

		run = new ProgramRun();
		run.ship("AdslFileToBRM.ini");
		billing.infranetIni(run.dir.toFile());
		Path in = Files.createDirectories(run.dir.resolve("data/brm/in"));
		// Four lines: two known logins, one malformed line and one login with no service, so
		// exactly two events and two error entries are expected.
		Files.write(in.resolve("20240101.log"), List.of(line("user0001"), "broken line", line("nobody"), line("user0002")));
		run.start("com.Save2");

		File zip = run.dir.resolve("data/brm/out/20240101.log.zip").toFile();
		// The program zips the file and then removes it, so the test waits for both the zip and an
		// empty input folder; if waitFor gives up, it returns false and the assert fails.
		assertTrue(run.waitFor(() -> zip.exists() && in.toFile().list().length == 0));

		FList search = new FList();
		search.set(FldPoid.getInst(), new Poid(1, -1, "/search"));
		search.set(FldFlags.getInst(), 0);
		search.set(FldTemplate.getInst(), "select X from /event/session/dialup ");
		search.setElement(FldResults.getInst(), -1, new FList());
		SparseArray found = ctx.opcode(7, search).get(FldResults.getInst());
		assertEquals(2, found.getSize());
		List<String> logins = new ArrayList<String>();
		for (Enumeration e = found.getValueEnumerator(); e.hasMoreElements();) {
			FList event = (FList) e.nextElement();
			String strLogin = event.get(FldLogin.getInst());
			logins.add(strLogin);
			assertEquals(account, event.get(FldAccountObj.getInst()));
			// Any login other than user0001 is checked against user0002's service; containsAll
			// below confirms both logins really appear.
			assertEquals(services.get(strLogin.equals("user0001") ? 0 : 1), event.get(FldServiceObj.getInst()));
		}
		assertTrue(logins.containsAll(List.of("user0001", "user0002")));
		ctx.close(true);

		// Takes the first entry in the error folder, so both failures must be written to a single
		// error file.
		String strErr = Files.readString(run.dir.resolve("data/brm/err").resolve(run.dir.resolve("data/brm/err").toFile().list()[0]));
		assertTrue(strErr, strErr.contains("Fail,Parse!broken line"));
		assertTrue(strErr, strErr.contains("Fail,Login No Find!nobody,"));
	}
}
