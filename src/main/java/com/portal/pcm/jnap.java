package com.portal.pcm;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.CharArrayWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/** Command shell for reading, writing and displaying flists in numbered
 * buffers and for executing opcodes with them.<br>
 * Commands are read from the file given as the first argument, or
 * interactively from STDIN with a prompt when no argument is given.
 * Type 'help' for the command list.
 */

public class jnap
{
	static FList outFlist = null;
	/**
	 * Holds the buffers; user buffer number n is kept at index n-1, and an unused slot is null.
	 */
	static Vector bufs = new Vector();
	static PrintStream os = System.out;

	final static int NBUFS = 32;
	final static int DEFAULT_DB = 1;

	// Transaction op flags (rw and lock), for use with xop.
	final static int TRAN_OPFLAGS = (1 << 16) | (1 << 17);
	/**
	 * 0x3FC is the bits 0x04 through 0x200, the names meta to nores in parseOpFlags.
	 */
	final static int ALL_STD_OPFLAGS = 0x3FC | TRAN_OPFLAGS;

	// Additional op flags used by some ops.
	final static class NonStdOpFlags
	{
		final static int BILL_CLEANUP = (1 << 20);
		final static int BILL_NO_LOG = (1 << 21);
		final static int BILL_UPDATE_ITEM = (1 << 22);
		final static int BILL_SELECT_FINAL = (1 << 23);
		final static int CUST_REGISTRATION = (1 << 24);
		final static int CUST_CREATE_PAYINFO = (1 << 25);

		// mask of all the above flags
		final static int ALL =
			BILL_CLEANUP |
			BILL_NO_LOG |
			BILL_UPDATE_ITEM |
			BILL_SELECT_FINAL |
			CUST_REGISTRATION |
			CUST_CREATE_PAYINFO;
	}

	/*
	* Displays the command list when no topic (null or empty) is given.
	*/
	static void displayHelp(String topic)
	{
		if (topic == null || topic.equals(""))
		{
			os.println("jnap command set::");
			os.println(" r     < file> <bufnum>      - read flist from file into buffer");
			os.println(" i     <bufnum>             - insert flist from STDIN into  buf");
			os.println(" d     <flist>              - displays flist");
			os.println(" w     <buf> < file>         - save buf to file");
			os.println(" l                          - list buf nums used");
			os.println(" login                      - login using values in PortalUser.properties");
			os.println(" login <flist>              - login using specified flist");
			os.println(" logout                     - logout and close context");
			os.println(" xop   <op> <flags> <flist> - execute op and set 'incoming' buf");
			os.println(" q                          - quit");
			os.println(" loop  <flist>              - stream out/in flist");
			os.println(" pcpdebug  <dbgflags>       - set pcp debug flags");
			os.println(" h or ? or help             - displays this help");
			os.println("");
			os.println("where");
			os.println("  <flist> :: < file> | <buf>");
			os.println("  <op>    :: <num>  | <opname>");
			os.println("  <opname>:: READ_OBJ | commit_customer | TRANS_OPEN ...");
			os.println("  <buf>   :: <bufnum>  | incoming");
			os.println("  <flags> :: <number> | <flags>'+'<flag>");
			os.println("  <flag>  :: calc|meta|rev|count|add|poid|rdres|nores|ro|rw|lock");
			os.println("  <dbgflags> :: <number> | <dbgflags>'+'<dbgflag>");
			os.println("  <dbgflag>  :: none|errors|flist_req|flist_resp|read|write|");
			os.println("                read_wh|write_wh|read_dump|write_dump");
			os.println("                open|connect|trans|op|all");
			os.println("");
		}
	} // displayHelp

