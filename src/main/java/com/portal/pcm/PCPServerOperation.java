/*
 * Serves one PCP exchange over an already connected socket. receive() reads one or more chunks,
 * each a fixed-size header followed by a salted payload, joins the payloads into one buffer and
 * parses it as an FList. send() cuts an FList's stream into chunks, and each chunk carries a
 * header, a fresh salt and padded data. Receiving records the opcode, op flags, session id, PCP
 * flags and user id from each header, and the two-argument send reuses the stored opcode and
 * flags, so a reply follows a receive. Buffers are allocated once per instance and reused, while
 * the salt and session counters are static and shared by every instance.
 */
package com.portal.pcm;

import com.portal.pcm.fields.FldPoid;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 *  A PCP operation. A simple send/receive pair over a socket.
*/
public class PCPServerOperation extends PCPOperation
{

	/**
	 * Constructor of a PCP Operation
	 * 
	 */
	public PCPServerOperation( Socket s )
    	throws EBufException
    {
    	// Keeps the socket and its two streams; failing to obtain either stream is reported as an
    	// EBufException instead of an IOException.
    	m_s = s;
    	
    	try
    	{
    		m_is = m_s.getInputStream();
    		m_os = m_s.getOutputStream();
    	}
    	catch (IOException in)
    	{
    		throw new EBufException (2
    								, 49
    								, 0
    								, 0, 0, 0
    								, "PCPServerOperation.java");
    	}
		// Every buffer starts at PCPContext.getMaxChunk() bytes; the receive array never grows, so
		// receive() rejects any chunk whose payload is longer than it.
		m_sendBaos = new ByteArrayOutputStream(PCPContext.getMaxChunk());
    	m_sendDos = new DataOutputStream(m_sendBaos);
    	m_sendWH = new PCPWireHeader();
       	m_recvByteArray = new byte[PCPContext.getMaxChunk()];
    	// The input wrappers read straight from the receive array, so whatever readIn stores there
    	// is what the header parser sees.
    	m_recvBais = new ByteArrayInputStream(m_recvByteArray);
    	m_recvDis = new DataInputStream(m_recvBais);
    	m_recvWH = new PCPWireHeader();
       	m_recvFlistBaos = new ByteArrayOutputStream(PCPContext.getMaxChunk());
       	// Counts receive() calls since the FList accumulation buffer was last allocated; receive()
       	// uses it to decide when to drop the buffer.
       	timesRecvFlistBaosUsed = 0;
    }
    
    public int getOpCode()
    {
    	return m_opCode;
    }
    
    public int getOpFlags()
    {
    	return m_opFlags;
    }
    
    public int getPCPFlags()
    {
    	return m_pcpflags;
    }
    
    public int getsessionId()
    {
    	return m_sessionId;
    }
    
    public FList getContextFlist()
    {
    	return m_ctxFlist;
    }
    
    public Poid getUserId()
    {
    	return m_userId;
    }
    
