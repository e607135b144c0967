package com.portal.pcm;

/**
 * The default log of the client library. Infranet.properties sets it: infranet.log.file (default
 * javapcm.log), infranet.log.name (default PCM) and infranet.log.level; entries whose priority is
 * below the level are written (default 3: priorities 1 and 2, errors and warnings).
 */
public class ErrorLog extends Log {
	private static ErrorLog mDefault;

	ErrorLog(String path, String name, int level) {
		super(path, name, CONTROL_BY_PRIORITY, level);
	}

	public static synchronized ErrorLog getDefaultLog() {
		if (mDefault == null) {
			String file = PortalProperties.getSystemProperty("log.file");
			String name = PortalProperties.getSystemProperty("log.name");
			String level = PortalProperties.getSystemProperty("log.level");
			mDefault = new ErrorLog((file != null) ? file.trim() : "javapcm.log",
					(name != null) ? name.trim() : "PCM",
					(level != null) ? Integer.parseInt(level.trim()) : 3);
		}
		return mDefault;
	}
}
