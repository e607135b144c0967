/*
 * Carries out one opcode exchange at a time over the context's connection. execute first updates
 * the context's transaction for the opcode, send writes the request FList as signed, encrypted,
 * padded chunks, and receive reads reply chunks and parses them into an FList. m_state moves from
 * NONE through SENDING, SENT, RECEIVING and FINISHED back to NONE, and a failure resets it to NONE
 * so the object can be reused. Packet buffers are allocated once and reused, except the response
 * buffer, which is replaced periodically.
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

class PCPClientOperation extends PCPOperation
	{
	static final class State
		{
		static final int NONE=0;
		static final int SENDING=1;
		static final int SENT=2;
		static final int RECEIVING=3;
		static final int FINISHED=4;
		
		static String toString( int state )
			{
			if( state == NONE ) return("None");
			if( state == SENDING ) return("Sending");
			if( state == SENT ) return("Sent");
			if( state == RECEIVING ) return("Receiving");
			if( state == FINISHED ) return("Finished");
			return("Unknown");
			}
		}

	private PCPContext					m_ctx;
	private int							m_state;
	
	private PCPWireHeader				m_reqWH, m_respWH;
	private ByteArrayOutputStream		m_reqBufStream;
	private DataOutputStream			m_reqDOStream;
	/**
	 * Sized to the maximum chunk, this buffer holds first the header and then the payload of each
	 * reply packet; the two streams wrapping it are rewound for each packet.
	 */
	private byte[]						m_inPacket;
	private ByteArrayInputStream		m_inPacketByteStream;
	private DataInputStream				m_inPacketDIStream;
	private ByteArrayOutputStream		m_respBufStream;
	private int						 	m_nrealloc;
	
	PCPClientOperation( PCPContext ctx )
		{
		this.m_ctx = ctx;
		this.m_reqWH = new PCPWireHeader();
		this.m_respWH = new PCPWireHeader();
		this.m_reqBufStream = new ByteArrayOutputStream( PCPContext.getMaxChunk() );
		this.m_reqDOStream = new DataOutputStream( m_reqBufStream );
		this.m_inPacket = new byte[ PCPContext.getMaxChunk() ];
		this.m_inPacketByteStream = new ByteArrayInputStream( m_inPacket );
		this.m_inPacketDIStream = new DataInputStream( m_inPacketByteStream );
		reallocIncomingFlistBuffer();
		}

	/**
	 * Counts calls and, once the counter exceeds 10, drops the response buffer and allocates a
	 * fresh one of maximum chunk capacity, since reset never shrinks a ByteArrayOutputStream. The
	 * constructor's call leaves the counter at 1, and after that every twelfth call replaces the
	 * buffer.
	 */
	private void reallocIncomingFlistBuffer()
		{
		if( m_nrealloc > 10 ) { m_nrealloc=0; m_respBufStream = null; }
		else m_nrealloc++;
		if( m_respBufStream == null ) m_respBufStream = new ByteArrayOutputStream( PCPContext.getMaxChunk() );
		}


	/**
	 * Opcode 12 validates the flags and opens a transaction typed from them. Opcodes 13 and 14
	 * abort or commit and send the transaction's FList in place of the caller's. Any other opcode
	 * starts an implicit transaction when none is active.
	 */
	FList execute( int opcode, int flags, FList flist ) throws EBufException
		{
		PCPDebug.println( 4098, "DDD op="+opcode+" opflags="+flags );
		PCPDebug.println( 2, "DDD request flist"+Log.NEWLINE );
	    PCPDebug.println( 2, flist );
		switch( opcode )
			{
			case 12:
				{
				validateTransFlags( flags );
				int txtype;
				// Example: flags 0x30000 give type 24, 0x10000 gives 8, and no transaction bits
				// give 0.
				if( (flags & 0x10000) != 0 )
					txtype = ((flags & 0x20000) != 0) ? 24 : 8;
				else
					txtype = 0;
				m_ctx.transaction().onOpen( txtype, flist );
				}
				break;
			case 13:
				m_ctx.transaction().onAbort();
				flist = m_ctx.transaction().getTransFlist();
				break;
			case 14:
				m_ctx.transaction().onCommit();
				flist = m_ctx.transaction().getTransFlist();
				break;
			default:
				if( m_ctx.transaction().getState() == 0 )
					{
					// implicit txn
					int txtype;
					switch( opcode )
						{
						case 1:
						case 2:
						case 5:
						case 6:
						case 8:
						case 21:
							txtype = 8;
							break;
						default:
							txtype = 0;
							break;
						}
					m_ctx.transaction().onImplicit( txtype );
					}
				break;
			}
		
		try
			{
			send( opcode, flags, flist );
			FList respFlist = receive( opcode, flags );
			PCPDebug.println( 4, "DDD response flist"+Log.NEWLINE );
			PCPDebug.println( 4, respFlist );
			m_ctx.transaction().onOpDone();
			nextState();
			return( respFlist );
			}
		catch( EBufException e )
			{
			PCPDebug.println( 1, "DDD error on opcode execution, "+e.toString() );
			FList efl = e.getOpcodeFList();
			if( efl != null )
				PCPDebug.println( 4, "DDD error Flist"+Log.NEWLINE+efl.toString() );
			// Both the transaction and this operation's state are reset before the exception is
			// rethrown, so the next execute can send again.
			m_ctx.transaction().onError();
			onError();
			throw e;
			}
		finally
			{
			// Runs after success or failure, but only when no transaction is open, so the response
			// buffer is not swapped while a transaction continues.
			if( m_ctx.transaction().getState() == 0 )
				reallocIncomingFlistBuffer();
			}
		}

	/**
	 * Bit 0x20000 without 0x10000, or any bit outside 0x30000, fails with error 4; an existing
	 * transaction FList without a poid field fails with error 13.
	 */
	private void validateTransFlags( int flags ) throws EBufException
		{
			if( ((flags & 0x20000) != 0) && ((flags & 0x10000) == 0) )
				{
				throw new EBufException( 2, 4, 0, 0, 0, 0, "PCPContext.java" );
				}

			if( (flags & ~0x30000) != 0 )
				{
				throw new EBufException( 2, 4, 0, 0, 0, 0, "PCPContext.java" );
				}

			FList tlist = m_ctx.transaction().getTransFlist();
			if( (tlist != null) && (tlist.hasField( FldPoid.getInst() ) == false) )
				{
				throw new EBufException( 2, 13, 0, 0, 0, 0, "PCPContext.java" );
				}
		}

	private void send( int opcode, int flags, FList flist ) throws EBufException
		{
		int retries = 0;

		// The loop only runs from NONE; in any other state it is skipped and error 52 is thrown.
		// After a failed attempt, onError sets NONE again, which lets continue repeat the loop.
		while( getState() == State.NONE )
			{
			onSend();
			try
				{
				resend( opcode, flags, flist );
				}
			catch( EBufException e )
				{
				onError();
				if( e.getError() == 49 )
					{
					int txstate = m_ctx.transaction().getState();
					if( ((txstate == 5) || (txstate == 1)) == false )
						{
						throw e;
						}
					// retries goes from 0 to 3 here, so at most four reconnect rounds happen, five
					// attempts in all. This applies only to error 49 while the transaction state
					// is 1 or 5.
					if( retries <= 3 )
						{
						// reset the transaction and reconnect before retrying
						m_ctx.transaction().onError();
						m_ctx.connection().reconnect();
						retries++;
						continue;
						}
					}
				throw e;
				}
			nextState();
			return;
			}

		throw new EBufException( 2, 52, 0, 0, 0, 0, "PCPContext.java" );
		}

	private void resend( int opcode, int flags, FList flist ) throws EBufException
		{
		final int saltLen = PCPContext.getSaltSize();
		final int headerSize = PCPWireHeader.getSize();
		final int headSize = headerSize + saltLen;
		final int maxChunkSize = PCPContext.getMaxChunk() - headSize - PCPSignature.getSize();
		
		int bytesSent = 0;
		try
			{
			OutputStream netOstream = m_ctx.connection().getOutputStream();
			InputStream fin = flist.getPCMInputStream();
			int flistSize;
			// Writes one packet per pass while the FList stream reports bytes left, so a stream
			// reporting none writes no packet. The user and FList poids are checked on every pass,
			// and a missing one fails with error 39.
			while( (flistSize = fin.available()) > 0 )
				{
				m_reqBufStream.reset();
				PCPWireHeader wh = m_reqWH;
				wh.setSalt( m_ctx.getNextSalt() );
				if( m_ctx.getUserPoid() == null )
					{
					throw new EBufException( 2, 39, 7, 0, "PCPContext.java" );
					}
				else wh.setUserId( m_ctx.getUserPoid() );
				Poid po = flist.get( FldPoid.getInst() );
				if( po == null )
					{
					throw new EBufException( 2, 39, 7, 0, "PCPContext.java" );
					}
				else wh.setOpInfo( opcode, flags, po );

				int pcpflags = 1;
				pcpflags |= PCPTransaction.transTypeAsPCPFlag( m_ctx.transaction() );
				pcpflags |= PCPTransaction.transStateAsPCPFlag( m_ctx.transaction() );
				wh.setPCPFlags( pcpflags );
				bytesSent = nextChunk( bytesSent, flistSize, maxChunkSize );
				wh.setChunk( bytesSent );
				wh.setSessionId( m_ctx.getSessionId() );
				int chunkSize = Math.min( flistSize, maxChunkSize );
				int padSize = PCPSignature.getPadSize();
				// Rounds chunk plus salt up to a multiple of the pad size, which this mask only
				// does when the pad is a power of two. With salt 4 and pad 8, a 100-byte chunk
				// gives 104 and a 101-byte chunk gives 112.
				int dataLen = ((chunkSize + saltLen)+(padSize-1)) & ~(padSize-1);
				wh.setDataLen( dataLen );
				wh.encrypt();
				wh.sign();
				wh.write( m_reqDOStream );
				m_reqDOStream.writeInt( m_ctx.getNextSalt() );
				// The body after the salt is dataLen minus salt bytes long; the chunk fills its
				// start and the rest stays zero as padding.
				byte[] b = new byte[ dataLen - saltLen ];
				fin.read( b, 0, chunkSize );
				m_reqDOStream.write( b );
			
				byte[] buf = m_reqBufStream.toByteArray();
				writeOut( netOstream, buf );
				}
			}
		catch( IOException e )
			{
			PCPDebug.println( 1, "DDD ERR on send, "+e.toString() );
			throw new EBufException( 2, 16, 0, 0, 0, 0, "PCPContext.java" );
			}
		}

	/**
	 * Reads packets until the header's chunk value is neither 1 nor 2 and appends each payload
	 * without its leading salt. The joined bytes are then parsed as one FList. An EBufException
	 * from readIn is not caught here; execute's handler resets the state.
	 */
	private FList receive( int opcode, int flags ) throws EBufException
		{
		int in;
		int saltLen = PCPContext.getSaltSize();
		onReceive();
		ByteArrayOutputStream bufstream = m_respBufStream;
		bufstream.reset();
		byte[] b = m_inPacket;
		ByteArrayInputStream bistream = m_inPacketByteStream;
		DataInputStream distream = m_inPacketDIStream;
		PCPWireHeader wh = m_respWH;
		try
			{
			InputStream fi = m_ctx.connection().getInputStream();
			do 
				{
			    // read and decode the wire header
				bistream.reset();
				distream.reset();
	
				readIn( fi, PCPWireHeader.getSize(), b );
				wh.read( distream );
				wh.verifySignature();
				wh.decrypt();
				int dataLen = wh.getDataLen();
				// Keeps the payload between the salt length and the packet buffer size, so the
				// following readIn stays within m_inPacket.
				if( (dataLen < saltLen) || (dataLen > b.length) )
					{
					throw new IOException( "invalid packet data length 0x"+Integer.toHexString( dataLen ) );
					}
				// read the packet payload
				readIn( fi, dataLen, b );
	
				bufstream.write( b, saltLen, dataLen-saltLen );
				in = wh.getChunk();
				}
			while ( in == 1 || in == 2 );

			byte[] buf = bufstream.toByteArray();
			ByteArrayInputStream fin = new ByteArrayInputStream( buf );
			FList respFlist = FList.createFromStream( fin );
			nextState();
			return( respFlist );
			}
		catch( IOException e )
			{
			onError();
			PCPDebug.println( 1, "DDD io error on opcode response receive, "+e.toString() );
			throw new EBufException( 2, 7, 0, 0, 0, 0, "PCPContext.java" );
			}
		}

	private void writeOut( OutputStream os, byte b[] ) throws IOException, EBufException
		{
		// Probes the connection before each packet, then writes and flushes the whole packet in
		// one call.
		m_ctx.connection().probe();
		PCPDebug.println( 16, "DDD sending Beg_(len = 0x"+Integer.toHexString( b.length )+")" );
		PCPDebug.printHexDump( 256, b );
		PCPDebug.println( 16, "DDD sending _End" );
		os.write( b );
		os.flush();
		}

	/**
	 * Loops until exactly required bytes fill b from offset 0, because one read may return fewer;
	 * end of stream fails with error 50.
	 */
	private void readIn( InputStream is, int required, byte[] b ) throws IOException, EBufException
		{
		PCPDebug.println( 8, "DDD reading beg_: (Req: 0x"+Integer.toHexString( required )+")" );
		int n, r;
		for( r=0, n=0 ; (r < required) ; )
			{
			n = is.read( b, r, (required-r) );
			if( n == -1 )
				{
				PCPDebug.println( 1, "DDD ERR READ -1" );
				throw new EBufException( 2, 50, 0, 0, 0, 0, "PCPContext.java" );
				}
			r += n;
			PCPDebug.println( 8, "DDD available: 0x"+Integer.toHexString( n ) );
			}
		PCPDebug.printHexDump( 128, b, 0, required );
		PCPDebug.println( 8, "DDD reading _end" );
		}


	private int getState() { return( m_state ); }

	private void onSend()
		{
		PCPDebug.println( 4096, "DDD about to send req" );
		m_state = State.SENDING;
		}

	private void onReceive()
		{
		PCPDebug.println( 4096, "DDD about to receive resp" );
		m_state = State.RECEIVING;
		}


	/**
	 * SENDING becomes SENT and RECEIVING becomes FINISHED. Any other state, including FINISHED
	 * after execute's final call, returns to NONE, which readies the object for the next send.
	 */
	private void nextState()
		{
		switch( m_state )
			{
			case State.SENDING:
				m_state = State.SENT;
				PCPDebug.println( 4096, "DDD sent req" );
				break;
			case State.RECEIVING:
				m_state = State.FINISHED;
				PCPDebug.println( 4096, "DDD received resp" );
				break;
			default:
				m_state = State.NONE;
				PCPDebug.println( 4096, "DDD completed op" );
			}
		}

	private void onError()
		{
		PCPDebug.println( 4096, "DDD err send/recv req, oldst = "+State.toString(m_state) );
		m_state = State.NONE;
		}
	}
