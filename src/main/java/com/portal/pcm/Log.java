package com.portal.pcm;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.util.Date;

/**
 * A <code>Log</code> is a simple class that writes logging messages to a log file.
 */
public class Log {
    public static final int NO_LOG_CONTROL = 0;
    public static final int CONTROL_BY_PRIORITY = 1;
    public static final int CONTROL_BY_FLAG = 2;

    public static final int STATE_FLAG_NONE = 0;
    /**
     * All 32 bits set, so in flag style any non-zero priority passes.
     */
    public static final int STATE_FLAG_ALL = 0xffffffff;

    /**
     * Integer.MIN_VALUE. In priority style no priority is strictly smaller, so nothing is logged.
     */
    public static final int STATE_PRIORITY_LOG_NONE = 0x80000000;
    /**
     * Integer.MAX_VALUE. It exceeds every priority except itself, so STATE_PRIORITY_LOWEST (one
     * less) still passes.
     */
    public static final int STATE_PRIORITY_LOG_ALL = 0x7fffffff;
    public static final int STATE_PRIORITY_HIGHEST = 0x80000000;
    public static final int STATE_PRIORITY_LOWEST = 0x7ffffffe;

    private String name;
    private String path;
    private Writer writer;
    private OutputStream os;
    private boolean isInMemory;
    private int mLogControlStyle;
    private int mLogControlState;
    private String[] mNames;
    private int[] mPriorities;
    /**
     * Shared by all Log instances. DateFormat is not thread-safe, so every format call holds its
     * lock.
     */
    protected static volatile DateFormat df = null;
    static Class dateFormatClass;

    public static final String NEWLINE = System.getProperty("line.separator", "\n");

    /**
     * Construct a default log object. The default path, name, control style,
     * and control state are reasonable.
     */
    public Log() {
        name = "JavaLog";
        path = "javapcm.log";
        setControlStyle(NO_LOG_CONTROL);
    }

    /**
     * Construct a log object, specifying the path, name, verbosity, and enablement.
     *
     * @param path The path specifies a fully qualified filename where logging is to occur.
     * @param name Used to identify logged entries with a particular context.
     * @param controlStyle Controls the verbosity of the logging. Use one of:
     *              <UL>
     *                   <LI>Log.NO_LOG_CONTROL</LI>
     *                   <LI>Log.CONTROL_BY_PRIORITY</LI>
     *                   <LI>Log.CONTROL_BY_FLAG</LI>
     *              </UL>
     * @param controlState Controls the verbosity of the logging. This is interpreted in concert
     * with the controlStyle. If the control style is NO_LOG_CONTROL, all messages are
     * logged regardless of the control state or priority. If the control style is
     * CONTROL_BY_PRIORITY, this state indicates what priority class is allowed to be
     * logged (i.e. using an <i>ordinal</i> system). If the control style is
     * CONTROL_BY_FLAG, this state is a <i>bit vector</i> that indicate which priorities
     * will be logged.
     */
    public Log(String path, String name, int controlStyle, int controlState) {
        setPath(path);
        setName(name);
        setControlStyle(controlStyle);
        setControlState(controlState);
    }

    /**
     * Construct a log object, specifying only the path. No log control is enabled.
     *
     * @param path The path specifies a fully qualified filename where logging is to occur.
     */
    public Log(String path) {
        // The control state stays 0, which is harmless only because NO_LOG_CONTROL ignores it.
        setPath(path);
        name = "JavaLog";
        setControlStyle(NO_LOG_CONTROL);
    }

    /**
     * Sets the name used in each log message identify logged entries with a particular context.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets the fully qualified filename where logging is to occur.
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Sets the verbosity of the logging. Use one of:
     * <UL>
     *      <LI>Log.NO_LOG_CONTROL</LI>
     *      <LI>Log.CONTROL_BY_PRIORITY</LI>
     *      <LI>Log.CONTROL_BY_FLAG</LI>
     * </UL>
     *
     * @see #setControlState
     */
    public void setControlStyle(int controlStyle) {
        this.mLogControlStyle = controlStyle;
    }

