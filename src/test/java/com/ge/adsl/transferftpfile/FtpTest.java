/*
 * Starts an in-process FTP server on a free port, with user adsl whose home folder holds three
 * files, and points the shipped Ftp.ini at it. It then runs com.Ftp and polls until the expected
 * downloads appear locally and are gone from the server.
 */
package com.ge.adsl.transferftpfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Test;

import com.ge.adsl.ProgramRun;

/**
 * com.Ftp with the shipped Ftp.ini, its [ftp_1] port moved to an Apache FtpServer on a free port
 * of 127.0.0.1: the files ending in DownloadFileEndWith land in ToPath and are deleted on the
 * server, another file stays.
 */
public class FtpTest {
	private ProgramRun run;
	private FtpServer server;

	@After
	public void stop() throws Exception {
		// Both fields are set early in the test, so stop relies on the test getting past server
		// creation.
		run.stop();
		server.stop();
	}

	@Test
	public void downloadsAndRemoves() throws Exception {
		run = new ProgramRun();
		Path home = Files.createDirectories(run.dir.resolve("server"));
		Files.write(home.resolve("x1.log"), List.of("one"));
		Files.write(home.resolve("x2.txt"), List.of("two"));
		Files.write(home.resolve("x3.dat"), List.of("three"));

		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		// Port 0 lets the system choose a port; the real one can be read from the listener only
		// after server.start().
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("adsl");
		user.setPassword("adsl");
		user.setHomeDirectory(home.toString());
		// Write permission lets the client delete each file on the server after downloading it.
		user.setAuthorities(List.<Authority>of(new WritePermission()));
		factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
		factory.getUserManager().save(user);
		server = factory.createServer();
		server.start();
		int nPort = factory.getListener("default").getPort();

		Path ini = run.ship("Ftp.ini");
		// This works only if the shipped ini contains the text Port=2121 exactly; otherwise
		// com.Ftp connects elsewhere and the wait times out.
		Files.writeString(ini, Files.readString(ini).replace("Port=2121", "Port=" + nPort));
		run.start("com.Ftp");

		Path to = run.dir.resolve("data/merge/in");
		assertTrue(run.waitFor(() -> Files.exists(to.resolve("local_x1.log")) && Files.exists(to.resolve("local_x2.txt"))
				&& !Files.exists(home.resolve("x1.log")) && !Files.exists(home.resolve("x2.txt"))));
		assertEquals(List.of("one"), Files.readAllLines(to.resolve("local_x1.log")));
		assertEquals(List.of("two"), Files.readAllLines(to.resolve("local_x2.txt")));
		assertTrue(Files.exists(home.resolve("x3.dat")));
		// Exactly two files means nothing else, such as x3.dat or a partial file, was left in
		// ToPath.
		assertEquals(2, to.toFile().list().length);
	}
}