    /**
     * Reads chunks until one carries a chunk marker other than 1 or 2, then parses the joined
     * payloads; the resulting FList is also kept as the context FList.
     */
    public FList receive () throws EBufException
    {
 		int resultSize = 0;
 		int saltSize = PCPContext.getSaltSize();

  		// The finally block below drops this buffer after repeated use, so it is rebuilt here on
  		// the next call.
  		if (m_recvFlistBaos == null) {
			m_recvFlistBaos = new ByteArrayOutputStream(PCPContext.getMaxChunk());
		}

 		ByteArrayOutputStream w_recvFlistBaos = m_recvFlistBaos;
 		// Discards the previous message's bytes while keeping the buffer's capacity.
 		w_recvFlistBaos.reset();
 		
 		// Alias members to method vars
 		byte recvByteArray[] = m_recvByteArray;
 		ByteArrayInputStream recvBais = m_recvBais;
 		DataInputStream recvDis = m_recvDis;
 		PCPWireHeader recvWH = m_recvWH;


    	try
    	{
    		int chunk = 0;

    		// Loop while more chunks follow
    		do
    		{
				// Reset header input streams
				recvBais.reset();
				// Both wrappers are rewound to the start of the array because the previous header
				// parse advanced them; otherwise the next header would be read from the wrong
				// offset.
				recvDis.reset();

				if (DefaultLog.doLog(8)) {
					DefaultLog.log(this, 8, "PCPServerOperation.receive() before readIn()");
				}

				// Fills the array with exactly one header's worth of bytes, 64 as computed by
				// PCPWireHeader.getSize(), blocking until they arrive.
				readIn(m_is, PCPWireHeader.getSize(), recvByteArray);

				if (DefaultLog.doLog(8)) {
					DefaultLog.log(this, 8, "PCPServerOperation.receive() after readIn");
				}

	    		// Read the header of the next chunk
	    		recvWH.read(recvDis);
				recvWH.verifySignature();
				// verifySignature and decrypt are empty in PCPWireHeader, so the parsed fields are
				// used as read.
				recvWH.decrypt();

				// Get info about the WH
				int dataLength = recvWH.getDataLen();
				chunk = recvWH.getChunk();

				// The length must cover the salt that is skipped below and must fit in the fixed
				// receive array, or the message is rejected.
				if (dataLength < saltSize || dataLength > recvByteArray.length)
				{
					throw new EBufException (2
											, 7
											, 0
											, 0, 0, 0
											, "PCPServerOperation.java");
				}

				// Set operation state from the WH
				setOpCode(recvWH.getOpcode());
				setOpFlags(recvWH.getOpFlags());
				setSessionId(recvWH.getSessionId());
				setPCPFlags(recvWH.getPCPFlags());
				recvWH.getUserId();
				setUserId(recvWH.getUserId());

				if (DefaultLog.doLog(8)) {
					DefaultLog.log(this, 8, "PCPServerOperation.receive() before readIn 2");
				}

				// Read in the rest of the chunk
				readIn(m_is, dataLength, recvByteArray);

				if (DefaultLog.doLog(8)) {
					DefaultLog.log(this, 8, "PCPServerOperation.receive() after readIn 2");
				}

				// Must skip the salt
				w_recvFlistBaos.write(recvByteArray, saltSize, dataLength - saltSize);

    		} while (chunk == 1 || chunk == 2);

    		// The joined bytes are parsed only once, so a message split across chunks becomes an
    		// FList only after its last chunk has arrived.
    		FList flist = FList.createFromStream(new ByteArrayInputStream(w_recvFlistBaos.toByteArray()));
    		m_ctxFlist = flist;
    		return flist;
    	}
    	catch (IOException in)
    	{
    		throw new EBufException (2
    								, 7
    								, 0
    								, 0, 0, 0
    								, "PCPServerOperation.java");
    	}
        finally {
			// Runs on success and on failure alike, so every call counts toward the release
			// threshold.
			++timesRecvFlistBaosUsed;

			if (DefaultLog.doLog(8)) {
				DefaultLog.log(this, 8, "PCPServerOperation.receive() in finally");
			}

			// Periodically release the input buffer
			if(timesRecvFlistBaosUsed > MAX_INPUT_BUF_USE_TIME) {
				timesRecvFlistBaosUsed = 0;
				m_recvFlistBaos = null;
				if (DefaultLog.doLog(8)) {
					DefaultLog.log(this, 8, "PCPServerOperation.receive(): need to release input flist buffer");
				}
			}
		}
    	
	}
    
	/**
	* Send the flist over the socket.
    * 
    * @param   f   FList to send
    * @exception EBufException
    **/
	public void send (FList f, int pcpflags)
		throws EBufException
	{
		// Sends with the opcode and op flags recorded by the last receive().
		send(f, pcpflags, m_opCode, m_opFlags);
	}

	/**
	* Send the flist over the socket using the specified opcode and opflags
	* 
	* @param   f   FList to send
	* @exception EBufException
	**/
	public void send (FList f, int pcpflags, int opcode, int opflags)
		throws EBufException
	{
		// Payload room per chunk is the max chunk size minus the header, salt and signature;
		// PCPSignature.getSize() is 0, so this comes to maxChunk - 64 - saltSize.
		int saltSize = PCPContext.getSaltSize();
		int wireHeaderDataSize = PCPWireHeader.getSize() + saltSize;
		int maxDataSize = PCPContext.getMaxChunk()
						- wireHeaderDataSize
						- PCPSignature.getSize();
	
		int chunk = 0;
		
		ByteArrayOutputStream baos = m_sendBaos;
		DataOutputStream dos = m_sendDos;
		
		try
		{
			InputStream is = f.getPCMInputStream();
			int len;
	
			// available() is taken as the count of unsent bytes, and each pass consumes up to
			// maxDataSize of them; a stream that reports 0 at the start sends nothing.
			while ((len = is.available()) > 0)
			{
				baos.reset();
		
				// The same header object is refilled for every chunk.
				PCPWireHeader wh = m_sendWH;
		
				// The header salt and the payload salt written further down each take a separate
				// value from the shared counter.
				wh.setSalt(getNextSalt());
				wh.setUserId(getUserId());
				// The operation poid is taken from the FList's own FldPoid field.
				wh.setOpInfo(opcode, opflags, f.get(FldPoid.getInst()));
				// Only PCP flags 1 and 2 pass; any other value throws before this chunk is
				// written.
				validatePCPFlags(pcpflags);
				wh.setPCPFlags(pcpflags);
		
				chunk = nextChunk(chunk, len, maxDataSize);
				wh.setChunk(chunk);
				// Each chunk gets a new session id from the shared counter.
				wh.setSessionId(getNextSessionId());
		
				int thisChunkDataLen = Math.min(len, maxDataSize); 
				// Find the padded data len so read/write align
				int wireWidth = PCPSignature.getPadSize();
				// Rounds payload plus salt up to the next multiple of the pad size 8; for example,
				// 21 bytes give (21 + 7) & ~7 = 24.
				int dataLen = thisChunkDataLen + saltSize + wireWidth - 1;
				dataLen = dataLen & ~(wireWidth - 1);
		
				wh.setDataLen(dataLen);
		
				wh.encrypt();
				wh.sign();
		
				// Send header
				wh.write(dos);
		
				// Send Salt
				dos.writeInt(getNextSalt());
		
	   			// A new array starts zeroed, so any bytes past thisChunkDataLen go out as zero
	   			// padding.
	   			byte[] data = new byte[dataLen - saltSize];
	   			// Must account for the padding
				is.read(data, 0, thisChunkDataLen);
				dos.write(data);
				
				// Write chunk to socket
				m_os.write(baos.toByteArray());
				m_os.flush();
			} 
		}
		catch (IOException in)
		{
			throw new EBufException (2
									, 16
									, 0
									, 0, 0, 0
									, "PCPServerOperation.java");
		}
	}