	public static void main(String[] args) throws IOException, EBufException, Exception
	{
		// Buffer numbers given by the user start at 1.

		boolean useConsole = false;
		boolean wantTime = true; // whether to print elapsed time for each call

		// Pads with nulls so setElementAt works for every index 0 to NBUFS-1 without growing the
		// vector.
		bufs.setSize(NBUFS);

		InputStreamReader is = null;
		if (args.length > 0)
		{
			is = new FileReader(args[0]);
		}
		else
		{
			useConsole = true;
			is = new InputStreamReader(System.in);
		}

		LineNumberReader in = new LineNumberReader(is);
		// One reader for STDIN, shared with the commands when they come from the console.
		BufferedReader stdin = useConsole ? in : new BufferedReader(new InputStreamReader(System.in));

		String buf;

		PortalContext ctx = null;
		long currentDB = DEFAULT_DB;
		FList inFlist = null;
		int bufNum;

		// A null line means end of input, which ends the shell just like 'q'.
		while ((buf = getLine(in, useConsole)) != null)
		{
			try
			{
				buf.trim();

				StringTokenizer st = new StringTokenizer(buf);
				if (!st.hasMoreTokens()) continue;

				String token = st.nextToken();

				// Skip commands that start with '#' (comments).
				if (token.startsWith("#")) continue;

				if (token.equals("help") || token.equals("?") || token.equals("h"))
				{
					if (st.hasMoreTokens())
					{
						displayHelp(st.nextToken());
					}
					else
					{
						displayHelp(null);
					}
				}
				else if (token.equals("login"))
				{
					// Do login only if not already logged in.
					if (ctx != null)
					{
						System.err.println("Error: Logout first");
						continue;
					}

					long startTime = 0;
					long endTime = 0;
					if (wantTime) startTime = System.currentTimeMillis();

					if (st.countTokens() < 1)
					{
						// Use values from PortalUser.properties to log in and set currentDB.
						ctx = new PortalContext();
						ctx.connect();
					}
					else
					{
						// Log in using flist and set currentDB.
						FList flist = getFlist(st.nextToken(), currentDB);
						ctx = new PortalContext(flist);
					}
					ctx.enableOpcodeLogging(true);
					// Later flists are parsed against the database of this session.
					currentDB = ctx.getCurrentDB();

					if (wantTime)
					{
						endTime = System.currentTimeMillis();
						os.println("timing(sec): " +
							((double)(endTime - startTime))/1.0e3);
					}
				}
				else if (token.equals("logout"))
				{
					if (ctx == null)
					{
						System.err.println("Error: Login first");
						continue;
					}
					ctx.close(true);
					ctx = null;
					// Flists read after logout are parsed against the default database again.
					currentDB = DEFAULT_DB;
				}
				else if (token.equals("xop")) // xop op opflags infbuf
				{
					if (st.countTokens() < 3)
					{
						System.err.println("Usage: xop <op> <flags> <flist>");
						continue;
					}
					String str;
					int opNum = 0;
					int opFlags;

					str = st.nextToken();
					try
					{
						// Integer.decode accepts decimal, 0x hex and leading-0 octal; any other
						// token is looked up as an op name.
						opNum = Integer.decode(str).intValue();
					}
					catch (NumberFormatException e)
					{
						// Token is not a number. Convert it to opNum.
						opNum = PortalOp.stringToOp(str.toUpperCase());
					}
					// Rejects numbers of zero or less, and any name that stringToOp maps to such a
					// value.
					if (opNum <= 0)
					{
						System.err.println("Bad opcode:" + str);
						continue;
					}
					if (opNum == PortalOp.LOGIN)
					{
						// Op 9 is not run through xop; the login command is used instead.
						System.err.println("Use login command");
						continue;
					}

					// Flags are decoded the same way: a number, or '+' joined names via
					// parseOpFlags, which gives -1 for an unknown name.
					str = st.nextToken();
					try
					{
						opFlags = Integer.decode(str).intValue();
					}
					catch (NumberFormatException e)
					{
						// Token is not a number. Convert string to flags.
						opFlags = parseOpFlags(str.toLowerCase());
					}

					// Verify flags.
					if (!isValidOpFlags(opFlags, opNum))
					{
						System.err.println("Bad opflags:" + str);
						continue;
					}

					// Retrieve the input flist.
					FList inBuf = getFlist(st.nextToken(), currentDB);
					if (inBuf != null)
					{
						long startTime = 0;
						long endTime = 0;
						if (wantTime) startTime = System.currentTimeMillis();
						try
						{
							// The result becomes the 'incoming' buffer; if the op throws, the
							// previous result stays there.
							outFlist = ctx.opcode(opNum, opFlags, inBuf);
							if (outFlist != null)
								os.println(outFlist.toString());
						}
						catch (EBufException ebe)
						{
							os.println(ebe.toString());
							FList errBuf = ebe.getOpcodeFList();
							if (errBuf != null)
							{
								os.println("ERROR FLIST....");
								os.println(errBuf.toString());
							}
						}
						catch (Exception e)
						{
							os.println(e.toString());
						}
						finally
						{
							// Timing is printed even when the op fails.
							if (wantTime)
							{
								endTime = System.currentTimeMillis();
								os.println("timing(sec): " +
									((double)(endTime - startTime))/1.0e3);
							}
						}
					}
				}
				else if (token.equals("w")) // w flist file
				{
					if (st.countTokens() < 2)
					{
						System.err.println("Usage: w <bufnum> < file>");
						continue;
					}
					FList oflist = getFlist(st.nextToken(), currentDB);
					if (oflist == null) continue;
					String oFileName = st.nextToken();
					PrintWriter pw = new PrintWriter(new FileWriter(oFileName));
					pw.println(oflist.toString());
					pw.close();
				}
				else if (token.equals("r"))     // r file bufnum
				{
					if (st.countTokens() < 2)
					{
						System.err.println("Usage: r file <bufnum>");
						continue;
					}
					FList iflist = readFile(st.nextToken(), currentDB);
					if (iflist == null) continue;
					String sBufNum = st.nextToken();
					bufNum = getBufNum(sBufNum);
					// getBufNum has already printed the error when it returns -1.
					if (bufNum >= 0)
						bufs.setElementAt(iflist, bufNum);
				}
				else if (token.equals("i"))   // i bufnum
				{
					if (st.countTokens() < 1)
					{
						System.err.println("Usage: i <bufnum>");
						continue;
					}
					bufNum = getBufNum(st.nextToken());
					if (bufNum >= 0)
					{
						// Reads STDIN lines up to "END", even when commands come from a file.
						inFlist = readFlist(stdin, "END", currentDB);
						bufs.setElementAt(inFlist, bufNum);
					}
				}
				else if (token.equals("loop")) // loop flist [count]
				{
					if (st.countTokens() < 1)
					{
						System.err.println("Usage: loop <flist> [count]");
						continue;
					}
					FList iflist = getFlist(st.nextToken(), currentDB);
					if (iflist == null) continue;

					int numLoops = 1;
					if (st.countTokens() > 0)
					{
						numLoops = Integer.parseInt(st.nextToken());
					}
					long startTime = 0;
					long endTime = 0;
					if (wantTime) startTime = System.currentTimeMillis();
					FList oflist = null;
					while (numLoops-- > 0)
					{
						// Only the result of the last pass is kept and dumped.
						oflist = PortalContext.loopbackTest(iflist);
					}
					if (wantTime)
					{
						endTime = System.currentTimeMillis();
						os.println("timing(sec): " +
							((double)(endTime - startTime))/1.0e3);
					}
					if (oflist != null)
						oflist.dump();
				}
				else if (token.equals("pcpdebug")) // pcpdebug flags
				{
					if (st.countTokens() < 1)
					{
						System.err.println("pcpdebug: 0x" +
							Integer.toHexString(PortalContext.getPCPDebug()));
						continue;
					}
					int debugFlags;

					String str = st.nextToken();
					try
					{
						debugFlags = Integer.decode(str).intValue();
					}
					catch (NumberFormatException e)
					{
						// Token is not a number. Convert string to flags.
						debugFlags = parsePCPDebugFlags(str.toLowerCase());
					}

					// Verify flags.
					if (!isValidPCPDebugFlags(debugFlags))
					{
						System.err.println("Bad PCP debug flags:" + str);
						continue;
					}
					PortalContext.setPCPDebug(debugFlags);
				}
				else if (token.equals("d"))   // d flist
				{
					if (st.countTokens() < 1)
					{
						System.err.println("Usage: d <flist>");
						continue;
					}
					FList iflist = getFlist(st.nextToken(), currentDB);
					if (iflist != null) os.println(iflist);
				}
				else if (token.equals("l")) // list flists
				{
					boolean empty = true;
					// Buffer numbers are shown 1-based: if only index 2 is filled, "3" is printed.
					int i = 1;
					for (Enumeration e = bufs.elements(); e.hasMoreElements(); )
					{
						if (e.nextElement() != null)
						{
							if (!empty)
							{
								os.print(","); // no comma before first entry
							}
							empty = false;
							os.print(i);
						}
						i++;
					}
					if (!empty)
					{
						os.println("");
					}
					else
					{
						os.println("No buffer used");
					}
				}
				else if (token.equals("properties"))
				{
					// Accepted but does nothing.
				}
				else if (token.equals("errormsg"))
				{
					if (st.countTokens() < 1)
					{
						System.err.println("Usage: errormsg <msg id>");
						continue;
					}
					int msgId = Integer.parseInt(st.nextToken());
					// This exception is built only to look up the texts for msgId.
					EBufException ebe = new EBufException(0,
						83,
						0,
						0,
						0,
						0,
						"jnap",
						null,
						0,
						msgId,
						new Date(),
						1,
						null,
						null,
						0);
					os.println(ebe.getDetailedErrorString(ctx, Locale.getDefault()));
					os.println(ebe.getDetailedHelpString(ctx, Locale.getDefault()));
				}
				else if (token.equals("purge"))
				{
					// Removing and padding again empties every buffer but keeps NBUFS slots.
					bufs.removeAllElements();
					bufs.setSize(NBUFS);
					// Encourage release of indirectly referenced FLists & Fields.
					outFlist = null;
					System.gc();
				}
				else if (token.equals("q"))
				{
					break;
				}
				else
				{
					if (useConsole)
					{
						os.println("Type 'help' to get command list");
					}
					else
					{
						// In a script an unknown command ends processing, after reporting the line
						// read from the LineNumberReader.
						System.err.println("Error in line " + in.getLineNumber());
						break;
					}
				}
			}
			catch (EBufException e)
			{
				// A script stops at the first EBufException, while the console keeps prompting.
				// Other exceptions are not caught here and end main.
				if (!useConsole)
					System.err.println("Exception at line " + in.getLineNumber());
				e.printStackTrace();
				if (!useConsole) break; // quit for script
			}
		}
	} // main()

