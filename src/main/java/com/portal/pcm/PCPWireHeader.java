/*
 * Holds the fields of one fixed-size PCP chunk header and moves them to and from a data stream.
 * write() emits a 64-byte layout of ints and longs, packing the chunk marker, the low bits of the
 * PCP flags and the session id into one word. read() parses the same layout and unpacks the chunk
 * marker and session id from that word. encrypt, decrypt, sign and verifySignature do nothing, so
 * fields travel exactly as set.
 */
package com.portal.pcm;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Internal representation of a PCP header. You should not need to
 * manipulate these.
 */
class PCPWireHeader
{	
	int getSalt()			{ return m_salt; }
	
	void setSalt (int salt)	{ m_salt = salt; }
	
											Poid getUserId()			{ return m_userPoid; }
											
											void setUserId (Poid userPoid)	{ m_userPoid = userPoid; }

	int getOpcode()							{ return m_opcode; }
	int getOpFlags()						{ return m_opflags; }
    Poid getOpPoid()                    { return m_oppoid; }
    
	void setOpInfo (int opcode, int opflags, Poid p)
											{ m_opcode = opcode; m_opflags = opflags; m_oppoid = p; }
    
	int getPCPFlags()						{ return m_pcpflags; }
    
	void setPCPFlags (int pcpflags)			{ m_pcpflags = pcpflags; }
    
	int getChunk()							{ return m_chunk; }
    
	void setChunk (int chunk)				{ m_chunk = chunk; }
    
	int getSessionId()						{ return m_sessionId; }
    
	void setSessionId (int sessionId)		{ m_sessionId = sessionId; }
	
	int getDataLen()						{ return m_datalen; }
	
	void setDataLen (int datalen) 	 { m_datalen = datalen; }
	
	/**
	 * All four security hooks are empty; callers still invoke them around read and write.
	 */
	void encrypt()				{}

	void decrypt()				{}

    void sign()					{}

    void verifySignature()		{}

// ----------------------------------------------------------------
	
	void dump (int logFlag, String oper, int sfs)
	{
		// Prints only when the given flag is enabled in PCPDebug; both the user poid and the op
		// poid must be set, since their db and id are read.
		if ((PCPDebug.getFlags() & logFlag) != 0)
		{
			PCPDebug.println(64, "DDD " + oper + " WH: " 
					+ "chunk=" + m_chunk
					+ ",sfs=" + "0x" + Integer.toHexString(sfs)
					+ ",len=" + "0x" + Integer.toHexString(m_datalen)
					+ ",op=" + m_opcode
					+ ",opf=" + "0x" + Integer.toHexString(m_opflags)
					+ ",pcpf=" + "0x" + Integer.toHexString(m_pcpflags)
					+ Log.NEWLINE
					+ "              "
					+ "udb=" + m_userPoid.getDb()
					+ ",uid=" + m_userPoid.getId()
					+ ",opdb=" + m_oppoid.getDb()
					+ ",opid=" + m_oppoid.getId()
			);
		}
	}

	void write (DataOutputStream dos) throws IOException
	{
		// Bits 0x18 match the type values 8 and 24 used by PCPTransaction, and bits 0x3 are the
		// low request/response flags.
		int transFlags = m_pcpflags & 0x18;
		int chunkFlags = m_pcpflags & 0x3;
	    
		int reqRespFlags = transFlags | chunkFlags;
		// Example: chunk 1, PCP flags 1 and session id 5 give 1 | 1 << 2 | 5 << 8 = 0x505.
		int sfs = m_chunk
				| transFlags << SFS_Shift.TRANS_FLAGS
				| chunkFlags << SFS_Shift.REQRESP_FLAGS
				| m_sessionId << SFS_Shift.SESSION_ID;

		dos.writeInt(m_salt);				// offset : 0
	    dos.writeInt(sfs);					// offset : 4
	    				// offset : 8
	    dos.writeInt(m_datalen);
	    // Spare words are written as zero and skipped by read().
	    dos.writeInt(0);					// offset : 12
	    dos.writeLong(m_userPoid.getDb());	// offset : 16
	    dos.writeLong(m_userPoid.getId());	// offset : 24
	    dos.writeInt(m_opcode);				// offset : 32
	    dos.writeInt(m_opflags);			// offset : 36
	    dos.writeInt(m_pcpflags);			// offset : 40
	    dos.writeInt(0);					// offset : 44
	    dos.writeLong(m_oppoid.getDb());	// offset : 48
	    dos.writeLong(m_oppoid.getId());	// offset : 56
	    
		// Logs under flag 64, while read() logs under flag 32.
		dump(64, "write", sfs);
	}
	
