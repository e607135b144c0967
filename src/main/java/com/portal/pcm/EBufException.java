/*
 * Carries the full error record of a billing-server failure: location, error and field numbers,
 * source file and line, the opcode and argument FLists, a message id and a nested cause. The
 * shorter constructors fill the remaining slots with zeros and nulls and all end in the full
 * constructor. That constructor stamps the current time when none is given. getMessage builds a
 * one-line summary, naming the field through the registry when it is nonzero. The detailed-string
 * methods use the message id to look up localized text and fall back when no entry is found.
 */
package com.portal.pcm;

import java.util.Date;
import java.util.Locale;

/**
 * An error of the billing-server client or of the server itself. The server sends its errors as
 * an error field of the reply, which FList turns into this exception.
 */
public class EBufException extends Exception {

	private int location;
	private int error;
	private int field;
	private int recId;
	private int reserved;
	private int line;
	private String file;
	private FList opcodeFList;
	private int facility;
	private int messageId;
	private Date time;
	private int version;
	private FList argsFList;
	private EBufException nested;
	private int reserved2;

	public EBufException(int location, int error, int field, int recId, int reserved, int line,
			String file, FList flist, int facility, int messageId, Date time, int version,
			FList args, EBufException nested, int reserved2) {
		this.location = location;
		this.error = error;
		this.field = field;
		this.recId = recId;
		this.reserved = reserved;
		this.line = line;
		this.file = file;
		this.opcodeFList = flist;
		this.facility = facility;
		this.messageId = messageId;
		// A null time gives the moment of construction.
		this.time = (time != null) ? time : new Date();
		this.version = version;
		this.argsFList = args;
		this.nested = nested;
		this.reserved2 = reserved2;
	}

	public EBufException(int location, int error, int field, int recId, int reserved, int line,
			String file) {
		this(location, error, field, recId, reserved, line, file, null, 0, 0, null, 0, null, null, 0);
	}

	public EBufException(int location, int error, int field, int recId, String file) {
		this(location, error, field, recId, 0, 0, file);
	}

	/** An error raised by the object src, named in the file slot. */
	public EBufException(int location, int error, Object src) {
		// The class name of the source fills the file slot; new EBufException(4, obj) gives
		// location 0, error 4 and the full class name of obj as file.
		this(location, error, 0, 0, 0, 0, (src == null) ? null : src.getClass().getName());
	}

	public EBufException(int error, Object src) {
		this(0, error, src);
	}

	public int getLocation() { return location; }
	public int getError() { return error; }
	public int getField() { return field; }
	public int getRecordID() { return recId; }
	public int getReserved() { return reserved; }
	public int getLineNumber() { return line; }
	public String getFileName() { return file; }
	public int getFacility() { return facility; }
	public int getMessageID() { return messageId; }
	public Date getErrorTime() { return time; }
	public int getVersion() { return version; }
	public FList getArgsFList() { return argsFList; }
	public EBufException getNestedError() { return nested; }
	public int getReserved2() { return reserved2; }
	public FList getOpcodeFList() { return opcodeFList; }

	/**
	 * Replaces the opcode FList given at construction.
	 */
	public void setOpcodeFList(FList flist) {
		opcodeFList = flist;
	}

	public String getMessage() {
		// Field 0 is printed bare. When a name is registered for field 201, the summary prints
		// that name followed by (201); with no name it prints just 201.
		String name = (field != 0) ? Field.getNameString(field) : null;
		StringBuffer sb = new StringBuffer();
		sb.append("location ").append(location).append(", error ").append(error);
		sb.append(", field ").append(name != null ? name + " (" + field + ")" : String.valueOf(field));
		sb.append(", rec_id ").append(recId).append(", reserved ").append(reserved);
		if (file != null)
			sb.append(", file ").append(file);
		// A nested error adds a tab-indented line, and its own toString adds any deeper levels in
		// the same way.
		if (nested != null)
			sb.append(Log.NEWLINE).append("\tnested: ").append(nested.toString());
		return sb.toString();
	}

	public String toString() {
		return "EBufException: " + getMessage();
	}

	/** The text of this error's message id from the /strings objects, else toString(). */
	public String getDetailedErrorString(PortalContext ctx, Locale locale) {
		LocalizedStringTable.Entry e = lookup(ctx, locale);
		// Falls back to the plain summary when there is no context, no entry or no message text.
		return (e != null && e.mMessage != null) ? e.mMessage : toString();
	}

	/** The help text of this error's message id from the /strings objects, else "". */
	public String getDetailedHelpString(PortalContext ctx, Locale locale) {
		LocalizedStringTable.Entry e = lookup(ctx, locale);
		return (e != null && e.mHelpText != null) ? e.mHelpText : "";
	}

	private LocalizedStringTable.Entry lookup(PortalContext ctx, Locale locale) {
		// Without a context no lookup is tried, so both detailed methods return their fallbacks.
		if (ctx == null)
			return null;
		// A null locale uses the JVM default; the locale's string form, such as en_US, selects the
		// entry together with the errors domain and the message id.
		return LocalizedStringTable.getInstance().lookupLatestEntryByID(ctx, "errors",
				(locale == null ? Locale.getDefault() : locale).toString(), messageId);
	}
}
