package com.portal.pcm;

import com.portal.pcm.fields.FldCmPtr;
import com.portal.pcm.fields.FldCmPtrs;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldResult;
import com.portal.pcm.fields.FldSessionObj;
import com.portal.pcm.fields.FldSysDescr;
import com.portal.pcm.fields.FldType;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

//
// CLASS: PCPConnection
//
// PURPOSE: Connects to a host at a port using TCP/IP.
//
// NOTES:
//

class PCPConnection {
	// ////////////////////////////////////////////////////////////////////////////
	//
	// PRIVATE CLASS: PCPConnInfoList
	//
	// PURPOSE: Maintain list of connection info for a pcp connection
	//
	// This class instantiates an enumeration of connection objects.
	// Each connection belongs to one of the CMs within a cluster.
	// Information for a particular connection is ip host name, ip port address.
	// We can have as few as one connection if the caller or the environment
	// does not expose
	// the cluster. If this is minimal case, then the CM being dialed is
	// authoritative.
	// The constructor will collect all info it can find, and after that,
	// the enum
	// will relay the connection.
	//

	private class PCPConnInfoList {
		class PCPConnInfoIP {
			String m_host;

			int m_port;
		}

		private Vector m_cmptrs;

		private void collectFromFlist(FList flist) throws EBufException {
			// Take care of single ip pointer
			if (flist.hasField(FldCmPtr.getInst())) {
				String cp_inst = flist.get(FldCmPtr.getInst());
				flist.remove(FldCmPtr.getInst());
				FList cp_idx = new FList(); // Index value for array element
				cp_idx.set(FldCmPtr.getInst(), cp_inst);
				// A lone CM pointer is moved into the pointers array at index -2, so the loop
				// below handles one pointer and many pointers the same way. This rewrites the
				// flist passed in.
				flist.setElement(FldCmPtrs.getInst(), -2, cp_idx);
			}
			// Take care of multiple ip pointer
			if (!flist.hasField(FldCmPtrs.getInst())) {
				// No information about pointers to CMs
				throw new EBufException(2, 3, FldCmPtrs.getInst()
								.getNameID(), 0, 0, 0,
						"PCPConnection.java");
			}

			Enumeration e = ((FArrayRef) flist.get(FldCmPtrs.getInst()))
					.getPairs();
			while (e.hasMoreElements()) {
				AssocArray.Pair p = (AssocArray.Pair) e.nextElement();
				String s = (String) ((FList) p.value()).get(FldCmPtr.getInst());
				PCPDebug.println(PCPDebug.Flags.OPEN, "DDD " + s);
				// Each entry must read "ip <host> <port>", split on spaces or tabs. Fewer than
				// three tokens is error 4, reported with the entry's array index. Extra tokens are
				// ignored, and a non-numeric port throws NumberFormatException.
				StringTokenizer st = new StringTokenizer(s, " \t");
				if (st.countTokens() < 3)
					throw new EBufException(2, 4, FldCmPtr
									.getInst().getNameID(), ((Integer) p.key())
									.intValue(), 0, 0,
							"PCPConnection.java");
				// Skip the contype field; ip is the only one accepted
				if (!st.nextToken().equals("ip")) {
					throw new EBufException(2, 4, FldCmPtr
									.getInst().getNameID(), ((Integer) p.key())
									.intValue(), 0, 0,
							"PCPConnection.java");
				}
				PCPConnInfoIP ciip = new PCPConnInfoIP();
				ciip.m_host = st.nextToken();
				ciip.m_port = Integer.parseInt(st.nextToken());
				m_cmptrs.addElement(ciip);
			}

		}

		PCPConnInfoList(FList lflist) throws EBufException {
			m_cmptrs = new Vector();
			// A login flist with no CM pointer falls back to the global connection list.
			if (!lflist.hasField(FldCmPtr.getInst())
					&& !lflist.hasField(FldCmPtrs.getInst())) {
				// Re-read CM pointers list
				PCPDebug.println(PCPDebug.Flags.CONNECT,
						"Rereading cm pointers list");
				FList flist = PortalContext.getConnectionList();
				PCPDebug.println(PCPDebug.Flags.CONNECT, flist);
				collectFromFlist(flist);

				return;
			}
			collectFromFlist(lflist);
			return;
		}

		Enumeration getConnPtrs() {
			return m_cmptrs.elements();
		}
	}

	// ////////////////////////////////////////////////////////////////////////////
	//
	// PURPOSE: Constructor
	//
	// NOTES:
	// 1. Does not create a connection.
	//

