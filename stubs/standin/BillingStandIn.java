/*
 * Stand-in for the billing server (the CM that com.portal.pcm.PortalContext logs in to): PCP over
 * TCP on 127.0.0.1, spoken through the project's own com.portal.pcm.PCPServerOperation. Objects are
 * held in memory by POID, put in through the client itself (jnap's xop, or the jobs); every answer
 * is computed from them and the request. Errors go back as the error field PIN_FLD_ERR_BUF, which
 * the client throws as an EBufException: 3 object not found, 4 unknown opcode or template,
 * 56 login refused.
 * Opcodes: LOGIN 9, CREATE_OBJ 1, DELETE_OBJ 2, READ_OBJ 3, READ_FLDS 4, WRITE_FLDS 5, SEARCH 7,
 * STEP_SEARCH 17, STEP_NEXT 18, STEP_END 19, TRANS_OPEN 12, TRANS_ABORT 13, TRANS_COMMIT 14,
 * CUST_DELETE_ACCT 53, CUST_FIND_PROFILE 69, PERM_GET_CREDENTIALS 981.
 * Start: java -cp "target/classes:target/lib/*" standin.BillingStandIn <port> <login> <password>
 */
package standin;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.Field;
import com.portal.pcm.PCPServerOperation;
import com.portal.pcm.Poid;
import com.portal.pcm.SparseArray;
import com.portal.pcm.fields.FldAccountObj;
import com.portal.pcm.fields.FldArgs;
import com.portal.pcm.fields.FldBrandObj;
import com.portal.pcm.fields.FldErrBuf;
import com.portal.pcm.fields.FldFlags;
import com.portal.pcm.fields.FldLogin;
import com.portal.pcm.fields.FldPasswdClear;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldResult;
import com.portal.pcm.fields.FldResults;
import com.portal.pcm.fields.FldServiceObj;
import com.portal.pcm.fields.FldSessionObj;
import com.portal.pcm.fields.FldStartT;
import com.portal.pcm.fields.FldTemplate;
import com.portal.pcm.fields.FldType;
import com.portal.pcm.fields.FldTypeStr;

/**
 * Each accepted connection runs serve on its own daemon thread with a fresh Session, looping
 * receive, answer and send until the client's stream ends; an EBufException from answer becomes a
 * reply holding the request's POID and that error. Until the session has logged in, answer lets
 * only LOGIN through; it handles every other opcode while holding the objects lock, so nextId and
 * the map change one request at a time. Creates, writes and deletes go through store, which, while
 * a transaction is open, keeps each POID's state from before its first change so TRANS_ABORT can
 * put it back or remove it. Searches parse the template with SELECT and CONDITION and keep the
 * objects whose type is the class or a path below it and that meet each condition. From each such
 * object they copy the fields the RESULTS template names. A step search hands out that many
 * results at a time and keeps the rest in the session.
 */
public class BillingStandIn implements Runnable {

	private static final Pattern SELECT = Pattern.compile("(?is)\\s*select\\s+x\\s+from\\s+(.*?)(?:\\s+where\\s+(.*?))?\\s*");

	private static final Pattern CONDITION = Pattern.compile("(?is)\\s*(\\S+?)\\s*(=|\\s+like\\s+)\\s*(.*?)\\s*");

	private final ServerSocket server;

	private final String login;

	private final String password;

	/** All objects by POID, in the order they were made. Also the lock for every change. */
	private final Map<Poid, FList> objects = new LinkedHashMap<Poid, FList>();

	private long nextId = 1;

