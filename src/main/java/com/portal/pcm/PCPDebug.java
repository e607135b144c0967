/*
 * Writes diagnostic text, FLists and hex dumps to the default ErrorLog at level 8, each entry
 * prefixed with the current thread name in brackets. Every print method is gated by one static
 * mask: it logs only when its debugFlag shares a bit with m_flags. An IOException from the log is
 * swallowed, so logging never fails the caller. toHexDumpString builds the hex dump text used by
 * printHexDump.
 */
package com.portal.pcm;

import java.io.IOException;

//
// CLASS: PCPDebug
//
// PURPOSE: Debug logging through the default ErrorLog
//
// NOTES:
//

class PCPDebug {

	// ////////////////////////////////////////////////////////////////////////////
	//
	// Flags
	//
	// NOTES: Set of masks to enable logging information
	//

	static final class Flags {

		static final int NONE = 0;

		// Errors
		static final int ERRORS = 1;

		// Flags
		static final int FLIST_REQ = 2;

		static final int FLIST_RESP = 4;

		static final int READ = 8;

		static final int WRITE = 16;

		static final int READ_WH = 32;

		static final int WRITE_WH = 64;

		static final int READ_DUMP = 128;

		static final int WRITE_DUMP = 256;

		static final int OPEN = 512;

		static final int CONNECT = 1024;

		static final int TRANS = 2048;

		static final int OP = 4096;

		/**
		 * 8191 is all thirteen single-bit masks from ERRORS (1) through OP (4096) ORed together.
		 */
		static final int ALL = 8191;
	}

	// ////////////////////////////////////////////////////////////////////////////
	//
	// PURPOSE: Get/Set flags
	//
	// NOTES:
	//

	static int getFlags() {
		return m_flags;
	}

	static void setFlags(int flags) {
		m_flags = flags;
		// Any nonzero mask also turns on ERRORS, so setFlags(OPEN) stores 513, while setFlags(0)
		// stays 0 and silences every message.
		if (m_flags != 0) {
			m_flags |= Flags.ERRORS;
		}
	}

	// ////////////////////////////////////////////////////////////////////////////
	//
	// PURPOSE: Log to the default ErrorLog with a mask
	//
	// NOTES:
	// 1. The flag given are compared to a flag set to determine whether to write
	// or not.
	// 2. PCPDebug.Flags.ERRORS is ORed by default.
	//

	// Print a byte array as a hex dump

	static void printHexDump(int debugFlag, byte[] b) {
		// A bitwise test, so a caller may pass several flags ORed together and logging happens if
		// any one of them is enabled.
		if ((debugFlag & m_flags) != 0) {
			try {
				ErrorLog.getDefaultLog().log(
						8,
						"[" + Thread.currentThread().getName() + "] "
								+ "HEXBUF");
				ErrorLog.getDefaultLog().log(8,
						toHexDumpString(b));
			} catch (IOException ex) {
			}
		}
	}

	static void printHexDump(int debugFlag, byte[] b, int offset, int len) {
		if ((debugFlag & m_flags) != 0) {
			try {
				ErrorLog.getDefaultLog().log(
						8,
						"[" + Thread.currentThread().getName() + "] "
								+ "HEXBUF");
				ErrorLog.getDefaultLog().log(8,
						toHexDumpString(b, offset, len));
			} catch (IOException ex) {
			}
		}
	}

	// Print FList

	static void println(int debugFlag, FList f) {
		if ((debugFlag & m_flags) != 0) {
			try {
				ErrorLog.getDefaultLog().log(
						8,
						"[" + Thread.currentThread().getName() + "] "
								+ "FLIST");
				ErrorLog.getDefaultLog().log(8, f.toString());
			} catch (IOException ex) {
			}
		}
	}

	// Println

	static void println(int debugFlag, String s) {
		if ((debugFlag & m_flags) != 0) {
			try {
				ErrorLog.getDefaultLog().log(
						8,
						"[" + Thread.currentThread().getName() + "] " + s);
			} catch (IOException ex) {
			}
		}
	}

	static void print(int debugFlag, String s) {
		if ((debugFlag & m_flags) != 0) {
			try {
				ErrorLog.getDefaultLog().log(
						8,
						"[" + Thread.currentThread().getName() + "] " + s);
			} catch (IOException ex) {
			}
		}
	}

	// ////////////////////////////////////////////////////////////////////////////
	//
	// PUBLIC: toHexDumpString(byte array [, int offset, int length ] )
	//
	// NOTES:
	//

	static String toHexDumpString(byte[] b) {
		// A null array passes length 0, and the three-argument form then reports "NULL data ptr"
		// instead of reading it.
		return toHexDumpString(b, 0, b == null ? 0 : b.length);
	}

	static String toHexDumpString(byte[] b, int offset, int len) {
		StringBuffer sb = new StringBuffer();
		if (b != null) {
			String str = "";
			int maxBytes;
			String fourTabs = "                                ";
			String zeros = "000000";
			maxBytes = MAX_NUM_BYTES;
			// Each line's address is the absolute index into b, not relative to offset; with
			// offset 20 the first line is labelled 0x000014.
			for (int linexpos = offset; linexpos < offset + len; linexpos += maxBytes) {
				sb.append("0x");
				str = Integer.toHexString(linexpos);
				// Pads the hex address to six digits: 20 gives "14", so zeros.substring(2) adds
				// "0000".
				if (str.length() < zeros.length()) {
					sb.append(zeros.substring(str.length()));
				}
				sb.append(str.toUpperCase()).append("  ");
				int tmpMaxBytes = maxBytes;
				if (linexpos + tmpMaxBytes > offset + len) {
					tmpMaxBytes = offset + len - linexpos;
				}
				// Hex representation
				for (int entry = linexpos; entry < (linexpos) + tmpMaxBytes; ++entry) {
					// A negative byte is sign-extended to int, so -1 gives "ffffffff" and only the
					// last two characters "ff" are kept; a single digit such as "a" gets a leading
					// zero.
					str = Integer.toHexString(b[entry]);
					if (str.length() == 1) {
						sb.append("0");
					}
					if (str.length() > 2) {
						sb
								.append(str.substring(str.length() - 2,
										str.length()));
					} else {
						sb.append(str);
					}
					// Adds a space after every fourth byte, counted by absolute index, but not
					// after the last column of a full line.
					if ((entry % maxBytes != (maxBytes - 1)) && entry % 4 == 3) {
						sb.append(" ");
					}

				}
				sb.append("   ");
				// if the last line does not have 16 chars, fill in spaces
				sb.append(fourTabs.substring(tmpMaxBytes * 2));

				for (int entry = linexpos; entry < (linexpos) + tmpMaxBytes; ++entry) {
					// Only printable ASCII from 0x20 to 0x7E is shown as a character; negative
					// bytes and control codes become a dot.
					if ((b[entry] <= 0x7E) && (b[entry] >= 0x20)) {
						sb.append((char) b[entry]);
					} else {
						sb.append(".");
					}
				}
				sb.append(NEWLINE);
			}
		} else {
			sb.append("NULL data ptr");
		}
		return sb.toString();
	}

	// ////////////////////////////////////////////////////////////////////////////
	//
	// PRIVATE MEMBERS
	//
	// NOTES:
	//

	private static int m_flags = 0;

	/**
	 * Bytes shown per line of the dump.
	 */
	private final static int MAX_NUM_BYTES = 16;

	protected final static String NEWLINE = System.getProperty(
			"line.separator", "\n");
}