	// Takes a string containing an integer and returns the buffer number.
	// On error, returns -1.
	static int getBufNum(String s)
	{
		try
		{
			int n = Integer.parseInt(s);
			// Accepts 1 to bufs.size(), which is NBUFS. E.g. "1" gives index 0, and "0" or "33" is
			// rejected.
			if (n > 0 && n - 1 < bufs.size())
			{
				return n - 1; // valid range is 1 to NBUFS
			}
			else
			{
				System.err.println("Error: Bad buffer number " + n + " (valid range 1-" + NBUFS + ")");
			}
		}
		catch (NumberFormatException e)
		{
			System.err.println("Error: Bad buffer number " + s + " (valid range 1-" + NBUFS + ")");
		}
		return -1;
	}

	// Takes a string s containing either a valid buffer number, "incoming" or a
	// filename. Returns an flist from the buffer or file. A return value of
	// null could mean an error. An appropriate error message will be printed.
	static FList getFlist(String s, long currentDB) throws IOException, EBufException
	{
		FList flist = null;
		try
		{
			// getBufNum will print error message.
			Integer.parseInt(s);
			int bufNum = getBufNum(s);
			if (bufNum >= 0)
			{
				if (bufs.elementAt(bufNum) != null)
				{
					flist = (FList) bufs.elementAt(bufNum);
				}
				else
				{
					System.err.println("Buffer " + (bufNum + 1) + " does not exist");
				}
			}
		}
		catch (NumberFormatException e)
		{
			// Not an integer, therefore assume 's' is the name of a file.
			if (s.equals("incoming"))
			{
				// Null when no op has returned an flist since the start or the last purge.
				flist = outFlist;
			}
			else
			{
				flist = readFile(s, currentDB);
			}
		}
		return flist;
	}

