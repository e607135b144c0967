package com.ge.adsl;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import com.portal.pcm.PortalContext;
import com.portal.pcm.jnap;

import standin.BillingStandIn;

/**
 * The billing stand-in on a free port of 127.0.0.1 (its threads daemons), with the shipped
 * Infranet.ini and port binding rules pointed at it, and clients logged in to it.
 */
public class BillingRun {
	public final BillingStandIn cm;

	/** the folder of the shipped resources (target/classes) */
	private final File conf = new File(BillingRun.class.getResource("/Infranet.ini").getPath()).getParentFile();

	public BillingRun() throws Exception {
		cm = new BillingStandIn(0, "root", "password");
		Thread thread = new Thread(cm);
		thread.setDaemon(true);
		thread.start();
	}

	/** the connect string of the stand-in's admin login */
	public String connection() {
		return "pcp://root:password@127.0.0.1:" + cm.getPort() + "/service/admin_client 1";
	}

	public PortalContext login() throws Exception {
		Properties props = new Properties();
		props.put("infranet.connection", connection());
		props.put("infranet.login.type", "1");
		PortalContext ctx = new PortalContext();
		ctx.connect(props);
		return ctx;
	}

	/** Writes the shipped Infranet.ini, its pools on the stand-in, into dir. */
	public void infranetIni(File dir) throws Exception {
		Files.writeString(new File(dir, "Infranet.ini").toPath(), Files.readString(new File(conf, "Infranet.ini").toPath())
				.replace("Port=11960", "Port=" + cm.getPort()));
	}

	/** Puts the shipped port binding rules (parsebinding/rules.jnap) in through jnap, its login flist in dir. */
	public void loadRules(File dir) throws Exception {
		Files.writeString(new File(dir, "login.flist").toPath(), "0 PIN_FLD_POID POID [0] 0.0.0.1 /service/admin_client 1 0\n"
				+ "0 PIN_FLD_TYPE ENUM [0] 1\n0 PIN_FLD_LOGIN STR [0] \"root\"\n0 PIN_FLD_PASSWD_CLEAR STR [0] \"password\"\n"
				+ "0 PIN_FLD_CM_PTR STR [0] \"ip 127.0.0.1 " + cm.getPort() + "\"\n");
		Files.writeString(new File(dir, "rules.jnap").toPath(), Files.readString(new File(conf, "parsebinding/rules.jnap").toPath())
				.replaceAll("(?m) (\\w+\\.flist)$", " " + conf + "/parsebinding/$1")
				.replaceAll("(?m)^login$", "login " + dir + "/login.flist"));
		jnap.main(new String[] { dir + "/rules.jnap" });
	}

	public void close() throws Exception {
		cm.close();
	}
}