    /**
     * Controls the verbosity of the logging. This is interpreted in concert
     * with the controlStyle. If the control style is NO_LOG_CONTROL, all messages are
     * logged regardless of the control state or priority. If the control style is
     * CONTROL_BY_PRIORITY, this state indicates what priority class is allowed to be
     * logged (i.e. using an <i>ordinal</i> system). If the control style is
     * CONTROL_BY_FLAG, this state is a <i>bit vector</i> that indicate which priorities
     * will be logged.
     */
    public void setControlState(int controlState) {
        this.mLogControlState = controlState;
    }

    /**
     * See {@link #setControlStyle}
     */
    public int getControlStyle() {
        return mLogControlStyle;
    }

    /**
     * See {@link #setControlState}
     */
    public int getControlState() {
        return mLogControlState;
    }

    /**
     * See {@link #setName}
     */
    public String getName() {
        return name;
    }

    /**
     * Supplies a list of names which can be used when writing logs to the
     * file, to identify parts of the log.
     * This method clears any previously supplied priorities.
     */
    public void setNames(String[] names) {
        mNames = names;
        mPriorities = null;
    }

    /**
     * Supplies a list of names which can be used when writing logs to the
     * file, to identify parts of the log.  These names correspond to the
     * priorities at the same index in the supplied array of priorities.
     */
    public void setNames(int[] priorities, String[] names) {
        mPriorities = priorities;
        mNames = names;
    }

    /**
     * Returns whether or not the supplied priority passes the current
     * controlState and controlStyle.
     */
    public boolean doLog(int priority) {
        if (mLogControlStyle == Log.CONTROL_BY_PRIORITY) {
            return mLogControlState > priority;
        }
        if (mLogControlStyle == Log.CONTROL_BY_FLAG) {
            return (mLogControlState & priority) != 0;
        }
        return true;
    }

    /**
     * Log a message. This is identical to;
     *      log("&lt;No Source&gt;", priority, message)
     * @see #log(Object,int,String)
     */
    public void log(int priority, String message) throws IOException {
        log("<No Source>", priority, message);
    }

    /**
     * Log an exception to the log. This is presents a convenient way for callers to indicate the
     * exception text, and the call stack.
     * @param source The source object that is performing the logging.
     * @param priority The priority.
     * @param th The Exception or Error object.
     */
    public void log(Object source, int priority, Throwable th) throws IOException {
        CharArrayWriter ca = new CharArrayWriter();
        th.printStackTrace(new PrintWriter(ca));
        log(source, priority, th.getMessage() + NEWLINE + ca.toString());
    }

    /** Log a message and hexdump some data. This correctly handles
     * log control so that nothing else has to be done for the hexdump to be
     * logged.
     *
     * @param source The source object that is performing the logging.
     * @param priority The priority.
     * @param message A message to help identify the relevance of the hexdump.
     * @param hexdata Some data to hexdump.
     * @see #log(Object,int,String)
     */
    public void log(Object source, int priority, String message, byte[] hexdata)
    throws IOException
    {
        log(source, priority, message + toHexDumpString(hexdata, 0, hexdata == null ? 0 : hexdata.length));
    }

    /** Log a message and hexdump some data. This correctly handles
     * log control so that nothing else has to be done for the hexdump to be
     * logged.
     *
     * @param source The source object that is performing the logging.
     * @param priority The priority.
     * @param message A message to help identify the relevance of the hexdump.
     * @param hexdata Some data to hexdump.
     * @see #log(Object,int,String)
     */
    public void log(Object source, int priority, String message, byte[] hexdata, int offset, int length)
    throws IOException
    {
        log(source, priority, message + toHexDumpString(hexdata, offset, offset + length));
    }

