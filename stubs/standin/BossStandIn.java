/*
 * Stand-in for the BOSS order server that com.ge.adsl.xycard and com.ge.adsl.school.syn send their
 * orders to through com.ge.util.SocketClient: TCP on 127.0.0.1, one GBK XML request per connection
 * (read up to the client's end of output), one GBK XML response back, then the connection closes.
 * The request must carry a known ActionCode (1, 6, 7, 8, 10) and every field that code needs,
 * non-empty; the response's ReturnCode is 0 then, 1 for a missing or unknown ActionCode, 2 for a
 * missing field (ReturnMessage names it). Each request is printed with its ReturnCode and kept in
 * getRequests().
 * Start: java -cp "target/classes:target/lib/*" standin.BossStandIn [port, default 12026]
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BossStandIn implements Runnable {

	private static final Charset GBK = Charset.forName("GBK");

	private static final String[] COMMON = {"CityCode", "OrderID", "OperatorID", "Login"};

	private static final Map<String, String[]> FIELDS = new HashMap<String, String[]>();
	static {
		FIELDS.put("1", new String[] {"Password1", "BandWD"}); // 开户
		FIELDS.put("6", new String[] {"Quantity"});
		FIELDS.put("7", new String[0]);
		FIELDS.put("8", new String[] {"Flags", "ServiceId"}); // 信控
		FIELDS.put("10", new String[0]); // 订购
	}

	private final ServerSocket server;

	private final List<String> requests = new ArrayList<String>();

	public BossStandIn(int port) throws Exception {
		this.server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void close() throws Exception {
		server.close();
	}

	/** One line per request: "ActionCode Login ReturnCode". */
	public synchronized List<String> getRequests() {
		return new ArrayList<String>(requests);
	}

	public void run() {
		while (!server.isClosed()) {
			try (Socket s = server.accept()) {
				s.setSoTimeout(10000);
				InputStream in = s.getInputStream();
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				for (int n; (n = in.read(b)) != -1;) {
					buf.write(b, 0, n);
				}
				String request = new String(buf.toByteArray(), GBK);
				String response = answer(request);
				OutputStream out = s.getOutputStream();
				out.write(response.getBytes(GBK));
				out.flush();
			} catch (Exception e) {
				if (!server.isClosed()) {
					e.printStackTrace();
				}
			}
		}
	}

	String answer(String request) {
		String code = field(request, "ActionCode");
		String[] fields = code == null ? null : FIELDS.get(code);
		int ret = 0;
		String message = "成功";
		if (fields == null) {
			ret = 1;
			message = "ActionCode " + code + " unknown";
		} else {
			List<String> need = new ArrayList<String>(List.of(COMMON));
			need.addAll(List.of(fields));
			for (String name : need) {
				String value = field(request, name);
				if (value == null || value.isEmpty()) {
					ret = 2;
					message = name + " missing";
					break;
				}
			}
		}
		String login = field(request, "Login");
		synchronized (this) {
			requests.add(code + " " + login + " " + ret);
		}
		System.out.println("ActionCode=" + code + " Login=" + login + " OrderID=" + field(request, "OrderID")
				+ " -> ReturnCode=" + ret + " " + message);
		return "<?xml version=\"1.0\" encoding=\"GBK\"?>\r\n<response>\r\n\t<ActionCode>" + code + "</ActionCode>\r\n"
				+ "\t<OrderID>" + field(request, "OrderID") + "</OrderID>\r\n\t<ReturnCode>" + ret + "</ReturnCode>\r\n"
				+ "\t<ReturnMessage>" + message + "</ReturnMessage>\r\n</response>";
	}

	/** Text of the first element named so, "" for an empty element, null when there is none. */
	private static String field(String xml, String name) {
		if (xml.contains("<" + name + "/>")) {
			return "";
		}
		int begin = xml.indexOf("<" + name + ">");
		int end = begin < 0 ? -1 : xml.indexOf("</" + name + ">", begin);
		return end < 0 ? null : xml.substring(begin + name.length() + 2, end).trim();
	}

	public static void main(String[] args) throws Exception {
		BossStandIn boss = new BossStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 12026);
		System.out.println("BOSS stand-in on 127.0.0.1:" + boss.getPort());
		boss.run();
	}
}
