// Stand-in for the vendors' BAS services (Huawei, RedBack) behind the lost com.gesoft proxies.
// No HTTP: the proxies answer in-process from users and online sessions read once per JVM from
// the file named by the system property "bas.users", else bas-users.txt on the class path.
// Lines: "vendor user level [session ...]". auth gives a known user's level, offLine 0 for a
// known online session (which then goes offline); both give -1 otherwise.
package com.gesoft;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class BasStandIn {
	static final int FAIL = -1;

	private static Map<String, Integer> levels;
	private static Map<String, Set<String>> sessions;

	private final String vendor;

	BasStandIn(String vendor) {
		this.vendor = vendor;
	}

	public int auth(String user, String acctID, String productID, String duration) {
		Integer level = users().get(vendor + " " + user);
		return level == null ? FAIL : level;
	}

	public int offLine(String user, String acctID) {
		synchronized (BasStandIn.class) {
			users();
			Set<String> online = sessions.get(vendor + " " + user);
			return online != null && online.remove(acctID) ? 0 : FAIL;
		}
	}

	private static synchronized Map<String, Integer> users() {
		if (levels != null)
			return levels;
		levels = new HashMap<>();
		sessions = new HashMap<>();
		String file = System.getProperty("bas.users");
		try (InputStream in = file != null ? new FileInputStream(file) : BasStandIn.class.getResourceAsStream("/bas-users.txt");
				BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
			for (String line; (line = r.readLine()) != null;) {
				String[] f = line.trim().split("\\s+");
				if (f.length < 3 || f[0].startsWith("#"))
					continue;
				String key = f[0] + " " + f[1];
				levels.put(key, Integer.valueOf(f[2]));
				Set<String> s = new HashSet<>();
				for (int i = 3; i < f.length; i++)
					s.add(f[i]);
				sessions.put(key, s);
			}
		} catch (Exception e) {
			throw new RuntimeException("bas.users: " + e, e);
		}
		return levels;
	}
}
