package com.ge.adsl.handle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * Test helper: runs one of the HandleServer programs as a subprocess in a temp dir (the working
 * directory and first class path entry, where the programs read their ini files) and talks to it
 * over the transport's wire form (serialized Strings, one reply each with health on).
 */
public class HandleProcess {
	public final File mDir;
	private final StringBuffer sbOut = new StringBuffer();
	private Process mProcess = null;

	public HandleProcess() throws Exception {
		mDir = Files.createTempDirectory("handle").toFile();
	}

	public static int freePort() throws Exception {
		ServerSocket s = new ServerSocket(0);
		int nPort = s.getLocalPort();
		s.close();
		return nPort;
	}

	/** The [Global] section the HandleServer programs read, health on. */
	public static String globalIni(int nStartPort, String strStartHandle, int nStartPool, int nStopPort, String strStopHandle, int nStopPool) {
		return "[Global]\nNetworkName=lo\nTimerT=1\nStartPort=" + nStartPort + "\nStartHealth=true\nStartHandle=" + strStartHandle
				+ "\nStartPool=" + nStartPool + "\nStartThreadSize=2\nStopPort=" + nStopPort + "\nStopHealth=true\nStopHandle="
				+ strStopHandle + "\nStopPool=" + nStopPool + "\nStopThreadSize=2\n";
	}

	public void write(String strName, String strText) throws Exception {
		FileWriter w = new FileWriter(new File(mDir, strName));
		w.write(strText);
		w.close();
	}

	/** Starts the main class and waits until it says it has started. */
	public void start(String strMain) throws Exception {
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				mDir + File.pathSeparator + System.getProperty("java.class.path"), strMain);
		pb.directory(mDir).redirectErrorStream(true);
		mProcess = pb.start();
		Thread t = new Thread() {
			public void run() {
				try {
					BufferedReader r = new BufferedReader(new InputStreamReader(mProcess.getInputStream()));
					for (String s; (s = r.readLine()) != null;)
						sbOut.append(s).append('\n');
				} catch (Exception e) {
				}
			}
		};
		t.setDaemon(true);
		t.start();
		waitFor("start of " + strMain, () -> getOut().contains("Server Start............OK"));
	}

	public String getOut() {
		return sbOut.toString();
	}

	public void stop() throws Exception {
		if (mProcess != null)
			mProcess.destroyForcibly().waitFor();
	}

	/** Sends the records on one connection, reading the reply to each. */
	public static void send(int nPort, String... arrRecords) throws Exception {
		Socket s = null;
		for (int n = 0; s == null; n++) {
			try {
				s = new Socket("127.0.0.1", nPort);
			} catch (Exception e) {
				if (n > 100)
					throw e;
				Thread.sleep(100);
			}
		}
		ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
		ObjectInputStream in = new ObjectInputStream(s.getInputStream());
		for (String str : arrRecords) {
			out.writeObject(str);
			out.flush();
			in.readObject();
		}
		s.close();
	}

	public static void waitFor(String strWhat, BooleanSupplier mCond) throws Exception {
		long nEnd = System.currentTimeMillis() + 20000;
		while (!mCond.getAsBoolean()) {
			if (System.currentTimeMillis() > nEnd)
				throw new AssertionError("timed out waiting for " + strWhat);
			Thread.sleep(100);
		}
	}
}