	/**
	* Helper method to encapsulate a send/receive.
	* 
	* @param   f   FList to send
	* @return  FList received in reply
	* @exception EBufException
	**/
	public FList op (int opcode, int opflags, FList f)
		throws EBufException
	{
			// Sends with PCP flag 1, then blocks until the full reply has been read.
			send (f, 1, opcode, opflags);
			if (DefaultLog.doLog(8)) {
				DefaultLog.log(this, 8, "PCPServerOperation.op() send done");
			}
			FList retFlist = receive ();
			if (DefaultLog.doLog(8)) {
				DefaultLog.log(this, 8, "PCPServerOperation.op() receive done");
			}
			return retFlist;
	}

	private void validatePCPFlags (int flag)
		throws EBufException
	{
		switch (flag)
		{
			case 1:
			case 2:
				return;
			default:
				throw new EBufException (2
										, 4
										, 0
										, 0, 0, 0
										, "PCPServerOperation.java");
		}
	}

	private void setOpCode (int opCode)
	{
		m_opCode = opCode;
	}
	
	private void setOpFlags (int opFlags)
	{
		m_opFlags = opFlags;
	}
	
	private void setPCPFlags (int pcpflags)
	{
		m_pcpflags = pcpflags;
	}
	
	private void setSessionId (int sessionId)
	{
		m_sessionId = sessionId;	
	}

	public void setUserId (Poid userId)
	{
		m_userId = userId;
	}
	
    /**
     * Blocks until exactly len bytes are stored at the start of b; if the stream ends first it
     * raises an EBufException, so a partial header or payload is never used.
     */
    private void readIn (InputStream is, int len, byte b[])
    	throws IOException, EBufException
	{
		int bytesRead = 0;
	
		while (bytesRead < len)
		{
			int result = is.read(b, bytesRead, len - bytesRead);
			
			if (result == -1)
			{
				throw new EBufException(2
										, 50
										, 0
										, 0, 0, 0
										, "PCPContext.java");
			}
			
			bytesRead = bytesRead + result;
		}
	}

	private synchronized int getNextSalt()
	{
		// The class lock is what serializes the static counter across instances, because the
		// method's own lock covers only this instance; the int wraps to negative after its
		// maximum.
		synchronized (PCPServerOperation.class) { return ++s_salt; }
	}

	private synchronized byte getNextSessionId()
	{
		// The byte counter wraps from 127 to -128.
		synchronized (PCPServerOperation.class) { return ++s_sessid; }
	}
	
	private Socket m_s;
	private InputStream m_is;
	private OutputStream m_os;
	private int m_opCode;
	private int m_opFlags;
	private int m_pcpflags;
	private int m_sessionId;
	private Poid m_userId = null;

	private static int s_salt;
	private static byte s_sessid;
	private PCPWireHeader m_sendWH;
	private ByteArrayOutputStream m_sendBaos;
	private DataOutputStream m_sendDos;
	private PCPWireHeader m_recvWH;
	private	byte m_recvByteArray[];
	private	ByteArrayInputStream m_recvBais;
	private DataInputStream m_recvDis;
	private ByteArrayOutputStream m_recvFlistBaos;
	/**
	 * Holds the last FList parsed by receive().
	 */
	private FList m_ctxFlist;
	private int timesRecvFlistBaosUsed = 0;
	
	/**
	 * The count of receive() calls a buffer may serve; it is released once the count exceeds this
	 * limit.
	 */
	private static final int MAX_INPUT_BUF_USE_TIME = 10;

}
