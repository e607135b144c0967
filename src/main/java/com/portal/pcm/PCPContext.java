package com.portal.pcm;

//
// CLASS: PCPContext
//
//
// Notes:
//

class PCPContext {

	final private static int MAX_CHUNK = 1024 * 4;

	// Get maximum size of chunk.
	// Return 4k
	//

	static int getMaxChunk() {
		return MAX_CHUNK;
	}

	private final static int SALT_SIZE = 4;

	static int getSaltSize() {
		return SALT_SIZE;
	}

	// Get/set debug flags
	//

	static void setDebug(int flags) {
		PCPDebug.setFlags(flags);
	}

	static int getDebug() {
		return PCPDebug.getFlags();
	}

	// ----------------------------
	// Public methods and ctors
	// ----------------------------

	PCPContext(FList lflist) throws EBufException {
		PCPDebug.println(PCPDebug.Flags.OPEN,
				"loginFlist supplied");
		PCPDebug.println(PCPDebug.Flags.OPEN, lflist);
		
		m_opInfo = new PCPClientOperation(this);
		m_trans = new PCPTransaction();
		// The counter is a static byte, so after 127 the next id is -128 and ids repeat every 256
		// contexts.
		m_sessionId = getNextSessionId();

		// m_opInfo must exist before reconnect, because reconnect logs in through op().
		m_conn = new PCPConnection(this, lflist);
		m_conn.reconnect();

	}

	/**
	 * close(false) drops only the socket, so the context can reconnect. close(true) also clears
	 * the operation, transaction and connection, after which op() cannot be used.
	 */
	void close(boolean all) throws EBufException {
		m_conn.disconnect();
		if (all) {
			m_opInfo = null;
			m_trans = null;
			m_conn = null;
		}
	}

	FList op(int opcode, int flags, FList iflist) throws EBufException {
		return m_opInfo.execute(opcode, flags, iflist);
	}

	PCPTransaction transaction() {
		return m_trans;
	}

	PCPConnection connection() {
		return m_conn;
	}

	synchronized int getNextSalt() {
		synchronized (PCPContext.class) {
			return ++s_salt;
		}
	}

	synchronized byte getNextSessionId() {
		synchronized (PCPContext.class) {
			return ++s_sessid;
		}
	}

	Poid getUserPoid() {
		return m_conn.getUserPoid();
	}

	Poid getSessionPoid() {
		return m_conn.getSessionPoid();
	}

	int getSessionId() {
		return m_sessionId;
	}

	// ----------------------------
	// Private methods and members
	// ----------------------------

	// Session salt
	//

	private static int s_salt;

	// Session id
	//

	private static byte s_sessid;

	// Member variables
	//

	private PCPClientOperation m_opInfo; // oper to send a request
											// and wait for a response

	private PCPConnection m_conn; // physical connection to the CM

	private PCPTransaction m_trans; // transaction stuff

	private Poid m_userInPoid;

	private byte m_sessionId;
}
//end class