	// Takes a string s containing the name of an ascii text file. Returns
	// the flist equivalent which is read from the file, or null if the file is not found.
	static FList readFile(String s, long currentDB) throws IOException, EBufException
	{
		BufferedReader fr;

		try
		{
			fr = new BufferedReader(new FileReader(s));
		}
		catch (FileNotFoundException e)
		{
			System.err.println("Error: File '" + s + "' not found");
			return null;
		}
		CharArrayWriter cw = new CharArrayWriter();
		PrintWriter pw = new PrintWriter(new BufferedWriter(cw));

		String buf;
		try
		{
			while ((buf = fr.readLine()) != null)
				pw.println(buf);
		}
		finally
		{
			fr.close();
		}
		pw.flush();

		// The whole file text is parsed as one flist.
		return FList.createFromString(cw.toString(), currentDB);
	}

	// Reads an flist from ir, up to the terminator line or end of input.
	static FList readFlist(BufferedReader ir, String terminator, long currentDB)
		throws IOException, EBufException
	{
		CharArrayWriter cw = new CharArrayWriter();
		PrintWriter pw = new PrintWriter(new BufferedWriter(cw));

		String buf;

		// The terminator line is dropped. End of input also stops reading, so a missing terminator
		// still yields an flist.
		while ((buf = ir.readLine()) != null && !buf.equals(terminator))
			pw.println(buf);
		pw.flush();

		return FList.createFromString(cw.toString(), currentDB);
	}

