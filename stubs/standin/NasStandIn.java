/*
 * Stand-in for a NAS (BRAS) that answers RADIUS CoA and Disconnect requests (RFC 5176) over UDP
 * on 127.0.0.1, for com.ge.adsl.radius.coa.TestCoa / CoaRequestUtil and com.ge.adsl.radius.dm.TestDm.
 * Requests are decoded with TinyRadius. A request whose authenticator checks out with the shared
 * secret and that names a session (User-Name, Framed-IP-Address, Calling-Station-Id or
 * Acct-Session-Id) gets an ACK, any other a NAK.
 * Start: java -cp "target/classes:target/lib/*" standin.NasStandIn <secret> [port, default 3799]
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import org.tinyradius.packet.RadiusPacket;

public class NasStandIn implements Runnable {

	private static final int[] SESSION_ATTRIBUTES = {1, 8, 31, 44};

	private final DatagramSocket socket;

	private final String secret;

	public NasStandIn(int port, String secret) throws Exception {
		this.socket = new DatagramSocket(port, InetAddress.getByName("127.0.0.1"));
		this.secret = secret;
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	public void close() {
		socket.close();
	}

	public void run() {
		byte[] buf = new byte[RadiusPacket.MAX_PACKET_LENGTH];
		while (!socket.isClosed()) {
			try {
				DatagramPacket in = new DatagramPacket(buf, buf.length);
				socket.receive(in);
				byte[] data = Arrays.copyOf(in.getData(), in.getLength());
				RadiusPacket request = RadiusPacket.decodeRequestPacket(new ByteArrayInputStream(data), secret);
				int type = request.getPacketType();
				if (type != RadiusPacket.COA_REQUEST && type != RadiusPacket.DISCONNECT_REQUEST) {
					continue;
				}
				boolean ack = authentic(data) && namesSession(request);
				// ACK is the request code + 1, NAK + 2 (41/42, 44/45)
				RadiusPacket answer = new RadiusPacket(ack ? type + 1 : type + 2, request.getPacketIdentifier());
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				answer.encodeResponsePacket(out, secret, request);
				socket.send(new DatagramPacket(out.toByteArray(), out.size(), in.getSocketAddress()));
				System.out.println(request + "\n-> " + answer.getPacketTypeName());
			} catch (Exception e) {
				if (!socket.isClosed()) {
					e.printStackTrace();
				}
			}
		}
	}

	/** Request authenticator = MD5(packet with 16 zero bytes as authenticator + secret). */
	private boolean authentic(byte[] data) throws Exception {
		byte[] received = Arrays.copyOfRange(data, 4, 20);
		Arrays.fill(data, 4, 20, (byte) 0);
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.update(data);
		return Arrays.equals(received, md5.digest(secret.getBytes(StandardCharsets.UTF_8)));
	}

	private boolean namesSession(RadiusPacket request) {
		for (int type : SESSION_ATTRIBUTES) {
			if (!request.getAttributes(type).isEmpty()) {
				return true;
			}
		}
		return false;
	}

	public static void main(String[] args) throws Exception {
		NasStandIn nas = new NasStandIn(args.length > 1 ? Integer.parseInt(args[1]) : 3799, args[0]);
		System.out.println("NAS stand-in on 127.0.0.1:" + nas.getPort());
		nas.run();
	}
}
