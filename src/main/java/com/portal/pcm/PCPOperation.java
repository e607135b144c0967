package com.portal.pcm;

//
// CLASS: PCPOperation
//
// NOTES:
//

public class PCPOperation {

	// ////////////////////////////////////////////////////////////////////////////
	//
	// PURPOSE: Chunk positions
	//
	// NOTES:
	//

	static final public class Chunk {
		static final int ONLY = 0;

		static final int FIRST = 1;

		static final int MIDDLE = 2;

		static final int LAST = 3;
	}

	// ////////////////////////////////////////////////////////////////////////////
	//
	// PURPOSE: Operation flags
	//
	// NOTES:
	//

	/*
	 * Flipping a request flag to a response flag is accomplished by
	 * shifting the bits left by one.
	 */
	final static public class PCPFlag {
		static final int REQUEST = 1 << 0;
		static final int RESPONSE = 1 << 1;

		static final int TRANS_OPEN = 1 << 2;
		
		// these are two constructed mnemonics
		static final int TRANS_RW = (1 << 3);
		/**
		 * LOCK includes the RW bit, so compare (flags & TRANS_MASK) against these values rather
		 * than testing single bits.
		 */
		static final int TRANS_LOCK = (1 << 3) | (1 << 4);

		static final int REQRESP_MASK = (1 << 0) | (1 << 1);
		static final int TRANS_MASK = (1 << 3) | (1 << 4);

	}

	// ////////////////////////////////////////////////////////////////////////////
	//
	// PURPOSE: Next oper chunk in PCP buffer
	//
	// NOTES:
	//

	public int nextChunk(int chunk, int haveBytes, int maxChunk) {
		// ONLY becomes FIRST when more than maxChunk bytes remain. FIRST moves to MIDDLE or LAST,
		// MIDDLE holds until the rest fits, and LAST never changes.
		switch (chunk) {
		case Chunk.ONLY:
			if (haveBytes > maxChunk) {
				chunk = Chunk.FIRST;
			}
			break;
		case Chunk.FIRST:
			chunk = (haveBytes > maxChunk) ? Chunk.MIDDLE : Chunk.LAST;
			break;
		case Chunk.MIDDLE:
			if (haveBytes <= maxChunk) {
				chunk = Chunk.LAST;
				break;
			}
			// else, we still have more chunks
		case Chunk.LAST:
		default:
			break;
		}
		return chunk;
	}

	public static int getPCPFlagResponse() {
		return PCPFlag.RESPONSE;
	}

	public static int getPCPFlagRequest() {
		return PCPFlag.REQUEST;
	}

	public static String getSystemProperty(String prop) {
		return PortalProperties.getSystemProperty(prop);
	}

}