	/*
	* Reads a line from the reader, displaying prompt string if necessary.
	* Returns null at end of file.
	*/
	static String getLine(LineNumberReader in, boolean display)
		throws IOException
	{
		if (display)
			os.print("jnap> ");
		return in.readLine();
	}

	// Converts flags to an int. The elements are separated by '+' and each
	// may be a flag name or a number accepted by Integer.decode.
	// If the conversion of any element fails, it returns -1.
	static int parsePCPDebugFlags(String flags)
	{
		int debugFlags = 0;
		StringTokenizer st = new StringTokenizer(flags, "+");
		while (st.hasMoreTokens())
		{
			String flag = st.nextToken().trim();
			if (flag.equals("none"))
			{
				// "none" adds no bit; it is only a name that parses.
				debugFlags |= 0x00;
			}
			else if (flag.equals("errors"))
			{
				debugFlags |= 0x01;
			}
			else if (flag.equals("flist_req"))
			{
				debugFlags |= 0x02;
			}
			else if (flag.equals("flist_resp"))
			{
				debugFlags |= 0x04;
			}
			else if (flag.equals("read"))
			{
				debugFlags |= 0x08;
			}
			else if (flag.equals("write"))
			{
				debugFlags |= 0x10;
			}
			else if (flag.equals("read_wh"))
			{
				debugFlags |= 0x20;
			}
			else if (flag.equals("write_wh"))
			{
				debugFlags |= 0x40;
			}
			else if (flag.equals("read_dump"))
			{
				debugFlags |= 0x80;
			}
			else if (flag.equals("write_dump"))
			{
				debugFlags |= 0x100;
			}
			else if (flag.equals("open"))
			{
				debugFlags |= 0x200;
			}
			else if (flag.equals("connect"))
			{
				debugFlags |= 0x400;
			}
			else if (flag.equals("trans"))
			{
				debugFlags |= 0x800;
			}
			else if (flag.equals("op"))
			{
				debugFlags |= 0x1000;
			}
			else if (flag.equals("all"))
			{
				// "all" replaces rather than ORs. 0x1FFF covers every named bit, so earlier names
				// are included; later numbers are still ORed on top.
				debugFlags = 0x1FFF;
			}
			else
			{
				try
				{
					debugFlags |= Integer.decode(flag).intValue();
				}
				catch (NumberFormatException e)
				{
					// -1 marks a failed conversion, and isValidPCPDebugFlags rejects it.
					debugFlags = -1;
					break;
				}
			}
		}
		return debugFlags;
	} // parsePCPDebugFlags()