	public BillingStandIn(int port, String login, String password) throws Exception {
		this.server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		this.login = login;
		this.password = password;
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void close() throws Exception {
		server.close();
	}

	public void run() {
		while (!server.isClosed()) {
			try {
				final Socket s = server.accept();
				Thread t = new Thread(new Runnable() {
					public void run() {
						serve(s);
					}
				}, "pcp " + s.getPort());
				t.setDaemon(true);
				t.start();
			} catch (Exception e) {
				if (!server.isClosed())
					e.printStackTrace();
			}
		}
	}

	/** One client connection: its login, its open transaction and its step search. */
	private class Session {
		boolean loggedIn;
		Poid login;
		Map<Poid, FList> undo;
		List<FList> step;
		int stepSize;
	}

	private void serve(Socket s) {
		Session session = new Session();
		try {
			PCPServerOperation op = new PCPServerOperation(s);
			while (true) {
				FList in = op.receive();
				FList out;
				try {
					out = answer(session, op.getOpCode(), in);
				} catch (EBufException e) {
					out = new FList();
					out.set(FldPoid.getInst(), in.hasField(FldPoid.getInst()) ? in.get(FldPoid.getInst()) : Poid.NULL_POID);
					out.set(FldErrBuf.getInst(), e);
				}
				System.out.println("op " + op.getOpCode() + " " + (in.hasField(FldPoid.getInst()) ? in.get(FldPoid.getInst()) : "")
						+ (out.hasField(FldErrBuf.getInst()) ? " -> " + out.get(FldErrBuf.getInst()) : ""));
				op.send(out, 2);
			}
		} catch (EBufException e) {
			// the client went away (error 50: end of stream)
		} finally {
			try {
				s.close();
			} catch (Exception e) {
			}
		}
	}

	private static EBufException error(int error, Field field) {
		return new EBufException(4, error, field == null ? 0 : field.getNameID(), 0, 0, 0, "BillingStandIn");
	}

	private FList answer(Session session, int opcode, FList in) throws EBufException {
		Poid poid = in.get(FldPoid.getInst());
		FList out = new FList();
		out.set(FldPoid.getInst(), poid);
		if (opcode == 9)
			return login(session, in, poid);
		if (!session.loggedIn)
			throw error(56, FldLogin.getInst());
		synchronized (objects) {
			switch (opcode) {
			case 1: {
				Poid made = new Poid(poid.getDb(), nextId++, poid.getType());
				FList obj = in.deepClone();
				obj.set(FldPoid.getInst(), made);
				store(session, made, obj);
				out.set(FldPoid.getInst(), made);
				return out;
			}
			case 2:
				find(poid);
				store(session, poid, null);
				return out;
			case 3:
				return find(poid).deepClone();
			case 4:
				return project(find(poid), in).deepClone();
			case 5: {
				FList obj = find(poid).deepClone();
				merge(obj, in);
				store(session, poid, obj);
				return out;
			}
			case 7:
				results(out, search(in), -1);
				return out;
			case 17: {
				// the RESULTS element id is the number of results a step gives
				Enumeration ids = ((SparseArray) in.get(FldResults.getInst())).getKeyEnumerator();
				session.stepSize = ids.hasMoreElements() ? ((Integer) ids.nextElement()).intValue() : -1;
				session.step = results(out, search(in), session.stepSize);
				return out;
			}
			case 18:
				if (session.step != null)
					session.step = results(out, session.step, session.stepSize);
				return out;
			case 19:
				session.step = null;
				return out;
			case 12:
				session.undo = new LinkedHashMap<Poid, FList>();
				return out;
			case 13:
				if (session.undo != null) {
					for (Map.Entry<Poid, FList> e : session.undo.entrySet()) {
						if (e.getValue() == null)
							objects.remove(e.getKey());
						else
							objects.put(e.getKey(), e.getValue());
					}
				}
				session.undo = null;
				return out;
			case 14:
				session.undo = null;
				return out;
			case 53: {
				find(poid);
				List<FList> gone = new ArrayList<FList>();
				for (Poid p : new ArrayList<Poid>(objects.keySet())) {
					FList obj = objects.get(p);
					if (p.equals(poid) || poid.equals(value(obj, FldAccountObj.getInst()))) {
						FList r = new FList();
						r.set(FldPoid.getInst(), p);
						gone.add(r);
						store(session, p, null);
					}
				}
				results(out, gone, -1);
				return out;
			}
			case 69: {
				Poid account = in.get(FldAccountObj.getInst());
				String type = in.get(FldTypeStr.getInst());
				List<FList> found = new ArrayList<FList>();
				for (FList obj : objects.values()) {
					Poid p = obj.get(FldPoid.getInst());
					if (ofClass(p, type) && account.equals(value(obj, FldAccountObj.getInst()))) {
						FList r = new FList();
						r.set(FldPoid.getInst(), p);
						found.add(r);
					}
				}
				results(out, found, -1);
				return out;
			}
			case 981: {
				// the session's credentials: branding is on when its login's service names a brand
				Object brand = value(find(session.login), FldBrandObj.getInst());
				out.set(FldFlags.getInst(), brand == null ? 0 : 1);
				if (brand != null)
					out.set(FldBrandObj.getInst(), (Poid) brand);
				return out;
			}
			default:
				throw error(4, null);
			}
		}
	}

	/** LOGIN: checks login and password, keeps the login's service object, opens a /session. */
	private FList login(Session session, FList in, Poid poid) throws EBufException {
		if (!in.hasField(FldLogin.getInst()) || !login.equals(in.get(FldLogin.getInst()))
				|| !in.hasField(FldPasswdClear.getInst()) || !password.equals(in.get(FldPasswdClear.getInst())))
			throw error(56, FldPasswdClear.getInst());
		FList out = new FList();
		synchronized (objects) {
			if (!objects.containsKey(poid)) {
				FList service = new FList();
				service.set(FldPoid.getInst(), poid);
				service.set(FldLogin.getInst(), login);
				objects.put(poid, service);
			}
			Poid sessionPoid = new Poid(poid.getDb(), nextId++, "/session");
			FList sessionObj = new FList();
			sessionObj.set(FldPoid.getInst(), sessionPoid);
			sessionObj.set(FldServiceObj.getInst(), poid);
			sessionObj.set(FldStartT.getInst(), new Date());
			objects.put(sessionPoid, sessionObj);
			out.set(FldSessionObj.getInst(), sessionPoid);
		}
		out.set(FldPoid.getInst(), poid);
		out.set(FldType.getInst(), in.get(FldType.getInst()));
		out.set(FldResult.getInst(), 0);
		session.loggedIn = true;
		session.login = poid;
		return out;
	}

	private FList find(Poid poid) throws EBufException {
		FList obj = objects.get(poid);
		if (obj == null)
			throw error(3, FldPoid.getInst());
		return obj;
	}

	/** Changes one object (null deletes it), keeping its old state for an abort. */
	private void store(Session session, Poid poid, FList obj) {
		if (session.undo != null && !session.undo.containsKey(poid))
			session.undo.put(poid, objects.get(poid));
		if (obj == null)
			objects.remove(poid);
		else
			objects.put(poid, obj);
	}

	private static Object value(FList f, Field field) {
		Object v = ((java.util.Hashtable) f).get(field);
		return v == FList.nullObj ? null : v;
	}

	/** WRITE_FLDS: values replace, substructs and array elements are written field by field. */
	private static void merge(FList obj, FList in) {
		for (Enumeration e = in.getFields(); e.hasMoreElements();) {
			Field f = (Field) e.nextElement();
			Object v = value(in, f);
			Object old = value(obj, f);
			if (v instanceof FList && old instanceof FList) {
				merge((FList) old, (FList) v);
			} else if (v instanceof SparseArray && old instanceof SparseArray) {
				for (Enumeration k = ((SparseArray) v).getKeyEnumerator(); k.hasMoreElements();) {
					Integer id = (Integer) k.nextElement();
					FList el = ((SparseArray) v).elementAt(id);
					FList had = ((SparseArray) old).elementAt(id);
					if (el == null)
						((SparseArray) old).remove(id.intValue());
					else if (had == null)
						((SparseArray) old).add(id.intValue(), el);
					else
						merge(had, el);
				}
			} else {
				obj.setField(f, v);
			}
		}
	}

	/** The fields of obj that template names (all of them for an empty template). */
	private static FList project(FList obj, FList template) {
		if (template == null || template.getSize() == 0)
			return obj;
		FList r = new FList();
		for (Enumeration e = template.getFields(); e.hasMoreElements();) {
			Field f = (Field) e.nextElement();
			if (!obj.hasField(f))
				continue;
			Object v = value(obj, f);
			Object t = value(template, f);
			if (v instanceof FList && t instanceof FList) {
				v = project((FList) v, (FList) t);
			} else if (v instanceof SparseArray && t instanceof SparseArray) {
				SparseArray a = new SparseArray();
				for (Enumeration k = ((SparseArray) v).getKeyEnumerator(); k.hasMoreElements();) {
					Integer id = (Integer) k.nextElement();
					FList el = ((SparseArray) v).elementAt(id);
					a.add(id.intValue(), el == null ? null : project(el, ((SparseArray) t).getAnyElement()));
				}
				v = a;
			}
			r.setField(f, v);
		}
		return r;
	}

	/** Puts up to n (all when n <= 0) of found in out's FldResults from element 0; returns the rest. */
	private static List<FList> results(FList out, List<FList> found, int n) {
		int end = (n <= 0) ? found.size() : Math.min(found.size(), n);
		for (int i = 0; i < end; i++)
			out.setElement(FldResults.getInst(), i, found.get(i));
		return new ArrayList<FList>(found.subList(end, found.size()));
	}

	private static boolean ofClass(Poid p, String cls) {
		return p.getType().equals(cls) || p.getType().startsWith(cls + "/");
	}

	/**
	 * SEARCH: "select X from /class where C1 and C2 ...", each condition "L = R" or "L like R":
	 * Fn is the field of ARGS element n and Vn its value, x_t.poid_type the object's type, another
	 * name the field PIN_FLD_NAME, 'text' or a number a value.
	 */
	private List<FList> search(FList in) throws EBufException {
		Matcher m = SELECT.matcher(in.get(FldTemplate.getInst()));
		if (!m.matches() || m.group(1).contains(","))
			throw error(4, FldTemplate.getInst());
		String cls = m.group(1).trim().split("\\s+")[0];
		SparseArray args = in.hasField(FldArgs.getInst()) ? in.get(FldArgs.getInst()) : new SparseArray();
		FList template = in.hasField(FldResults.getInst()) ? ((SparseArray) in.get(FldResults.getInst())).getAnyElement() : null;
		List<String[]> conditions = new ArrayList<String[]>();
		if (m.group(2) != null) {
			for (String c : m.group(2).split("(?i)\\s+and\\s+")) {
				Matcher cm = CONDITION.matcher(c);
				if (!cm.matches())
					throw error(4, FldTemplate.getInst());
				conditions.add(new String[] { cm.group(1), cm.group(2).trim().toLowerCase(), cm.group(3) });
			}
		}
		List<FList> found = new ArrayList<FList>();
		for (FList obj : objects.values()) {
			Poid p = obj.get(FldPoid.getInst());
			if (!ofClass(p, cls))
				continue;
			boolean all = true;
			for (Iterator<String[]> i = conditions.iterator(); all && i.hasNext();) {
				String[] c = i.next();
				all = holds(obj, c[0], c[1].equals("like"), operand(args, c[2]), args);
			}
			if (all) {
				FList r = project(obj, template).deepClone();
				r.set(FldPoid.getInst(), p);
				found.add(r);
			}
		}
		return found;
	}

	/** The value of a right-hand side: Vn, 'text' or a number. */
	private static Object operand(SparseArray args, String s) throws EBufException {
		s = s.replaceFirst("^\\d+\\.", "");
		if (s.matches("(?i)V\\d+"))
			return leaf(args, Integer.parseInt(s.substring(1)), null);
		if (s.startsWith("'") && s.endsWith("'") && s.length() > 1)
			return s.substring(1, s.length() - 1);
		return s;
	}

	/** Walks ARGS element n down to its single value; the fields passed go into path. */
	private static Object leaf(SparseArray args, int n, List<Field> path) throws EBufException {
		Object v = args.elementAt(n);
		if (v == null)
			throw error(4, FldArgs.getInst());
		while (v instanceof FList) {
			FList f = (FList) v;
			if (f.getSize() == 0)
				return null;
			Field field = (Field) f.getFields().nextElement();
			if (path != null)
				path.add(field);
			v = value(f, field);
			if (v instanceof SparseArray)
				v = ((SparseArray) v).getAnyElement();
		}
		return v;
	}

	private static boolean holds(FList obj, String lhs, boolean like, Object want, SparseArray args) throws EBufException {
		lhs = lhs.replaceFirst("^\\d+\\.", "");
		List<Object> have = new ArrayList<Object>();
		if (lhs.matches("(?i)F\\d+")) {
			List<Field> path = new ArrayList<Field>();
			leaf(args, Integer.parseInt(lhs.substring(1)), path);
			values(obj, path, 0, have);
		} else if (lhs.toLowerCase().endsWith(".poid_type")) {
			have.add(((Poid) value(obj, FldPoid.getInst())).getType());
		} else {
			Field f = Field.fromPINName("PIN_FLD_" + lhs.substring(lhs.indexOf('.') + 1).toUpperCase());
			if (f == null)
				throw error(4, FldTemplate.getInst());
			have.add(value(obj, f));
		}
		for (Object h : have)
			if (same(h, want, like))
				return true;
		return false;
	}

	private static void values(Object v, List<Field> path, int i, List<Object> out) {
		if (i == path.size()) {
			out.add(v);
		} else if (v instanceof FList) {
			values(value((FList) v, path.get(i)), path, i + 1, out);
		} else if (v instanceof SparseArray) {
			for (Enumeration e = ((SparseArray) v).getValueEnumerator(); e.hasMoreElements();) {
				Object el = e.nextElement();
				if (el instanceof FList)
					values(el, path, i, out);
			}
		}
	}

	private static boolean same(Object have, Object want, boolean like) {
		if (have == null || want == null)
			return have == want;
		if (like) {
			StringBuilder re = new StringBuilder();
			for (char c : want.toString().toCharArray())
				re.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
			return have.toString().matches(re.toString());
		}
		if (have instanceof Poid && want instanceof Poid) {
			Poid h = (Poid) have, w = (Poid) want;
			return w.getId() == -1 ? h.getDb() == w.getDb() && ofClass(h, w.getType()) : h.equals(w);
		}
		if (have instanceof byte[] && want instanceof byte[])
			return Arrays.equals((byte[]) have, (byte[]) want);
		if (have instanceof BigDecimal && want instanceof BigDecimal)
			return ((BigDecimal) have).compareTo((BigDecimal) want) == 0;
		return have.equals(want) || have.toString().equals(want.toString());
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 3) {
			System.err.println("Usage: standin.BillingStandIn <port> <login> <password>");
			return;
		}
		BillingStandIn cm = new BillingStandIn(Integer.parseInt(args[0]), args[1], args[2]);
		System.out.println("Billing stand-in on 127.0.0.1:" + cm.getPort() + ", login " + args[1]);
		cm.run();
	}
}
