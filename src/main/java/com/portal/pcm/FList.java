/*
 * Stores a typed record as a Hashtable from Field keys to values, with typed set and get overloads
 * that put values and cast them back. A null value is kept as the shared sentinel nullObj, which
 * getField turns back into null, while an absent key raises EBufException. An array field holds a
 * SparseArray that maps element ids to nested FLists. The record converts to and from a big-endian
 * binary stream of counted, 4-byte-padded fields, used by deepClone and Java externalization, and
 * to and from an indented text form with one field per line and a level number marking nesting.
 */
package com.portal.pcm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**

FList class implements the basic functionality
for the collection of Fields that constitutes the
FList object. It contains a collection of Field values
as well as the methods for accessing them.

It also contains private method required to support
the streaming of the FList object.

Specific methods for getting/setting of Fields
can be found in this file.

**/

public class FList extends Hashtable
                   implements Externalizable {

	/**
	 * Sentinel stored in place of null, because Hashtable rejects null values; setField maps null
	 * to it and getField maps it back, comparing by identity, so it must stay a single shared
	 * instance.
	 */
	public static Object nullObj = new Object();
	/**
	 * Type word written ahead of a streamed decimal; digits follow only for PIN_DECIMAL_VALID, and
	 * createObjectFromStream builds a BigDecimal only for that word, returning null otherwise.
	 */
	private static final int
	PIN_DECIMAL_NULL = 1,
	PIN_DECIMAL_VALID = 2; 
	private static final BigDecimal DECIMAL_ZERO = new BigDecimal(0.0);
	
    /**
     * Line separator for toString output and log text; it falls back to "\n" when the property is
     * unset.
     */
    protected static final String NEWLINE = System.getProperty("line.separator", "\n");
    /**
     * Formatter for printing Date values, created lazily on the first Date printed; volatile so
     * the double-checked creation in toStringBuf hands other threads a fully built instance.
     */
    private static volatile DateFormat mDateFormat = null;
 
    /**
     * Shared by toStringBuf for printing decimals and by createFromString for parsing them;
     * DecimalFormat is not thread-safe, so each use locks this instance. The "#.#" pattern drops
     * trailing zeros, so 2.50 prints as 2.5 and 2.0 as 2, and the static block allows up to 15
     * fraction digits.
     */
    private static DecimalFormat mDecimalFormat = new DecimalFormat("#.#");
    static { mDecimalFormat.setMaximumFractionDigits(15); } 

/*********************
    transfer methods
**********************/

    public FList deepClone() throws EBufException {
	// Copies by writing this list to the binary stream and reading it back, so values are rebuilt
	// rather than shared. The stream always starts with magic 1, so the result is not null, but a
	// list that holds an error field throws that error while loading. A file buffer that is not a
	// read buffer has its bytes written back to the same file name on the way in.
	return createFromStream(getPCMInputStream());
    }
    
    /**
     * Copies each top-level field of the given list into this one through setField, replacing
     * fields with equal keys. Values are shared rather than copied, so nested lists and arrays
     * stay linked to the source; a null value read as null by getField is stored again as the
     * sentinel.
     */
    public void append(FList clonedFlist)
    throws EBufException {

	if (clonedFlist == null) {
	    throw new NullPointerException();
	}

	for (Enumeration e=clonedFlist.getFields();
	     e.hasMoreElements();) {
	    Field field = (Field)e.nextElement();
	    setField(field, clonedFlist.getField(field));
	}
    }

    //Externalization support methods.

    public void writeExternal(ObjectOutput out)
    throws IOException {

	// The serialized form is an int length followed by that many bytes of the binary stream built
	// by streamFList.
	try {
	    InputStream in = getPCMInputStream();

	    // Always put buffer back to 0.
	    in.reset();

	    // For a ByteArrayInputStream, available() is the count of unread bytes, which after the
	    // reset is the whole stream, so a single read fills buf.
	    int length = in.available();
	    out.writeInt(length);
	    byte[] buf = new byte[length];
	    in.read(buf);
	    out.write(buf);
	}
	catch (EBufException e) {
	    // EBufException is turned into StreamCorruptedException to keep the IOException signature
	    // that Externalizable requires.
	    throw new StreamCorruptedException(
		"EBufException thrown");
	}
    }

    public void readExternal(ObjectInput in)
    throws IOException, ClassNotFoundException {
	// Existing fields are dropped first, so the list ends up holding only what the stream holds.
	clear();

	try {
	    int length = in.readInt();
	    byte[] buf = new byte[length];

	    // A single read may return fewer bytes than asked, so the loop keeps reading until length
	    // bytes have arrived; -1 before that means the stream ended early.
	    int r = 0;
	    while (r < length) {
		int cnt = in.read(buf, r, length-r);
		if (cnt == -1) {
		    if (DefaultLog.doLog(2)) {
			DefaultLog.log(this,
			     2,
			     "readExternal - End of Stream");
		    }
		    throw new StreamCorruptedException(
			"End of Stream");
		}
		r += cnt;
	    }

	    // If the leading magic int is 0, loadFromStream returns false and the list stays empty
	    // with no error. A streamed error field is thrown as EBufException and reaches the caller
	    // as StreamCorruptedException.
	    loadFromStream(new ByteArrayInputStream(buf));
	}
	catch (EBufException e) {
	    throw new StreamCorruptedException(
		"EBufException thrown");
	}
    }

/*************
    control
**************/

    public void removeAllFields() {
	clear();
    }

    /**
     * Narrows Hashtable.remove to Field keys; removing an absent field does nothing.
     */
    public void remove(Field field) {
	super.remove(field);
    }

/****************
    information
*****************/

    public Enumeration getFields() {
	// Fields come in Hashtable enumeration order, not insertion order, so toString and the binary
	// stream can list them in any order.
	return keys();
    }

    public Enumeration getValues() {
	return elements();
    }

    public int getSize() {
	return size();
    }

    /**
     * Also true for fields set to null, because those hold the sentinel.
     */
    public boolean hasField(Field field) {
	return containsKey(field);
    }

/*****************
    Set appends
******************/

    /**
    Flag set. This appends a field to the FList class using it for
    its attribute name.<br><br>
    **/
    public void set(Field field) {
	// A flag field carries no value: the sentinel marks that it is present, and getField returns
	// null for it.
	put(field, nullObj);
    }

    public void set(IntField field, int intVal) {
	// Integer, unsigned and enum fields all store an Integer; the overload is picked by the
	// field's class, while streaming and parsing go by the field's type id.
	put(field, new Integer(intVal));
    }

    public void set(UIntField field, int intVal) {
	put(field, new Integer(intVal));
    }

    public void set(EnumField field, int intVal) {
	put(field, new Integer(intVal));
    }

    public void set(IntField field, Integer intVal) {
	put(field, intVal);
    }

    public void set(UIntField field, Integer intVal) {
	put(field, intVal);
    }

    public void set(EnumField field, Integer intVal) {
	put(field, intVal);
    }
    
    public void set(NumField field, double numVal) {
	put(field, new Double(numVal));
    }

    public void set(NumField field, Double numVal) {
	put(field, numVal);
    }

    public void set(StrField field, String strVal) {
	put(field, strVal);
    }

    public void set(BufField field, Buffer bufVal) {
	put(field, bufVal);
    }

    public void set(PoidField field, Poid poidVal) {
	put(field, poidVal);
    }

    public void set(TStampField field, Date timeVal) {
	put(field, timeVal);
    }

    /**
     * Replaces the whole array; setElement adds a single element instead.
     */
    public void set(ArrayField field, SparseArray arrayVal) {
	put(field, arrayVal);
    }

    /**
     * The element list goes into the field's SparseArray, which is created first if the field is
     * absent or null.
     */
    public void setElement(ArrayField field, int elem_id, FList elemval) {
	setField(field, elem_id, elemval);
    }

    /**
     * Stores a null element, which prints as NULL and streams as a nested list whose present flag
     * is 0.
     */
    public void setElement(ArrayField field, int elem_id) {
	setField(field, elem_id, null);
    }

    public void set(SubStructField field, FList subVal) {
	put(field, subVal);
    }

    public void set(ObjField field, Poid poidVal) {
	put(field, poidVal);
    }

    public void set(BinStrField field, byte[] binStr) {
	put(field, binStr);
    }

    public void set(ErrField  field, EBufException errVal) {
	put(field, errVal);
    }


    /** appends a BigDecimal to this FList */
    public void set(DecimalField field, BigDecimal bigDecimalVal) {
    	put(field, bigDecimalVal);
    }


/*********************************
    overloaded access Get/Go/Take
**********************************/
    public Integer get(IntField field)
	throws EBufException {
	// Each typed getter casts what getField returns, so it throws EBufException for an absent
	// field, returns null for a field set to null, and throws ClassCastException when setField
	// stored a value of another class under the key.
	return (Integer)getField(field);
    }

    public Integer get(UIntField field)
	throws EBufException {
	return (Integer)getField(field);
    }

    public Integer get(EnumField field)
	throws EBufException {
	return (Integer)getField(field);
    }

    public Double get(NumField field)
	throws EBufException {
	return (Double)getField(field);
    }

    public String get(StrField field)
	throws EBufException {
	return (String)getField(field);
    }

    public Buffer get(BufField field)
	throws EBufException {
	return (Buffer)getField(field);
    }

    public Poid get(PoidField field)
	throws EBufException {
	return (Poid)getField(field);
    }

    public java.util.Date get(TStampField field)
	throws EBufException {
	return (Date)getField(field);
    }

    public SparseArray get(ArrayField field)
	throws EBufException {
	return (SparseArray)getField(field);
    }

    public FList getElement(ArrayField field, int elem_id)
	throws EBufException {
	// Goes through get(ArrayField), so an absent array throws EBufException, and an array field
	// set to null yields null before elementAt is called.
	return get(field).elementAt(elem_id);
    }

    public FList get(SubStructField field)
	throws EBufException {
	return (FList)getField(field);
    }

    public Poid get(ObjField field)
	throws EBufException {
	return (Poid)getField(field);
    }

    public byte[] get(BinStrField field)
	throws EBufException {
	return (byte[])getField(field);
    }

    public EBufException get(ErrField field)
	throws EBufException {
	return (EBufException)getField(field);
    }

    /**
     * Retrieves the value of the designated field of type DecimalField.
     * YOU ARE NOT GETTING A CLONE
     * @param field 
     * @return value of field
     */
    public BigDecimal get(DecimalField field)
    throws EBufException {
        return(BigDecimal)getField(field);
    }


    public Object getField(Field field)
    throws EBufException {

	// Resolves to Hashtable.get(Object), since none of the typed overloads accepts a plain Field.
	Object obj = get(field);

	// An absent key becomes an EBufException; for an Element field the element id is passed too,
	// so the error names the array slot.
	if (obj == null) {
	    int elem_id = 0;
	    if (field instanceof Element) {
	        elem_id = ((Element)field).getElementID();
	    }
	    throw new EBufException(
		         8,
			3,
			field.getNameID(),
			elem_id,
			0,
			0,
			"FList.java"
		      );
	}
	else if (obj == nullObj){
	    return null;
	}
	else {
	    return obj;
	}
    }

/*****************************
    Generic set method

    which can set a simple field
    or add an element in an array
******************************/

    public void setField(Field field, Object obj) {

	// Hashtable rejects null values, so null is stored as the sentinel, which getField turns back
	// into null.
	if (obj == null) {
	    obj = nullObj;
	}

	put(field, obj);
    }


/****************************
    Generic method for
    adding FList to an array
******************************/

    public void setField(Field field, int elem_id, FList subFList) {

	// The field's existing SparseArray is reused, or a new one is stored when the field is absent
	// or set to null. Element ids come from callers and the parser, which uses -1 for "*" or "all"
	// and -2 for "+" or "assign"; a value that is neither null nor a SparseArray fails the cast.
	Object elements = get(field);
	SparseArray array = null;

	if ((elements == nullObj) ||
	    (elements == null)) {

	    array = new SparseArray();
	    put(field, array);
	}
	else {
	     array = (SparseArray)elements;
	}

	// subFList may be null, as setElement without a list passes.
	array.add(elem_id, subFList);
    }

/***********************
    String conversion
************************/
        public String toString() {
	// Rendering starts at level 0; each nested list is printed one level deeper with four more
	// spaces of indent.
	return toStringBuf(0).toString();
    }

	public static FList createFromString(String flistString)
	    throws EBufException {
	    // Poids parsed from the text get database number 1.
	    return createFromString(flistString, 1);
	}
	public static FList createFromString(String flistString, long db_no)
		throws EBufException {
		// Null or empty text gives null rather than an empty list.
		if(flistString == null || flistString.length() == 0)
			return null;
		// Lines are split on CR, LF and NUL, so blank lines produce no tokens; parsing starts at
		// level 0.
		return createFromString(new PushbackTokenizer(flistString, "\n\r\0"), 0, db_no);
	}

	/**
	 * Adds a push-back stack to StringTokenizer so the recursive parser can hand a line that
	 * belongs to an outer list back to its caller; pushed tokens are returned before any further
	 * input, the most recently pushed first.
	 */
	static class PushbackTokenizer extends StringTokenizer {
		Vector stk;
		PushbackTokenizer(String s, String sep) { super(s, sep); }
		PushbackTokenizer(String s) { super(s); }
		public String nextToken() {
			if(stk != null && stk.size() > 0) {
				String ts = (String)stk.elementAt(0);
				stk.removeElementAt(0);
				return ts;
			}
			return super.nextToken();
		}
		public boolean hasMoreTokens() {
			if(stk != null && stk.size() > 0)
				return true;
			return super.hasMoreTokens();
		}
		public void pushToken(String ts) {
			if(stk == null)
				stk = new Vector();
			// Inserting at index 0 makes the last pushed token the next one returned.
			stk.insertElementAt(ts, 0);
		}
	}
	
/**
 *	create an FList from a string object
 **/
 	static FList createFromString(PushbackTokenizer flStr, int rlvl, long db_no) throws EBufException {
 		// Parses lines of the form "level NAME TYPE [index] value", as toStringBuf prints them,
 		// into one list until the input ends or a line with a lower level appears. Called at level
 		// 1, a line starting with 0 is pushed back and the nested list returned, so the level 0
 		// caller reads that line next.
 		FList flist = new FList();
 		while(flStr.hasMoreTokens()) {
 			String line = flStr.nextToken().trim();
 			// Lines are trimmed first, so a comment marker after leading spaces still skips the
 			// line.
 			if(line.startsWith("#"))
 				continue;
			// The level must parse as an integer; a non-numeric first token throws
			// NumberFormatException.
			StringTokenizer st = new StringTokenizer(line, " \t\0");
 			int rlvl1 = 0, indx1 = 0;
 			String tok = null;
 			String fldName = null;
 			String fldVal = null;
 			Field fld = null;
 			Object val = null;
 			
 			if(st.hasMoreTokens()) {
 				tok = st.nextToken();
            rlvl1 = Integer.parseInt(tok);
 				// a lower level ends this nested FList
 				if(rlvl1 < rlvl) {
 					flStr.pushToken(line);
 					return flist;
 				}
 			}
 			if(st.hasMoreTokens())
 				fldName = st.nextToken();
 			if(st.hasMoreTokens()) {
 					tok = st.nextToken(); // field type, not needed
 			}
 			// The index token is stripped of brackets: "[3]" gives 3, "[*]" or "[all]" gives -1,
 			// "[+]" or "[ASSIGN]" gives -2, matching what toStringBuf prints for array keys.
 			if(st.hasMoreTokens()) {
 				tok = st.nextToken();	// [0]
 				StringTokenizer st1 = new StringTokenizer(tok, "[] ");
 				if(st1.hasMoreTokens()) {
					tok = st1.nextToken();
 					if(tok.equals("*") || tok.equalsIgnoreCase("all"))
 						indx1 = -1;
 					else if(tok.equals("+") || tok.equalsIgnoreCase("assign"))
 						indx1 = -2;
 					else indx1 = Integer.parseInt(tok);
 				}
 			}
 			// Placeholder so a line without a value token still counts as holding a value; for
 			// array and substruct lines the value token, such as "allocated", is not read.
 			fldVal = "dummy";
 			if(st.hasMoreTokens())
 				fldVal = st.nextToken();
 				
 			// the field is given either by number or by PIN name
 			if(Character.isDigit(fldName.charAt(0))) {
 				int fid = 0;
 				fld = Field.fromName(Integer.parseInt(fldName));
 			} else
 				fld = Field.fromPINName(fldName);
 			// An unknown field name or id throws EBufException with the list built so far
 			// attached.
 			if(fld == null) {
				throw new EBufException(1, 35, 0, 0, 0, 0, "FList.java",
						flist, 0, 0, new Date(), 0, null, null, 0);

			}
 			val = null;
 			// An empty value or the literal NULL leaves val null, which becomes the sentinel, or a
 			// null element for arrays.
 			if(fldVal != null && fldVal.length() > 0 && !fldVal.equals("NULL")) {
 				switch(fld.getTypeID()) {
 				// Types 1 to 3 parse the token as decimal Integer text, such as "42".
 				case 1 : 
 				case 2 : 
 				case 3 : 
 					val = new Integer(fldVal); 
 					break;
 				case 4 : val = new Double(fldVal); break;
 				// Strings keep inner spaces: the value runs from just after the quote opening the
 				// value token to the last quote on the line, so a value printed as "a b" reads
 				// back as a b.
 				case 5 : 
 					// the text between the opening and the last quote
 					val = line.substring(line.indexOf(fldVal) + 1, line.lastIndexOf("\""));
 					break;
 				// A value token ending in "offset" marks an in-memory buffer, otherwise a file
 				// buffer. Then come the flags in hex after "0x" (substring(2) drops the prefix, so
 				// "0x03" gives 3), the size, the offset, and either a file name or the word
 				// "data:"; bit 0x02 is the read-buffer flag passed to the buffer.
 				case 6 : {;
 					boolean fileBuf = true;
 					if(fldVal.endsWith("offset")) 
 						fileBuf = false;
 					int fg = 0;
 					int bTlen = 0;
 					int oft = 0;
 					String bFn = null;
 					if(st.hasMoreTokens()) 
 						fg = Integer.parseInt(st.nextToken().substring(2), 16);
 					if(st.hasMoreTokens())
 						bTlen = Integer.parseInt(st.nextToken());
 					if(st.hasMoreTokens())
 						oft = Integer.parseInt(st.nextToken());
 					if(st.hasMoreTokens())
 						bFn = st.nextToken(); 
 					if(fileBuf)
 						val = new FileBuffer(bFn, (fg & 0x02) != 0, oft);
 					else {
 						// Reads dump lines until bTlen bytes are filled; each line is "offset
 						// hexbytes text" and only the second token is used, two hex digits per
 						// byte. For example, 20 bytes arrive as a 16-byte line and then a 4-byte
 						// line.
 						if(bFn.startsWith("data")) {
							byte bTe[] = new byte[bTlen];
							String sTe = null;
							int i;
							for(i=0; flStr.hasMoreTokens() && i < bTlen; ) {
								sTe = flStr.nextToken();
								StringTokenizer sT = new StringTokenizer(sTe, " ");
								tok = sT.nextToken(); 	// the offset
 								tok = sT.nextToken();	// the hex string
 								parseBytes(tok, bTe, i);
 								i += tok.length() / 2;
 							}
 							val = new ByteBuffer(bTe, oft, (fg & 0x02) != 0);
 						} else
 							val = new ByteBuffer(null, oft, (fg & 0x02) != 0);
 					}
 					}
 					break;
 				case 7 : 
 					// get the PIN string of the poid 
					val = Poid.valueOf(
							line.substring(line.indexOf(fldVal)),
							db_no);
					break;
 				case 8 :
					// exclude the starting char "(", and trailing char ")"
 					String s = fldVal.substring(1, fldVal.length() - 1);
 					// The seconds become milliseconds, so "(1000)" gives a Date 1000000 ms after
 					// the epoch.
 					long dtv = Long.parseLong(s);
 					val = new Date(dtv * 1000);
 					break;
 				case 14: {
 					try{
 						// The parsed Number goes through its string form into BigDecimal. On
 						// ParseException the error is logged and val stays null, so the field is
 						// stored as null.
 						synchronized(mDecimalFormat) {
 							val = new BigDecimal(mDecimalFormat.parse(fldVal).toString());
 						}
 					} catch(ParseException pe) {
 						if (DefaultLog.doLog(2)) {
 							DefaultLog.log(new FList(), 2, 
 									"ParseException occurred in DecimalFormat conversion!" );
 						}
 					}
 				}
 					break;
				// Nested lists are the lines that follow at a deeper level, parsed recursively at
				// rlvl + 1; for an array field the result becomes the element at indx1.
				case 9 :
				case 10 :
				case 11 :
					if(flStr.hasMoreTokens())
						val = createFromString(flStr, rlvl + 1, db_no);
					break;
				case 12 : {
					// The value token is the byte count and the next token the bytes in hex, so "3
					// 0A0B0C" gives three bytes 10, 11 and 12; with no hex token the array stays
					// all zero.
					int size = Integer.parseInt(fldVal);
					byte buf[] = new byte[size];
					val = buf;
					if(st.hasMoreTokens()) {
						tok = st.nextToken();
						parseBytes(tok, buf, 0);
					}
					}
					break;
				// Any other type id leaves val null.
				default :
					break;
 				}
 			}
 			// Array lines add one element at their index; all other types replace the field.
 			if(fld.getTypeID() == 9)
 				flist.setField(fld, indx1, (FList)val);
 			else
 				flist.setField(fld, val);
 		}
 		return flist;
 	}
 	
 	/**
 	 * Writes two hex digits per byte starting at buf[st]; end rounds down, so a trailing single
 	 * digit is ignored. "FF01" at st 0 gives buf[0] = -1 and buf[1] = 1.
 	 */
 	private static void parseBytes(String sT, byte[] buf, int st) {
 		int end = sT.length() / 2;
 		for(int i = 0; i < end; i++) {
 			buf[st + i] = (byte)Integer.parseInt(sT.substring(i * 2, i * 2 + 2), 16);
 		}
 	}
 	
 	
	/**
	 * Builds the text form that createFromString reads, one field per line prefixed by
	 * fieldToString. An EBufException ends the listing and the text built so far is returned.
	 */
	StringBuffer toStringBuf(int level) {
		StringBuffer sb = new StringBuffer(4096);
		try {
			for (Enumeration e = getFields(); e.hasMoreElements();) {
				Field field = (Field)e.nextElement();
				Object obj = getField(field);
				// A null value prints as "[0] NULL", which the parser reads back as null.
				if(obj == null) {
					sb.append(fieldToString(level, field));
					sb.append(" [0] NULL").append(NEWLINE);
						continue;
				}
				// Each array element gets its own line with its key and the element's field count,
				// followed by the element's fields one level deeper.
				if (obj instanceof SparseArray) {					
					for (Enumeration sae = ((SparseArray)obj).getPairs();
						sae.hasMoreElements();) {
						AssocArray.Pair pair = (AssocArray.Pair)sae.nextElement();
						// for all elements of the array subtstruct
						int key = ((Integer)pair.key()).intValue();
						sb.append(fieldToString(level, field));
						// Flat atts are printed as [0]; all others as the
						// correct indices
						if (key == -1)
								sb.append(" [*]");
						else if (key == -2)
								sb.append(" [ASSIGN]");
						else {
								sb.append(" [");
								sb.append(key).append ("]");
								
						}
						// A null element prints as NULL after its index.
						if (pair.value() == null) {
							sb.append(" NULL").append(NEWLINE);;
						} else {
							FList fl = (FList)pair.value();
							sb.append(" allocated ");
							sb.append(fl.getSize());
							sb.append(", used ");
							sb.append(fl.getSize()).append(NEWLINE);
							sb.append(fl.toStringBuf(level + 1).toString());
						}
					}
				} else if (obj instanceof FList) {
				// Substructs are always printed as [0]
				sb.append(fieldToString(level, field));
				// "allocated" and "used" both print getSize, and the parser ignores both.
				sb.append(" [0] allocated ");
				sb.append(((FList)obj).getSize());
					sb.append(", used ");
					sb.append(((FList)obj).getSize()).append(NEWLINE);
					sb.append(((FList)obj).toStringBuf(level + 1).toString());						
				} else {
				// Non-FLIST object value
					sb.append(fieldToString(level, field));
					sb.append(" [0] ");
					if (obj instanceof String) {
						sb.append('"');
						sb.append(obj.toString());
						sb.append('"');
					} else if (obj instanceof java.util.Date) {
						// Double-checked creation: an unsynchronized test, then a lock and a
						// second test, so only one formatter is built. The lock is the Class of
						// java.text.DateFormat, loaded through classForName once and cached in
						// dateFormatClass.
						if (mDateFormat == null) {
							synchronized ((dateFormatClass == null) ?
								dateFormatClass =
									classForName("java.text.DateFormat")
							 : dateFormatClass) {
								if (mDateFormat == null)
									mDateFormat = DateFormat.getDateTimeInstance(
									DateFormat.SHORT, DateFormat.SHORT);		
							}
						}						
						// Dates print as whole seconds in parentheses and then a short date-time;
						// the parser reads only the seconds, so 1500 ms prints as (1) and reads
						// back as 1000 ms.
						sb.append('(').append(((java.util.Date)obj).getTime() / 1000L);
						sb.append(") ");
						String s = "";
						// DateFormat is not thread safe
						synchronized(mDateFormat) {
							s = mDateFormat.format((java.util.Date)obj);
						}
						sb.append(s);
					} else if (obj instanceof FileBuffer){
						FileBuffer fb = (FileBuffer)obj;
						// File buffers print 0x03 for a read buffer and 0x01 otherwise, the same
						// bits as the binary stream: 0x01 for a file and 0x02 for a read buffer.
						sb.append("flag/size/offset/xbuf_file 0x");
						if (fb.isReadBuffer())
							sb.append("03 ");
						else
							sb.append("01 ");
					sb.append(fb.getSize())
						.append(' ');
					sb.append(fb.getOffset())
						.append(' ');
					sb.append(fb.getFilename());
					} else if (obj instanceof ByteBuffer) {
					// Hex dump of the data, 16 bytes per line
						ByteBuffer bb = (ByteBuffer)obj;
						// In-memory buffers print 0x02 or 0x00, then size and offset, then a hex
						// dump of 16 bytes per line.
						sb.append("flag/size/offset 0x");
						if (bb.isReadBuffer())
							sb.append("02 ");
						else
							sb.append("00 ");
						sb.append(bb.getSize())
							.append(' ');
						sb.append(bb.getOffset())
							.append(' ');
						byte[] data = bb.getBytes();
						if (data != null) {
							sb.append("data: ").append(NEWLINE);
							// the offset is padded with zeros to six hex digits
							String offsetzero = "000000"; 
							// Thirty-two spaces; a short last line is padded by two spaces per
							// missing byte so the text column stays aligned, e.g. 4 bytes leave 24
							// spaces.
							String zeronulls="                                "; 
							for (int i = 0; i < data.length; i += 16){
								sb.append("x"); 
								// Each dump line starts with x and the offset as six hex digits,
								// so the third line, at i = 32, begins x000020.
								String s = java.lang.Integer.toHexString(i).toUpperCase();
								sb.append( offsetzero.substring(s.length()));
								sb.append(s).append("  ");
								int l1 = 16;
								if (i + l1 > data.length) l1 = data.length - i;
								for (int x=i;x<i + l1;x++) {
									// toHexString of a negative byte gives eight digits of the
									// sign-extended int, so -1 becomes "ffffffff" and only the
									// last two digits are kept; a single digit gets a leading
									// zero.
									String tmp = java.lang.Integer.toHexString(data[x]);
									if (tmp.length() > 2) tmp = tmp.substring(tmp.length() - 2); 
									if (tmp.length() == 1) sb.append("0");
									sb.append(tmp.toUpperCase());
								}
								sb.append("   ");
								sb.append( zeronulls.substring(l1*2));
								for (int x=i;x<i + l1;x++) {
									// Bytes from 0x20 to 0x7e print as their ASCII character, all
									// others as a dot.
									if (data[x] <= 0x7e && data[x] >= 0x20)
										sb.append((char)data[x]);
									else
										sb.append(".");
								}	
								// We don't want an extra newline.
								if (i+16 < data.length) sb.append(NEWLINE);
							}
						} else {
							sb.append("NULL data ptr");
						}
					
					} else if (obj instanceof byte[]) {
						// Binary strings print the byte count and then all bytes as one hex token,
						// the form the parser's type 12 case reads.
						byte[] data = (byte[])obj;
							if (data != null) {
							sb.append(data.length).append(" ");
							for (int x=0;x<data.length;x++) {
								String tmp = java.lang.Integer.toHexString(data[x]);
								if (tmp.length() > 2) tmp = tmp.substring(tmp.length() - 2); 
								if (tmp.length() == 1) sb.append("0");
									sb.append(tmp.toUpperCase());
								}						
						} else {
							sb.append("0");
						}
					} else if (obj instanceof BigDecimal) {
						String s = "";
						synchronized(mDecimalFormat) {
								// Formatted through doubleValue with the shared formatter, so the
								// text keeps at most 15 fraction digits.
								s = mDecimalFormat.format(((BigDecimal)obj).doubleValue());
						}
						sb.append(s.toString());
					} else if (obj instanceof EBufException) {
					EBufException nerror = (EBufException)obj;					
						// Error values print their parts in the order addErrorToStream writes
						// them; the class number is 1 to 4 by subclass and 0 for any other
						// EBufException.
						sb.append("loc ").append(nerror.getLocation());
						sb.append(", pin_errclass ");
						if (nerror instanceof DeterminateException)
							sb.append("1");
						else if (nerror instanceof IndeterminateException) 
							sb.append("2");
						else if (nerror instanceof RetryableException)
							sb.append("3");
						else if (nerror instanceof ApplicationException)
							sb.append("4");
						else
							sb.append("0");
						
						sb.append(", pin_err ").append(nerror.getError());
						sb.append(", fld ").append(nerror.getField());
						sb.append(", rec_id ").append(nerror.getRecordID());
						sb.append(", resd ").append(nerror.getReserved());
						sb.append(", fac  ").append(nerror.getFacility());
						sb.append(", MsgID ").append(nerror.getMessageID());
						// The time is split by 1000000: 1234567 gives 1 and 234567, and readError
						// rebuilds it as sec * 1000000 + usec.
						long erdate = nerror.getErrorTime().getTime();
						int erd_sec = (int)(erdate / 1000000L);
						int erd_usec = (int)(erdate - (erd_sec * 1000000L));
						sb.append(", time-sec ").append(erd_sec);
						sb.append(", time-usec ").append(erd_usec);
						sb.append(", ver ").append(nerror.getVersion());
						sb.append(", resd2 ").append(nerror.getReserved2());
					} else {
						sb.append(obj.toString());
					}
					sb.append(NEWLINE);
				}
			}
		} catch (EBufException ex) {
		}
		return sb;
	}

	/**
	 * Builds the line prefix: level, one space plus four per level, the field name, padding so
	 * that name and type end at column 40, and the part of the PIN type after its last underscore.
	 * At level 0 a 10-character name makes l1 12; with a 3-character type, 25 spaces follow. Once
	 * l1 + l2 exceeds 39, only four spaces are added.
	 */
	String fieldToString(int level, Field field) {
		final String spaces = "                                        ";
		StringBuffer sb = new StringBuffer();
		StringBuffer first = new StringBuffer(" ");
		
		for (int i = 0; i < 1 * (level); ++i)
			first.append("    ");
		String pinname = field.getNameString();
		String typestr = field.getPINType();
		typestr = typestr.substring(typestr.lastIndexOf("_") + 1);
		sb.append(level).
			append(first);
		sb.append(pinname);
		int l1 = sb.length();
		int l2 = typestr.length();
		// if the label and type are too long, we just add 4 spaces.
		if (l1 > 39-l2) sb.append("    ");
		else sb.append(spaces.substring(l1+l2));
		sb.append(typestr);
		return sb.toString();
	}
	
	/**
	 * Prints the text form to standard output.
	 */
	public void dump(){
		System.out.println(toString());
	}

/** convert the FList into a stream buffer.
 *   The returned InputStream supports reset().
 */
    InputStream getPCMInputStream() throws EBufException{
      	// The stream is a ByteArrayInputStream, whose reset returns to the start, which
      	// writeExternal relies on.
      	try{
      		ByteArrayOutputStream bs = new ByteArrayOutputStream();
      		streamFList(bs);
      		bs.close();
      		byte[] bufs = bs.toByteArray();
            return new ByteArrayInputStream(bufs);
      	}catch(IOException e){
      		throw new EBufException(2,
      		                        41, 0,0,0,0, "FList.java");
      	}
    }

    /**
     * The stream is the magic int 1 followed by the top-level list body; loadFromStream treats a
     * leading 0 as no list.
     */
    void streamFList(OutputStream os) throws EBufException{
      try{
      	DataOutputStream dos = new DataOutputStream(os);
      	//Always write magic value for flist as 1
      	dos.writeInt(1);
        addToStream(dos,0,(short)0);
      }catch(IOException e){
        throw new EBufException(
                                       2,
                                       41,
                                       0,
                                       0,
                                       0,
                                       0,
                                       "FList.java");
      }
    }


	/** put the FList as follows:
	 *  number of fields, then for each field
	 *  type and flags, field id, element id and the field value
	 */
	private void addToStream(DataOutputStream dos, int fid,short flags) throws EBufException,IOException{
	  // The field count is only known after arrays expand into one entry per element, so fields
	  // are written to a side buffer and the count is written before the buffer is copied. A plain
	  // field plus an array whose getSize is 3 gives count 4.
	  ByteArrayOutputStream baos = new ByteArrayOutputStream();
    DataOutputStream bdos = new DataOutputStream(baos);
    int count = 0;
    for(Enumeration e = getFields();e.hasMoreElements();){
      Field fld = (Field)e.nextElement();
      Object val = getField(fld);
      try{
        count += addFieldToStream(bdos,fld,val,fid,flags);
      }catch(IOException excep){
            throw new EBufException(2,
                                      41,
                                      fld.getNameID(),
                                      fid,
                                      0,
                                      0,
                                      "FList.java");
      }

    }
    dos.writeInt(count);
    byte[] buf = baos.toByteArray();
    dos.write(buf,0,buf.length);

	}

	private int addFieldToStream(DataOutputStream dos, Field fld, Object val, int fid,short flags)
	throws EBufException,IOException{

	  // Each entry header is a word with flags in the upper 16 bits and the type id in the lower
	  // 16, then the field's name id and the element id, which is 0 outside arrays. Flags 0 and
	  // type 5 give 0x00000005, and loadFromStream masks with 0xFFFF to get the type back.
	  int fieldType = fld.getTypeID();
	  boolean isNull = (val == null);
	  // An array writes one entry per element, using the element's key as the element id and its
	  // list as the value, and reports the array's getSize as its entry count; a null element goes
	  // through the nested-list case with marker 0.
	  if( (fieldType == 9) && (val != null) && (val instanceof SparseArray)){
	    // each array element is streamed as a field of its own
	    SparseArray sarr = (SparseArray)val;
	    int count = sarr.getSize();
	    Enumeration e = sarr.getPairs();
	    while(e.hasMoreElements()){
	      AssocArray.Pair pair = (AssocArray.Pair)e.nextElement();
	      Integer index = (Integer)pair.key();
	      FList lst =(FList)pair.value();
	      addFieldToStream(dos,fld,lst,index.intValue(),(short)0);

	    }
	    return count;
	  }else{
	    dos.writeInt((flags << 16) | fieldType);
	    dos.writeInt(fld.getName());
	    dos.writeInt(fid);
	    switch(fieldType){
      	  case  1:   //Fall Through
      	  case  2:  //Fall Through
		  case  3:
		    // A null int writes 0, so after a round trip the field holds 0, not null.
		    if(!isNull){
          dos.writeInt(((Integer)val).intValue());
		    }else{
		      dos.writeInt(0);
		    }

		    break;
		  case  4:
		    if(!isNull){
          dos.writeDouble(((Double)val).doubleValue());
		    }else{
		      dos.writeDouble(0.0);
		    }
		    break;
		  // Strings are length-prefixed, padded UTF-8; null writes length 0x80000000, which
		  // readBytes turns back into null.
		  case  5:
		    if(!isNull){
		    	try{
		          String str = (String)val;
				  byte[] buf = str.getBytes("UTF8");
				  addBytes(dos,buf);
		    	} catch(UnsupportedEncodingException e) {
		    		System.out.println("Bad juju - UTF non supported!!");
		            if (DefaultLog.doLog(2)) {
		            	DefaultLog.log(this, 2, "UTF8 not supported!");	
		            }
		    	}	
		    }else{
		      dos.writeInt(0x80000000);
		    }
		    break;
		  // Layout: present flag, flag bits (0x02 read buffer, 0x01 file), length, offset, then a
		  // file's name and, unless it is a read buffer, its bytes padded to 4; an in-memory
		  // buffer writes its bytes through addBytes. An in-memory length is the byte array's
		  // length, or 0 when the data is null.
		  case  6:{
		    Buffer buffer = null;
		    dos.writeInt(isNull ? 0 : 1);
		    if(!isNull){
		      buffer = (Buffer)val;
        	  boolean readOnly = buffer.isReadBuffer();
		      boolean isFileBuf = buffer instanceof FileBuffer;
		      int bflags = 0;
		      if(readOnly){
		        bflags = 0x02;
		      }
		      if(isFileBuf){
		        bflags = bflags | 0x01;
		      }
		      dos.writeInt(bflags);
		      int len = (int)buffer.getSize();
          byte[] raw_data = null;
          if(!isFileBuf){
              raw_data = ((ByteBuffer)buffer).getBytes();
              if(raw_data == null) len = 0;
              else len = raw_data.length;
          }
		      dos.writeInt(len);
		      dos.writeInt((int)buffer.getOffset());
		      if(isFileBuf){
		        FileBuffer fbuffer = (FileBuffer)buffer;
              String filename = fbuffer.getFilename();
              // A file buffer needs a name; null or empty throws EBufException.
              if(filename == null || filename.length() == 0){
                throw new EBufException(2,
  					               5,
  					               fld.getNameID(),
  					               fid,
                         0,
  						             0,
  						             "FList.java");
              }
              try{
				  byte[] buf = filename.getBytes("UTF8");
				  addBytes(dos,buf);
	    	  } catch(UnsupportedEncodingException e) {
	    	  	System.out.println("Bad juju - UTF non supported!!");
	            if (DefaultLog.doLog(2)) {
	            	DefaultLog.log(this, 2, "UTF8 not supported!");	
	            }
	    	  }
		      // A read buffer sends length 0 and no bytes, and break ends the switch; the reader
		      // then leaves the file as it is.
		      if(readOnly){
		        dos.writeInt(0);
		        break;
		      }else{
		        dos.writeInt(len);
		      }
		        try{	
		        	InputStream ins = fbuffer.getInputStream();
		        	// Exactly len bytes, from the buffer's getSize, are copied one at a time; a
		        	// file that ends early gives EBufException.
		        	for(int i=0;i<len;i++){
		        		int tmp = ins.read();
		        		if(tmp == -1) {
                	ins.close();
		        			throw new EBufException(2,
  					                     41,
  					                     fld.getNameID(),
  					                     fid,
                                0,
  						                    0,
  						                   "FList.java");
		        		}
		        		dos.write(tmp);
		       		}
		       		ins.close();
		        	//check for more data
		        	if(ins.available() > 0){
		        			throw new EBufException(2,
  					                     41,
  					                     fld.getNameID(),
  					                     fid,
						     0,
  						     0,
  						     "FList.java");
		        	}
		        	// Pads to a multiple of 4 as addBytes does: len 5 adds 3 zero bytes, len 8
		        	// adds none.
		        	int pad = 4 - len % 4;
		        	if(pad != 4){
		        		while(pad > 0){
		        			dos.writeByte(0);
		        			pad--;
		        		}
		        	}
				}catch(IOException e){
        		 throw new EBufException(2,
                                                     41,
                                                     fld.getNameID(),
                                                     fid,
                                                     0,
                                                     0,
                                                     "FList.java");
        		}
		      }else{
		      	addBytes(dos,raw_data);
		      }
		    }

		  break;
		 }
		 // Poid layout: present flag, database and id as longs, type string, and the low 32 bits
		 // of the revision.
		 case 7:
		   Poid poid = (Poid)val;
		   dos.writeInt(isNull ? 0 : 1);
		   if(!isNull){
		       dos.writeLong(poid.getDb());
		       dos.writeLong(poid.getId());
		       String type = poid.getType();
		       try{
			    byte[] buf = type.getBytes("UTF8");
			    addBytes(dos,buf);
    	  	}catch(UnsupportedEncodingException e){
	    		if (DefaultLog.doLog(2)) {
	            	DefaultLog.log(this, 2, "UTF8 not supported!");	
	            }
	    		System.out.println("Bad juju - UTF not supported!!");
		    	}
		       dos.writeInt((int)(poid.getRev() & 0xFFFFFFFFL));
		   }
		   break;
		   // Timestamps are sent as whole seconds in an int, so 1500 ms becomes 1; null writes 0,
		   // which reads back as the epoch date rather than null.
		   case 8:
		    if(!isNull){
            long stamp = ((Date)val).getTime();
            dos.writeInt((int)(stamp / 1000L & 0xFFFFFFFFL));
		    }else{
		      dos.writeInt(0);
		    }
		    break;
		  // Nested lists write a present flag and then their body, count and entries;
		  // createFromStream reads that flag as the nested list's magic, so 0 returns null.
		  case 9:			  //Fall Through
		  case 10:			    //Fall Through
      	  case 11:
		    dos.writeInt(isNull ? 0 : 1);
		    if(!isNull){
              ((FList)val).addToStream(dos,0,(short)0);
		    }
		    break;
		  // Binary strings write a present flag and then length-prefixed, padded bytes.
		  case 12:
		    dos.writeInt(isNull ? 0 : 1);
		    if(!isNull){
                byte[]buf = (byte[])val;
		        addBytes(dos,buf);
		     }
		    break;
		  case 13:
		    dos.writeInt(isNull ? 0 : 1);
		    if(!isNull){
              addErrorToStream(dos,(EBufException)val);
		    }
		    break;
		  // Decimals write flag, type word, sign, scale, then the unscaled digits without sign as
		  // UTF-8 text. -1.25 gives sign -1, scale 2, and movePointRight(2) then negate gives
		  // "125". Digits are left-padded with zeros to the scale, so 0.05 (unscaled 5, scale 2)
		  // sends "05", which reads back as 0.05.
		  case 14:
		  	dos.writeInt(isNull ? 0 : 1);
		  	if (!isNull) {
		  		int scale = 0,
		  			sign = 0,
	  				type = PIN_DECIMAL_VALID;
		  		String bufStr = null;
		  		BigDecimal value = null;

                if (val == null) {
                	type = PIN_DECIMAL_NULL;
                } else {
                	value = (BigDecimal)val;
               
			  		sign = value.signum();
		        
		        	scale = value.scale();
				  	
				  	value.equals(DECIMAL_ZERO);
				  	// the unscaled digits are sent without sign
				  	value = value.movePointRight(scale);
				  	
				  	if (sign < 0) {
				  		value = value.negate();
				  	}
	                bufStr = value.toString();
	                int size = bufStr.length();
                    
                    if (size < scale) {
                        StringBuffer sb = new StringBuffer();
                        while (size++ < scale) {
                            sb.append('0');
                        }
                        sb.append(bufStr);
                        bufStr = sb.toString();
                    }
                }
		        dos.writeInt(type);
		        dos.writeInt(sign);
		        dos.writeInt(scale);

		       		
		        if (type == PIN_DECIMAL_VALID) {		       		
		        		try{	
						byte[] buf = bufStr.getBytes("UTF8");
						addBytes(dos,buf);
					} catch(UnsupportedEncodingException e){	
		    				if (DefaultLog.doLog(2)) {
	            				DefaultLog.log(this, 2, "UTF8 not supported!");	
	            			}
			    		System.out.println("Bad juju - UTF not supported!!");
	    		       	}
		        }
		    } 
		    break;
	  	 default:
	    return 1;
   	  }
      return 1;
      }
    }

    /**
     * Error layout: location, class number 1 to 4 by subclass or 0, the error's int fields, the
     * split time, version, args list and nested error each behind a present flag, then reserved2;
     * readError reads these in the same order.
     */
    private void addErrorToStream(DataOutputStream dos, EBufException data) throws IOException,EBufException{

        dos.writeInt(data.getLocation());
          if (data instanceof DeterminateException)
          	dos.writeInt(1);
		  else if (data instanceof IndeterminateException)
		  	dos.writeInt(2);
		  else if (data instanceof RetryableException)
		  	dos.writeInt(3);
		  else if (data instanceof ApplicationException)
		    dos.writeInt(4);
		  else dos.writeInt(0);


		dos.writeInt(data.getError());
		dos.writeInt(data.getField());
		dos.writeInt(data.getRecordID());
		dos.writeInt(data.getReserved());
		dos.writeInt(data.getFacility());
		dos.writeInt(data.getMessageID());
		long erdate = data.getErrorTime().getTime();
		int erd_sec = (int)(erdate / 1000000L);
		int erd_usec = (int)(erdate - (erd_sec * 1000000L));
		dos.writeInt(erd_sec);
		dos.writeInt(erd_usec);
		dos.writeInt(data.getVersion());
        FList args = data.getArgsFList();
		// The reader passes this flag to createFromStream as the args list's magic, so 0 means no
		// args.
		dos.writeInt(args != null? 1: 0);
		if(args != null){
      args.addToStream(dos,0,(short)0);
		}
		EBufException nerror = data.getNestedError();
		dos.writeInt(nerror != null? 1: 0);
		if(nerror != null){
      // Nested errors recurse, so a chain of errors streams depth first.
      addErrorToStream(dos,nerror);
		}
		dos.writeInt(data.getReserved2());
    }


	/**
	 * Length-prefixed and padded to a 4-byte boundary: 5 bytes write length 5, the data and 3 zero
	 * bytes. A null array writes length 0, which reads back as an empty array, not null.
	 */
	private void addBytes(DataOutputStream dos, byte[] buf)throws IOException{
	  int len = buf != null? buf.length: 0;
    dos.writeInt(len);
    if(len > 0){
      dos.write(buf,0,buf.length);
      // pad to a multiple of 4 bytes
      int pad = 4 - len % 4;
      if(pad != 4){
    		while(pad > 0){
    		  dos.writeByte(0);
    		  pad--;
    		}
      }
    }
  }

	/**
	 * Returns null when the leading int is 0, which is how a nested list or args list with present
	 * flag 0 comes back.
	 */
	static FList createFromStream(InputStream in) throws EBufException{
      FList list = new FList();
      if(list.loadFromStream(in)) return list;
      return null;
	}


	/**
	 * Reads the magic or present flag, then the count, then for each entry the header and value;
	 * flags in the upper 16 bits of the header are ignored.
	 */
	private boolean loadFromStream(InputStream in) throws EBufException{
	    try{
	    	DataInputStream data = new DataInputStream(in);
	    	if(data.readInt() == 0)
	        return false;
	    	int count = data.readInt();
	    	for(int i=0;i<count;i++){
	    	    int oldTid = data.readInt();
	    	    int type = oldTid & 0x0000FFFF;
	    	    int fid = data.readInt();
	    	    int eid = data.readInt();
	    	    Field fld;
	    	    Object val;
	    	    try{
	            val = createObjectFromStream(data,type);
	    	    }catch(IOException excep){
                if (DefaultLog.doLog(2)) {
                	DefaultLog.log(this, 2, excep);
                }
	    	        throw new EBufException(
                                        2,
                                        41,
                                        fid,
                                        eid,
                                        0,
                                        0,
                                        "FList.java");
	        }
	    	    
	    	    // An error value is not stored: it is thrown with this partly loaded list
	    	    // attached, so any stream holding an error field fails to load.
	    	    if(type == 13){
	    	        EBufException nerror = (EBufException)val;
	    	        nerror.setOpcodeFList(this);
	    	        throw nerror;
	    	    }
			    // The numeric id is looked up; an unknown id is logged with its position and
			    // throws EBufException.
			    fld = Field.fromName(fid);
          if(fld == null){
            if (DefaultLog.doLog(2)) {
              DefaultLog.log(this, 2, 
              	"loadFromStream - Could not create Field from ID" + NEWLINE + 
                "\tTotal Fields: " + count + " This field (index): " + i + NEWLINE + 
                "\tType ID: " + type + " Field ID: " + Integer.toHexString(fid) +
                " Element ID: " + eid
                );
            }
            throw new EBufException(2,
                                      35,
                                      fid,
                                      eid,
                                      0,
                                      0,
                                      "FList.java");
          }

		// Array entries add one element each at their element id, rebuilding the SparseArray one
		// element at a time.
		if(type == 9)
		    setField(fld,eid,(FList)val);
		else
		    setField(fld,val);

	    	}

		 }
		 catch(IOException excep){
            if (DefaultLog.doLog(2)) {
            	DefaultLog.log(this, 2, excep);
            }
            throw new EBufException(
                                        2,
                                        41,
                                        0,
                                        0,
                                        0,
                                        0,
                                        "FList.java");
		 }
		 return true;
	}


	/**
	 * Reads one value in the layout addFieldToStream writes for the type; an absent marker or an
	 * unknown type gives null, which the caller stores as the sentinel.
	 */
	private static Object createObjectFromStream(DataInputStream data,int field_type)
  throws EBufException,IOException{
              switch(field_type) {
          case 1:         //Fall Through
      	  case 2:        //Fall Through
      	  case 3:      {
		   int value = data.readInt() ;
	           return (new Integer(value));
	          }
          case 4:        {
		   double value = 0.0;
		   value =  data.readDouble();
            return (new Double(value));
		  }
          case 5:
            return readString(data);
          case 6:
                // After the flags and an unused size comes the int the writer sent as the offset;
                // it is read into flag and passed on as the buffer's offset.
                if (data.readInt() != 0) {
                    int bObjFlags = data.readInt();
                    boolean stream = (bObjFlags & 0x0002) != 0;
                    boolean file = (bObjFlags & 0x0001) != 0;
                    data.readInt();	// size, not needed
                    int flag = data.readInt();
                    if(file) {
                        String s1 = readString(data);
                        byte [] arrayOfB = readBytes(data);
                        try {
                            // A read-only buffer is sent without its data, so its file is left as it is.
                            if(arrayOfB != null && !stream) {
                                FileOutputStream fos = new
                                    FileOutputStream(s1);
                                fos.write(arrayOfB, 0, arrayOfB.length);
                                fos.close();
                            }
                            return (new FileBuffer(s1, stream, flag));
                        } catch(java.lang.SecurityException se) {
                            return (new ByteBuffer(arrayOfB, flag, stream));
                        }
                    }
                    byte [] arrayOfByte = (readBytes(data));
                    return (new ByteBuffer(arrayOfByte, flag, stream));
                }
                break;
          case 7:
            if (data.readInt() != 0)  {
                long db = data.readLong();
				long id = data.readLong();
				String typ = readString(data);
				int rev = data.readInt();
				return  (new Poid(db, id, typ, rev));
		    }
		    break;
		  case 8: {
	       	// Seconds become milliseconds, so 1 gives a Date 1000 ms after the epoch.
	       	int iSeconds = data.readInt();
            long lSeconds = iSeconds * 1000L;
            return (new java.util.Date(lSeconds));
          }	
      	  case 9:          //Fall Through
      	  case 10:         //Fall Through
      	  case 11:
		    // The present flag written before the nested body serves as its magic, so 0 yields
		    // null.
		    return createFromStream(data);
          case 12:
	        if (data.readInt() != 0) {
             return (readBytes(data));
	        }
	        break;
          case 13:
                if (data.readInt() != 0)  {
                   return (readError(data));
                }
                break;
          case 14:
	         if (data.readInt() != 0)  {

               /*
               The stream holds the type, the sign and the scale,
               followed by the unscaled digits if the value is valid.
               */

            	int type, scale, sign;
	            type = data.readInt();
            	sign = data.readInt();
            	scale = data.readInt();

            	// Other type words give null. The digits are unsigned and the sign is applied
            	// afterwards: "125" with scale 2 and sign -1 gives -1.25.
            	if (type == PIN_DECIMAL_VALID) {
            		String decimalString = readString(data);

	                BigInteger unscaledValue = new BigInteger(decimalString);
	                
	                BigDecimal value = new BigDecimal(unscaledValue, 
	                		scale);
	                if (sign < 0) {
	                	value = value.negate();
	                }
	            	return value;
            	}
            }
            break;
          default: break;
    	      }
      return null;
    }


/* returns the EBufexception from the stream */
  private static EBufException readError(DataInputStream data)
  throws IOException,EBufException{

    // PCM_ERROR:

    int location    = data.readInt();
    // Fields are read in the order addErrorToStream writes them.
    int pin_errclass = data.readInt();
    int error               = data.readInt();
    int field               = data.readInt();
    int rec_id              = data.readInt();
    int resd                = data.readInt();
    int fac                 = data.readInt();
    int MsgID               = data.readInt();
    int time_sec            = data.readInt();
    int time_usec           = data.readInt();
    int ver                 = data.readInt();

    FList arg = null;
    int resd2 = 0;
    EBufException nerror = null;
    try
    {
       // The args flag is read inside createFromStream as its magic; if the stream ends here, the
       // remaining parts keep their defaults.
       arg = (createFromStream(data));
       if (data.readInt() != 0)  {
           nerror = (readError(data));
       }
       resd2 = data.readInt();
    }
    catch (IOException e)
    {
        // we've reached the end, just fall out...
    }
    // Rebuilds the value addErrorToStream split: sec 1 and usec 234567 give 1234567, passed to
    // Date as milliseconds.
    long tstamp = (time_sec * (long)1000000) + time_usec;
    EBufException ex;
    // The class number picks the subclass; any number outside 1 to 4 gives a base EBufException.
    switch (pin_errclass)
    {
        case 1:
        {
            ex = (new DeterminateException   (location, error, field, rec_id, resd, 0, "FList.java",null,fac,MsgID, new java.util.Date(tstamp), ver, arg, nerror, resd2));
            break;
        }
        case 2:
        {
            ex = (new IndeterminateException (location, error, field ,rec_id, resd, 0, "FList.java",null,fac,MsgID, new java.util.Date(tstamp), ver, arg, nerror, resd2));
            break;
        }
       case 3:
        {
            ex = (new RetryableException     (location, error, field, rec_id, resd, 0, "FList.java",null,fac,MsgID, new java.util.Date(tstamp), ver, arg, nerror, resd2));
            break;
        }
        case 4:
        {
           ex = (new ApplicationException   (location, error, field, rec_id, resd, 0, "FList.java",null,fac,MsgID, new java.util.Date(tstamp), ver, arg, nerror, resd2));
            break;
        }
        default:
        {
        ex = (new EBufException   (location, error, field, rec_id, resd, 0, "FList.java",null,fac,MsgID, new java.util.Date(tstamp), ver, arg, nerror, resd2));
        }
   }
   return ex;

  }



    /**
     * Decodes the length-prefixed bytes as UTF-8; the null marker yields null.
     */
    private static String readString(DataInputStream data)
    throws IOException{
       byte[] buf = readBytes(data);
       try{
 		return (buf != null) ? new String(buf,"UTF8") : null;
 	   } catch(UnsupportedEncodingException ex) {
            if (DefaultLog.doLog(2)) {
            	DefaultLog.log("", 2, "UTF8 not supported!");	
            }
		System.out.println("Bad Juju! Java cant handle UTF 8");
		return null;
	}
	}

    /**
     * Length 0x80000000 marks null, 0 gives an empty array, and a positive length is read fully
     * and its padding skipped, e.g. 3 zero bytes after 5 data bytes.
     */
    private static byte[] readBytes(DataInputStream data) throws IOException{
    int len = data.readInt();
    byte[] buf = null;
		if (len != 0x80000000) {
	    buf = new byte[len];
	    if(len > 0){
		    data.readFully(buf);
	 		int pad = 4 - len % 4;
	  		if(pad != 4){
	    	   for(int i = pad;i > 0;i--) data.readByte();
	  		}
   	    }
	    
	}
    return buf;

    }

	/**
	 * Wraps Class.forName, turning ClassNotFoundException into NoClassDefFoundError.
	 */
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch(ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
	/**
	 * Cached DateFormat class used as the lock while mDateFormat is created; set on first use in
	 * toStringBuf.
	 */
	static Class dateFormatClass;
}