	PCPConnection(PCPContext ctx, FList flist) throws EBufException {
		// The copy is reused for every reconnect, and collectFromFlist reshapes its CM pointer
		// fields in place.
		m_loginFlist = flist.deepClone();
		m_userPoid = m_loginFlist.get(FldPoid.getInst());
		m_ctx = ctx;
		m_doing_login = false;
		// One-byte buffer used only by probe's one-byte read.
		m_probebuf = new byte[1];
	}

	// ////////////////////////////////////////////////////////////////////////////
	//
	// PURPOSE: Close connection
	//
	// NOTES:
	//

	void disconnect() throws EBufException {
		// m_sock is cleared only when close succeeds. If close throws, the error is dropped and
		// the old socket stays set.
		if (m_sock != null) {
			try {
				m_sock.close();
				m_sock = null;
			} catch (IOException ioex) {
			}
		}
	}

	// ////////////////////////////////////////////////////////////////////////////
	//
	// PURPOSE: Switch connection to CM specified in login flist.
	//
	// NOTES:
	//

	void reconnect() throws EBufException {
		// The CM list is rebuilt on every reconnect.
		PCPConnInfoList clst = new PCPConnInfoList(m_loginFlist);
		// Loop through connection list
		for (Enumeration e = clst.getConnPtrs(); e.hasMoreElements(); ) {
			// Get next connection
			PCPConnInfoList.PCPConnInfoIP iip = (PCPConnInfoList.PCPConnInfoIP) e
					.nextElement();
			m_host = iip.m_host;
			m_port = iip.m_port;
			try {
				// Try to connect
				disconnect();
				connect();
				// m_doing_login blocks re-entry. login sends an op through the context, so a
				// reconnect during that op only reopens the socket and does not start a second
				// login.
				if (!m_doing_login) {
					m_doing_login = true;
					login(0);
					m_doing_login = false;
				}
				return;
			} catch (EBufException ebuf) {
				// A failure on any CM but the last is dropped and the next CM is tried. Only the
				// last CM's error reaches the caller.
				if (e.hasMoreElements()) {
					// Skip over error on each connection attempt
					// and try connection to next ip at list
					m_doing_login = false;
					continue;
				}
				m_doing_login = false;
				throw ebuf;
			}
		}
	}

	// ////////////////////////////////////////////////////////////////////////////
	//
	// PURPOSE: Connect to PinOPS Portal Application Server
	//
	// NOTES:
	//

	private void connect() throws EBufException {

		PCPDebug.println(PCPDebug.Flags.CONNECT,
				"DDD connecting to host \"" + m_host + "\" at port \"" + m_port
						+ "\"");

		try {
			m_sock = new Socket(m_host, m_port);
		} catch (UnknownHostException uhe) {
			PCPDebug.println(PCPDebug.Flags.ERRORS, "DDD ERR" + " (\"" + m_host
					+ "/" + m_port + "\") " + uhe.toString());
			throw new EBufException(2, 57, 0, 0, 0,
					0, "PCPConnection.java");
		} catch (IOException ioex) {
			PCPDebug.println(PCPDebug.Flags.ERRORS, "DDD ERR" + " (\"" + m_host
					+ "/" + m_port + "\") " + ioex.toString());
			throw new EBufException(2, 27, 0, 0, 0, 0,
					"PCPConnection.java");
		}
		PCPDebug.println(PCPDebug.Flags.CONNECT, "DDD connected");
	}

	private void redirect(String host, int port) throws EBufException {
		// The current socket is dropped before connecting to the CM named in the login reply.
		disconnect();
		PCPDebug.println(PCPDebug.Flags.CONNECT,
				"DDD redirecting to host \"" + host + "\" at port \"" + port
						+ "\"");
		m_host = host;
		m_port = port;
		connect();
	}