	void read (DataInputStream dis) throws IOException
	{
		m_salt = dis.readInt();
		int sfs = dis.readInt();
		m_datalen = dis.readInt();
		dis.readInt();
		
		long userdb = dis.readLong();
		long userid = dis.readLong();
		m_opcode = dis.readInt();
		m_opflags = dis.readInt();
		m_pcpflags = dis.readInt();
		dis.readInt();
		long oppoiddb = dis.readLong();
		long oppoid = dis.readLong();
		
		// Only the low two bits and bits 8 to 15 are unpacked, so 0x505 gives chunk 1 and session
		// id 5; the flags packed by write() are taken instead from the full PCP flags word.
		m_chunk = (sfs & SFS_Mask.CHUNK_FLAGS);
		m_sessionId = (sfs & SFS_Mask.SESSION_ID) >>> SFS_Shift.SESSION_ID;
		m_userPoid = new Poid(userdb, userid);
		m_oppoid = new Poid(oppoiddb, oppoid);
	    
	    dump(32, "read", sfs);
	}

	// **************************************************
	// helper to align header
	
	static int getSize()
	{
		// The signature follows the fixed fields at offset 64; with signature size 0 and pad size
		// 8 this gives (64 + 0 + 7) & ~7 = 64.
		int wireSize = (SFS_Offset.SIGNATURE + PCPSignature.getSize());
		int wireWidth = PCPSignature.getPadSize();
		wireSize = wireSize + wireWidth - 1;
		return wireSize & ~(wireWidth - 1);
	}

	// ----------------------------------------------------------------

	private static final class SFS_Offset
	{
        /**
         * Byte offsets of the fields as write() lays them out; only SIGNATURE feeds the size
         * calculation.
         */
        static final int HDR_SALT	= 0;
        static final int SFS		= 4;
        static final int DATA_LEN   = 8;
        static final int SPARE1		= 12;
        static final int USERID_DB	= 16;
        static final int USERID_ID	= 24;
        static final int OPCODE		= 32;
        static final int OPFLAGS	= 36;
        static final int PCPFLAGS	= 40;
        static final int SPARE2		= 44;
        static final int OP_POID_DB	= 48;
        static final int OP_POID_ID	= 56;
        static final int SIGNATURE	= 64;    
	}

	private static final class SFS_Shift
	{
        /**
         * Bit positions inside the packed word at offset 4.
         */
        static final int CHUNK_FLAGS	= 0;
        static final int REQRESP_FLAGS	= 2;
        static final int TRANS_FLAGS    = 4;
        static final int SESSION_ID     = 8;
	}

	private static final class SFS_Mask
	{
        /**
         * read() uses CHUNK_FLAGS and SESSION_ID to recover the values that write() packed.
         */
        static final int CHUNK_FLAGS	= 0x3;
        static final int REQRESP_FLAGS	= 0x3 << 6;
        static final int TRANS_FLAGS    = 0xf << 4;
        static final int SESSION_ID     = 0xff << 8;
	}

	// ----------------------------------------------------------------

	private int m_salt;
	private Poid m_userPoid;
    private int m_opcode;
    private int m_opflags;
    private Poid m_oppoid;
    private int m_pcpflags;
    private int m_chunk;
    private int m_sessionId;
	private int m_datalen;
}
