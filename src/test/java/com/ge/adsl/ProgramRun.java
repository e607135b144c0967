package com.ge.adsl;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

/**
 * Runs a program's main in a child JVM (its threads never end) in a temp working directory, with
 * conf/ (the shipped ini files, copied and possibly edited) first on the class path.
 */
public class ProgramRun {
	public final Path dir;
	public final Path conf;
	private Process process;

	public ProgramRun() throws Exception {
		dir = Files.createTempDirectory("run");
		conf = Files.createDirectory(dir.resolve("conf"));
	}

	/** copies a shipped resource into conf/ and returns its path there */
	public Path ship(String name) throws Exception {
		try (InputStream in = ProgramRun.class.getResourceAsStream("/" + name)) {
			Path p = conf.resolve(name);
			Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
			return p;
		}
	}

	public void start(String mainClass) throws Exception {
		String cp = conf + File.pathSeparator + System.getProperty("java.class.path");
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", cp, mainClass)
				.directory(dir.toFile()).redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile()).start();
	}

	/** polls until the condition holds, for at most 30 s */
	public boolean waitFor(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(200))
			if (done.call())
				return true;
		return done.call();
	}

	public void stop() throws Exception {
		if (process != null)
			process.destroyForcibly().waitFor();
	}
}