	private void login(int redir) throws EBufException {
		// redir counts from 0, so up to ten redirects are followed and the eleventh is refused.
		if (redir > 10) {
			PCPDebug.println(PCPDebug.Flags.ERRORS, "DDD ERR" + ""
					+ " too many redirects");
			throw new EBufException(2, 59, 0, 0, 0,
					0, "PCPContext.java");
		}
		FList flistLogin = null;
		boolean poidPresent = m_loginFlist.hasField(FldPoid.getInst());
		boolean typePresent = m_loginFlist.hasField(FldType.getInst());
		// POID and type must be both present or both absent. If only one is given, the error names
		// the missing field.
		if ((poidPresent && !typePresent) || (!poidPresent && typePresent)) {
			// If POID, Type is not present in supplied login flist, it
			// is passed as an argument. So only one of these field can
			// be supplied.
			//
			throw new EBufException(2, 3, (poidPresent ? FldType
							.getInst().getNameID() : FldPoid.getInst()
							.getNameID()), 0, 0, 0,
					"PCPContext.java");
		} else if (!poidPresent && !typePresent) {
			// With neither field given, the login is sent with the stored user POID and type 0.
			flistLogin = new FList();
			flistLogin.set(FldPoid.getInst(), m_userPoid);
			flistLogin.set(FldType.getInst(), 0);
		} else {
			flistLogin = m_loginFlist;
		}
		int serviceType = flistLogin.get(FldType.getInst())
				.intValue();
		FList oflist = m_ctx.op(PortalOp.LOGIN, 0, flistLogin);
		// The reply must echo the requested type.
		if (serviceType != oflist.get(FldType.getInst()).intValue()) {
			throw new EBufException(2, 46, FldType.getInst()
							.getNameID(), 0, 0, 0,
					"PCPContext.java");
		}
		int result = oflist.get(FldResult.getInst()).intValue();

		// 1: redirect to another CM, 0: logged in
		if (result == 1) {
			if (!oflist.hasField(FldSysDescr.getInst())) {
				throw new EBufException(2, 58, FldSysDescr
								.getInst().getNameID(), 0, 0,
						0, "PCPContext.java");
			}
			String descr = oflist.get(FldSysDescr.getInst());
			// The description must read "ip <host> <port>". Missing tokens make the tokenizer
			// throw NoSuchElementException.
			StringTokenizer st = new StringTokenizer(descr);
			String conType = st.nextToken();
			if (!conType.equals("ip")) {
				throw new EBufException(2, 58, FldSysDescr
								.getInst().getNameID(), 0, 0,
						0, "PCPContext.java");
			}
			redirect(st.nextToken(), Integer.parseInt(st.nextToken()));
			// The login is repeated on the new CM with the redirect count raised by one.
			login(redir + 1);
		} else if (result == 0) {
			// A successful login replaces the user POID with the one from the reply.
			m_userPoid = oflist.get(FldPoid.getInst());
			m_sessionPoid = oflist.get(FldSessionObj.getInst());
		} else {
			throw new EBufException(2, 56, FldResult.getInst()
							.getNameID(), 0, 0, 0,
					"PCPContext.java");
		}
		return;
	}

	OutputStream getOutputStream() throws EBufException {
		try {
			// Needs a connected socket: m_sock is null before connect and after disconnect.
			return m_sock.getOutputStream();
		} catch (IOException ioex) {
			throw new EBufException(2, 8, 0, 0, 0,
					0, "PCPConnection.java");
		}
	}

	InputStream getInputStream() throws IOException {
		return m_sock.getInputStream();
	}

	Poid getUserPoid() {
		return m_userPoid;
	}

	Poid getSessionPoid() {
		return m_sessionPoid;
	}

	void probe() throws EBufException, IOException {
		long mark = 0L;
		int n;
		try {
			// A one-byte read with a 1 ms timeout checks the socket; no data is expected between
			// packets. A timeout means the peer is still there. A -1 or any other IOException
			// means the connection is gone, which is error 49.
			m_sock.setSoTimeout(1);
			mark = System.currentTimeMillis();
			n = getInputStream().read(m_probebuf, 0, 1);
			PCPDebug.println(PCPDebug.Flags.CONNECT, "DDD PROBE " + n);
			if (n == -1) { // EOF EOC
				throw new EBufException(2, 49, 0, 0, 0, 0,
						"PCPConnection.java");
			}
		} catch (InterruptedIOException ex) { // have to specify cuz IOException
			// would catch all
			long interval = System.currentTimeMillis() - mark;
			PCPDebug.println(PCPDebug.Flags.CONNECT, "DDD PROBE ok interval "
					+ Long.toString(interval) + " ms");
		} catch (IOException ioex) {
			PCPDebug.println(PCPDebug.Flags.ERRORS, "DDD ERR" + " PROBE"
					+ " (\"" + m_host + "/" + m_port + "\") " + ioex.toString());
			throw new EBufException(2, 49, 0, 0, 0, 0,
					"PCPConnection.java");
		} finally {
			// Restores a timeout of 0, meaning no timeout, so normal reads are not cut off after 1
			// ms. This runs on every exit path.
			m_sock.setSoTimeout(0);
		}
	}

	// ////////////////////////////////////////////////////////////////////////////
	//
	// PRIVATE: Members
	//
	// NOTES:
	//

	private Socket m_sock;

	private String m_host;

	private int m_port;

	private PCPContext m_ctx;

	private boolean m_doing_login;

	private byte[] m_probebuf;

	private FList m_loginFlist;

	private Poid m_userPoid;

	private Poid m_sessionPoid;

	private int m_state;
}
