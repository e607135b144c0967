package com.portal.pcm;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * A field of an FList: its number and its type. Two fields with the same number are equal, so a
 * field decoded from the wire finds the value set under its getInst() singleton.
 * <p>
 * The number to name registry is fields.properties (com.portal.pcm.fields) with PCM.properties
 * laid over it, read through PortalProperties: "number = PIN_FLD_NAME". The name gives the class:
 * PIN_FLD_ACCOUNT_OBJ is com.portal.pcm.fields.FldAccountObj, CP_FLD_VPI is
 * com.cp.fields.CpFldVpi.
 */
public class Field implements Serializable {

	private static final String[] TYPE_NAMES = { "UNUSED", "INT", "UINT", "ENUM", "NUM", "STR",
			"BUF", "POID", "TSTAMP", "ARRAY", "SUBSTRUCT", "OBJ", "BINSTR", "ERR", "DECIMAL", "TIME",
			"TEXTBUF" };

	private static final String[] PACKAGES = { "com.portal.pcm.fields.", "com.cp.fields.",
			"com.cp.fields.Pin" };

	private static Hashtable byNumber = new Hashtable();

	private int number;

	private int type;

	public Field(int number, int type) {
		this.number = number;
		this.type = type;
	}

	public int getNameID() {
		return number;
	}

	public int getName() {
		return number;
	}

	public int getTypeID() {
		return type;
	}

	/** "PIN_FLD_POID" for FldPoid, "CP_FLD_FRAME_S" for CpFldFrameS. */
	public String getNameString() {
		String s = getClass().getName();
		s = s.substring(s.lastIndexOf('.') + 1);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (i > 0 && Character.isUpperCase(c) && !Character.isUpperCase(s.charAt(i - 1)))
				sb.append('_');
			sb.append(Character.toUpperCase(c));
		}
		return sb.toString().startsWith("FLD_") ? "PIN_" + sb : sb.toString();
	}

	/** "PIN_FLDT_POID" and so on. */
	public String getPINType() {
		return "PIN_FLDT_" + (type >= 0 && type < TYPE_NAMES.length ? TYPE_NAMES[type] : TYPE_NAMES[0]);
	}

	public boolean equals(Object o) {
		return (o instanceof Field) && ((Field) o).number == number;
	}

	public int hashCode() {
		return number;
	}

	public String toString() {
		return getNameString();
	}

	/** The PIN name registered for a field number, or null. */
	public static String getNameString(int number) {
		return PortalProperties.getProperty(String.valueOf(number));
	}

	/** "PIN_FLD_ACCOUNT_OBJ" gives "FldAccountObj", "CP_FLD_VPI" gives "CpFldVpi". */
	public static String macroToClass(String macro) {
		if (macro == null)
			return null;
		if (macro.startsWith("PIN_FLD_"))
			macro = macro.substring(4);
		StringBuffer sb = new StringBuffer();
		boolean up = true;
		for (int i = 0; i < macro.length(); i++) {
			char c = macro.charAt(i);
			if (c == '_') {
				up = true;
				continue;
			}
			sb.append(up ? Character.toUpperCase(c) : Character.toLowerCase(c));
			up = false;
		}
		return sb.toString();
	}

	/** The field registered under this number, or null. */
	public static Field fromName(int number) {
		Field f = (Field) byNumber.get(new Integer(number));
		if (f == null) {
			f = fromPINName(getNameString(number));
			if (f != null)
				byNumber.put(new Integer(number), f);
		}
		return f;
	}

	/** The field of a PIN name such as "PIN_FLD_POID", or null. */
	public static Field fromPINName(String name) {
		return fromName(macroToClass(name));
	}

	/** The field of a class name such as "FldPoid" or "CpFldVpi", or null. */
	public static Field fromName(String name) {
		if (name == null)
			return null;
		for (int i = 0; i < PACKAGES.length; i++) {
			try {
				return (Field) Class.forName(PACKAGES[i] + name).getMethod("getInst").invoke(null);
			} catch (Exception e) {
			}
		}
		return null;
	}
}