	static boolean isValidPCPDebugFlags(int debugFlags)
	{
		boolean ok = false;
		// Zero is accepted; any bit outside 0x1FFF is rejected.
		if (debugFlags == 0)
		{
			ok = true;
		}
		else if (debugFlags == -1)
		{
			ok = false;
		}
		else if ((debugFlags & ~0x1FFF) != 0)
		{
			ok = false;
		}
		else ok = true;
		return ok;
	} // isValidPCPDebugFlags()

	/**
	 * Converts '+' separated op flag names or numbers into one int. Returns -1 if any element is
	 * neither. E.g. "rw+meta" gives 0x10004.
	 */
	static int parseOpFlags(String flags)
	{
		int opFlags = 0;
		StringTokenizer st = new StringTokenizer(flags, "+");
		while (st.hasMoreTokens())
		{
			String tok = st.nextToken().trim();
			if (tok.equals("meta"))
			{
				opFlags |= 0x04;
			}
			else if (tok.equals("rev"))
			{
				opFlags |= 0x08;
			}
			else if (tok.equals("count"))
			{
				opFlags |= 0x10;
			}
			else if (tok.equals("add"))
			{
				opFlags |= 0x20;
			}
			else if (tok.equals("poid"))
			{
				opFlags |= 0x40;
			}
			else if (tok.equals("calc"))
			{
				opFlags |= 0x80;
			}
			else if (tok.equals("rdres"))
			{
				opFlags |= 0x100;
			}
			else if (tok.equals("nores"))
			{
				opFlags |= 0x200;
			}
			else if (tok.equals("ro"))
			{
				// "ro" adds no bit, so it has the same effect as leaving it out.
				opFlags |= 0;
			}
			else if (tok.equals("rw"))
			{
				opFlags |= 0x10000;
			}
			else if (tok.equals("lock"))
			{
				// "lock" also sets the rw bit, so it passes the check that LOCK requires RW.
				opFlags |= 0x20000 | 0x10000;
			}
			else
			{
				try
				{
					opFlags |= Integer.decode(tok).intValue();
				}
				catch (NumberFormatException e)
				{
					opFlags = -1;
					break;
				}
			}
		}
		return opFlags;
	} // parseOpFlags()

	/**
	 * Accepts 0. Rejects -1 and any bit outside the standard and non-standard masks. Transaction
	 * bits are accepted only with op 12, and 0x20000 there needs 0x10000.
	 */
	static boolean isValidOpFlags(int opFlags, int opNum)
	{
		boolean ok = false;
		if (opFlags == 0)
		{
			ok = true;
		}
		else if (opFlags == -1)
		{
			ok = false;
		}
		else if ((opFlags & ~(ALL_STD_OPFLAGS | NonStdOpFlags.ALL)) != 0)
		{
			ok = false;
		}
		else
		{
			// Transaction flags are only allowed with op 12.
			if ((opFlags & TRAN_OPFLAGS) != 0)
			{
				if (opNum != PortalOp.TRANS_OPEN)
				{
					ok = false;
				}
				else
				{
					ok = true;
					// RW and RO cannot be set together.
					if ((opFlags & 0x10000) != 0 &&
						(opFlags & 0) != 0)
					{
						ok = false;
					}
					// LOCK and RO cannot be set together.
					if ((opFlags & 0x20000) != 0 &&
						(opFlags & 0) != 0)
					{
						ok = false;
					}
					// LOCK requires RW.
					if ((opFlags & 0x20000) != 0 &&
						(opFlags & 0x10000) == 0)
					{
						ok = false;
					}
				}
			}
			else
			{
				ok = true;
			}
		}
		return ok;
	} // isValidOpFlags()
}
