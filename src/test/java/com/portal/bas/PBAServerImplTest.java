package com.portal.bas;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ge.adsl.BillingRun;

/**
 * PBAServerImpl.main as a program (a subprocess, its Infranet.properties first on the class path)
 * binds itself in an RMI registry on 127.0.0.1; a PClientApplicationServices whose defaults name
 * that registry logs in to the billing stand-in through it and gets a remote connection, which a
 * pooled client services copies through the server, and a wrong password is refused.
 */
public class PBAServerImplTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private BillingRun billing;

	private Registry registry;

	private Process server;

	@Before
	public void start() throws Exception {
		billing = new BillingRun();
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		registry = LocateRegistry.createRegistry(port, null,
				p -> new ServerSocket(p, 50, InetAddress.getByName("127.0.0.1")));
		write("Infranet.properties", "infranet.connection=" + billing.connection()
				+ "\ninfranet.remote.host=127.0.0.1\ninfranet.remote.port=" + port + "\n");
		write("IADefaults.properties", "host=127.0.0.1\nport=" + port + "\n");
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.rmi.server.hostname=127.0.0.1",
				"-Djava.security.policy=" + new File(getClass().getResource("/BAServer.policy").toURI()),
				"-cp", dir.getRoot() + File.pathSeparator + System.getProperty("java.class.path"),
				"com.portal.bas.PBAServerImpl").redirectErrorStream(true).redirectOutput(new File(dir.getRoot(), "out")).start();
		for (int i = 0; i < 300 && !Arrays.asList(registry.list()).contains("BAServerImpl"); i++) {
			assertTrue(new String(Files.readAllBytes(new File(dir.getRoot(), "out").toPath())), server.isAlive());
			Thread.sleep(100);
		}
	}

	@After
	public void stop() throws Exception {
		server.destroyForcibly().waitFor();
		UnicastRemoteObject.unexportObject(registry, true);
		billing.close();
	}

	private void write(String name, String text) throws Exception {
		Files.write(new File(dir.getRoot(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	@Test(timeout = 60000)
	public void clientLogsInThroughRegistry() throws Exception {
		PClientApplicationServices services = new PClientApplicationServices();
		services.setPropertyURL(new File(dir.getRoot(), "IADefaults.properties").toURI().toURL());
		assertTrue(services.doLogin("root", "password", null));
		assertTrue(Proxy.isProxyClass(services.mConnection.getClass()));
		assertTrue(services.getUserPreferences() != null);
		// a pooled client services derives its own connection from this one through the server
		assertTrue(new PPooledConnectionClientServices(services).mConnection != null);
		assertFalse(services.doLogin("root", "wrong", null));
	}
}