    /**
     * Do the actual logging.  Open the log file if necessary and decide if this
     * entry should be logged.  Build a message string and write to the file.
     *
     * @param source The object doing the logging.  This is the toString() of a String type
     *               or the simple class name otherwise.
     * @param priority The priority of the entry to log.
     * @param message The message to log.
     */
    public synchronized void log(Object source, int priority, String message)
        throws IOException
    {
        if (!doLog(priority)) {
            return;     // don't log anything
        }

        // get the source name
        String sourceName = source.toString();
        if (!(source instanceof String)) {
            sourceName = source.getClass().getName();
            int x = sourceName.lastIndexOf(".");
            if (x != -1) {
                sourceName = sourceName.substring(x + 1);
            }
        }

        // open the log if need be
        if (writer == null) {
            openLog();
        }

        String messageHeader = getMessageHeader(sourceName, priority);
        // write the message and header
        writer.write(messageHeader);
        writer.write("\t" + message);
        writer.write(NEWLINE);
        // Flushing after every entry keeps the file, or the in-memory bytes read by getLog,
        // complete at each return.
        writer.flush();
    }

    /**
     * Get the header for a log message.  This is the prefix, date, thread
     * name, the assigned name of the log, and the source name.
     *
     * @param sourceName The name of the object doing the logging.
     * @param priority The priority of the message.
     * @return The header for a log message.
     */
    protected String getMessageHeader(String sourceName, int priority) {
        // get the date
        if (df == null) {
            synchronized (dateFormatClass == null ? (dateFormatClass = loadClass("java.text.DateFormat")) : dateFormatClass) {
            if (df == null)
                df = DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.SHORT);
            }
        }
        StringBuffer logBuf = new StringBuffer(controlToString(priority));
        String dateString = "";
        synchronized (df) {
            dateString = df.format(new Date());
        }
        logBuf.append(" " + dateString);
        logBuf.append(" T:" + Thread.currentThread().getName());
        logBuf.append(" " + getName() + " " + sourceName);
        logBuf.append(NEWLINE);
        return logBuf.toString();
    }

    /**
     * Returns the label at the start of the header: "Logged:" without control, otherwise names
     * from mNames, or the plain number if none apply.
     */
    protected String controlToString(int priority) {
        if (mLogControlStyle == Log.NO_LOG_CONTROL)
        {
            return "Logged:";
        }

        if (mNames == null)
        {
            return String.valueOf(priority);
        }

        if (mLogControlStyle == Log.CONTROL_BY_PRIORITY)
        {
            // The first index whose priority matches and whose name is non-null wins.
            if (mPriorities != null && mNames != null)
            {
                for (int i = 0; i < mPriorities.length; i++)
                {
                    if (mPriorities[i] == priority)
                    {
                        String name = mNames[i];
                        if (name != null)
                        {
                            return name;
                        }
                    }
                }
            }
        }
        else if (mLogControlStyle == Log.CONTROL_BY_FLAG)
        {
            // Only bits set in both the state and the priority are named.
            int relevantFlags = mLogControlState & priority; // the flags we have to deal with
            int testBit = 0x40000000;
            int startPoint = 30;
            StringBuffer sb = new StringBuffer(); // to build the output in
            boolean bAdded = false; // whether we have added anything yet
            // Scans bits 30 down to 0, using mNames[bit] as the name, so bit 31 is never named.
            // With state 0x5 and priority 0x5 the label is mNames[2] + "+" + mNames[0].
            for (int bitIndex = startPoint; testBit != 0; bitIndex--, testBit = testBit >> 1)
            {
                // Bits beyond the end of mNames are skipped rather than indexed.
                if (bitIndex >= mNames.length)
                {
                    continue;
                }
                if ((relevantFlags & testBit) != 0)
                {
                    String name = mNames[bitIndex];
                    if (name != null)
                    {
                        if (bAdded)
                        {
                            sb.append("+"); // log the bits that were set
                        }
                        sb.append(name);
                        bAdded = true;
                    }
                }
            }
            if (bAdded)
            {
                return sb.toString(); // return what we can decipher from the bit settings
            }
        }
        return String.valueOf(priority); // just return the number
    }

    /**
     * Close the log file.
     */
    public synchronized void close() {
        // Any exception from flush or close is ignored. writer is cleared only when both succeed,
        // so the next log call reopens the file.
        try {
            writer.flush();
            writer.close();
            writer = null;
        }
        catch (Exception e) {
        }
    }

    public boolean isLogInMemory() {
        return isInMemory;
    }

    /**
     * The memory case returns a snapshot of the bytes so far. Otherwise the file at path is
     * reopened and read from the start.
     */
    public InputStream getLog() throws IOException {
        InputStream inStream = null;
        if (os instanceof ByteArrayOutputStream) {
            byte[] bytes = ((ByteArrayOutputStream) os).toByteArray();
            inStream = new ByteArrayInputStream(bytes);
        } else {
            inStream = new FileInputStream(path);
        }
        return inStream;    
    }

    /**
     * Try to open the log file for this object.  First attempt to create the file
     * on disk.  If there is some error because of security reasons, simply
     * allocate a byte array and save the log data in memory.
     */
    protected void openLog() {
        isInMemory = false;
        try {
            // Opened in append mode, so earlier runs' entries are kept.
            os = new FileOutputStream(path, true);
        } catch (IOException ioe) {
            os = new ByteArrayOutputStream();
            isInMemory = true;
        } catch (SecurityException se) {
            os = new ByteArrayOutputStream();
            isInMemory = true;
        }
        writer = new BufferedWriter(new OutputStreamWriter(os));
    }

    /**
     * Each row is "\t0x", a six-digit uppercase offset, up to 16 hex bytes, padding, then an ASCII
     * column. Null data gives "NULL data ptr".
     */
    private String toHexDumpString( byte [] data, int offset, int length)
   {
      StringBuffer buf = new StringBuffer();

      if (data != null)
      {
         String s2;
         String zeroes = "000000";
         String spaces = "                                ";
         int groupIncrement = 16;

         for (int j = offset; j < length; j += groupIncrement)
         {
            buf.append("\t0x");

            // Offsets shorter than six digits are zero-padded: 0x1a becomes "00001A".
            s2 = Integer.toHexString(j);
            if (s2.length() < zeroes.length())
            {
               buf.append(zeroes.substring(s2.length()));
            }
            buf.append(s2.toUpperCase()).append("  ");

            int groupLength = groupIncrement;

            //
            // Shorten the group in case there are fewer bytes
            // remaining in the buffer than usual.
            //
            if ( j + groupLength > length)
            {
               groupLength = length - j;
            }

            //
            // The following loop creates virtual "words" of four bytes each.
            //
            for (int i = j; i < j + groupLength; i++)
            {
               // Negative bytes widen to eight hex digits, e.g. "ffffff80", so only the last two
               // are kept.
               s2 = Integer.toHexString(data[i]);
               if (s2.length() == 1)
               {
                  buf.append("0");
               }
               if (s2.length() > 2)
               {
                  buf.append(s2.substring(s2.length()-2));
               }
               else
               {
                  buf.append(s2);
               }

               // A space follows every fourth byte except the last in a row, giving groups of
               // four.
               if ((i % groupIncrement) != (groupIncrement - 1))
               {
                  if ( (i % 4) == 3)
                  {
                     buf.append(" ");
                  }
               }

            }

            //
            // Add blanks to fill the space if fewer than
            // 16 bytes were processed.
            //
            buf.append("   ");
            // The 32-character pad drops 2 per byte shown: a 10-byte row gets 12 spaces plus the
            // three above.
            buf.append(spaces.substring(groupLength*2));

            for (int k = j; k < j + groupLength; k++)
            {
               // Bytes are signed, so values from 0x80 up are negative and fail the lower bound.
               // Only 32 to 126 print as characters; the rest show as ".".
               if ( (data[k] > 126) || (data[k] < 32) )
               {
                  buf.append(".");
               }
               else
               {
                  buf.append((char)(data[k]));
               }
            }

            buf.append(NEWLINE);
         }

      }
      else
      {
         buf.append("NULL data ptr");
      }

      return buf.toString();
  }
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
