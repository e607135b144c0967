package com.portal.bas;

import com.portal.pcm.EBufException;
import com.portal.pcm.Field;
import com.portal.pcm.SparseArray;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Class describing the location of data within the structure of a typical
 * PCM_OP.  If an array field is involved, the instance of this class could 
 * fetch an Enumeration of PDataFieldSpecifications which correspond to the
 * location of each actual value in the data structure.
 * <br>
 * PDataFieldSpecification instances can be assembled from their components or
 * using a Pin field description string.  Field descriptions are based upon
 * Infranet class names, with the levels separated by '.'.
 * An array element is identified in brackets as in
 *     AAC.ITEM[1], which is element 1 of the AAC.ITEM array.
 * <B>Example</B>
 * &nbsp;&nbsp;&nbsp;&nbsp;
 * <i>"ACCOUNT_INFO.ACCOUNTS"</i> is a specification for a data field in a
 * ACCOUNT_INFO resource.  Fields without an element in brackets only address
 * element 0 in the array.  <i>"ACCOUNT_INFO.ACCOUNTS[ALL]" and
 * "ACCOUNT_INFO.ACCOUNTS[ANY]"</i> are generic references to the elements
 * of the array. 
 *
 * @see PFieldSpecification
 */
public class PDataFieldSpecification extends PFieldSpecification 
  implements Serializable 
{

    //
    // An association between a class and a field within the class or an index
    // within an array within that class.
    // This would be a list of fields
    //
    List mList;
    /**
     * Non-null only when the description holds an ALL array. The last pair of mList is then that
     * array field, and mLista holds the fields below it, possibly none.
     */
    List mLista;

  /**
   * Convenience Constructor
  */
  PDataFieldSpecification() {}

    /**
     * Constructor which parse the string field description into a list 
     * of field.element pairs.
     * @param str the string describing the data location
     * @throws PBadFieldDescriptionException if reading the field description
     *  fails.
     */
    PDataFieldSpecification(String str) throws PBadFieldDescriptionException {
	// parseFieldSpec rebuilds both lists, so mLista stays null unless the string contains an ALL
	// element.
	parseFieldSpec(str);
    }

    /**
     * Convenience constructor (for internal use or simple fields)
    */
    PDataFieldSpecification(List l1) {
	// The list is kept as given, not copied, so a later append also changes the caller's list.
	mList = l1;
    }

    /**
     * Convenience constructor (for internal use or simple fields)
    */
    PDataFieldSpecification(List l1, List la) {
	mLista = la;
	mList = l1;
    }

  /** 
   * Sets the list of fields.
  */
  void setSpec(LinkedList field_list)
  {
    mList = field_list;  
  }

    /** 
     * Add another PDataFieldSpecification to this one.
    */
    public void append(PDataFieldSpecification dataspec)
    {
	// A null argument is ignored. Only the other spec's mList is added; its mLista is not carried
	// over.
	if ( dataspec != null ) {
	    if ( mLista != null ) {
		// An array is open; the fields go below it
		mLista.addAll(dataspec.mList);
	    }
	    else {
		mList.addAll(dataspec.mList);
	    }
	}
    }

    /**
     * Returns all pairs but the last, and drops mLista. A one-field spec gives an empty spec. The
     * Pair objects are shared, not copied.
     */
    public PDataFieldSpecification getSpecLessLastField() {
	LinkedList l2 = new LinkedList();

	ListIterator li = mList.listIterator(0);
	while ( li.hasNext() ) {
	    Object o = li.next();
	    if ( li.hasNext() ) {
		l2.add(o);
	    }
	}

	return new PDataFieldSpecification(l2);
    }

    public PDataFieldSpecification getSpecForLastField() {
	// An empty mList makes get(-1) throw IndexOutOfBoundsException; the same holds in
	// getLastField.
	Object o2 = mList.get(mList.size()-1);

	// Make a list with just that value within it
	LinkedList l2 = new LinkedList();
	l2.add(o2);

	return new PDataFieldSpecification(l2);
    }
	
    public Field getLastField()
    {
	Pair p = (Pair) mList.get(mList.size()-1);
	return p.mField;
    }

    /**
     * Check to see if this field description identifies a single field 
     * (vs. An array enumeration of fields.
     * @return true if its a single field, false if it represents a 
     * array enumeration.
     */
    public boolean isSimple() {
	// True only for one field with no ALL array; a multi-level path is neither simple nor an
	// array.
	if (mLista == null && mList.size() == 1) {
	    return true;
	}
	return false;
    }

    /**
     * Check to see if this field description identifies an array enumeration
     * field (vs. single simple field). Basically think of this as an ALL
     * reference versus a single element reference.
     * @return true if the field specification is an array enumeration
    */
    public boolean isArray() {
	return ( mLista != null );
    }

    /**
     * Get an Enumeration of PDataFieldSpecification objects, each corresponding
     * to an element within the array.
     * @param cache the cache to look up values in
     * @param mh the model handle to identify the starting object of the data structure
     * @throws PBadFieldDescriptionException if creating this object fails
     * @throws RemoteException if communication fails
     * @throws EBufException if an error occurs in the Infranet cache
    */
    public Enumeration getArrayEnumeration(PCachedContext cache, 
				     PModelHandle mh) 
	throws PBadFieldDescriptionException, RemoteException, EBufException 
    {
	// The enumeration reads the array named by the last pair of mList and appends mLista below
	// each element.
	return new ArrayEnumeration(cache, mh, mList, mLista);	
    }

    /**
     * Get an Enumeration of PDataFieldSpecification objects, each corresponding
     * to an element within the array.
     * @param cache the connection whose context is used to look up values
     * @param mh the model handle to identify the starting object of the data structure
     * @throws PBadFieldDescriptionException if creating this object fails
     * @throws RemoteException if communication fails
     * @throws EBufException if an error occurs in the Infranet cache
     */
    public Enumeration getArrayEnumeration(PInfranetConnectionImpl cache, 
					   PModelHandle mh) 
	throws PBadFieldDescriptionException, RemoteException, EBufException 
    {
	return new ArrayEnumeration((PCachedContext)cache.getContext(), mh, mList, mLista);
    }

    public PDataFieldSpecification getArrayPart() {
	if ( isArray() ) {
	    // The new spec shares this mList rather than a copy.
	    return new PDataFieldSpecification(mList);
	}
	return null;
    }

    public PDataFieldSpecification getFieldSpecOfArray()
    {
	if ( isArray() ) {
	    return new PDataFieldSpecification(mLista);
	}
	return null;
    }

    /**
     * Example: "A.B[ALL].C" has mList [A, B(-2)] and mLista [C], so element 3 gives "A.B[3].C".
     * Returns null when there is no ALL array.
     */
    public PDataFieldSpecification getSpecForElement(int element_id) 
    {
	//
	// The last field of mList is the array; it is replaced by one with the
	// given element and the fields under the array (mLista) are appended.
	//

	if ( isArray() ) {
	    List nlist = new LinkedList(mList);
	    Pair p = (Pair) nlist.remove(nlist.size()-1);

	    // The new field description contains the parts that make up the 
	    // Pair description for the current field followed by the field 
	    // descriptions for the elements under the array
	    nlist.add(new Pair(p.mField, element_id));
	    nlist.addAll(mLista);
	    
	    return new PDataFieldSpecification(nlist);

	}
	return null;
    }

    /** 
     * Make an iterator over the levels of the structure of data, returning
     * the fields of the description (PIN_FLD_A, PIN_FLD_B,....) in order.
     */
    public SpecIterator getLevelIterator()
    {
	// Walks mList only; fields in mLista are not visited but are carried by getRemainder.
	return new SpecIterator(mList);
    }
    
    public String toString()
    {
	// Example: mList [A, B(ALL)] and mLista [C] print as "A.B[ALL].C".
	String s = listToString(mList);
	if ( mLista != null && !mLista.isEmpty() ) {
	    // There's something in the mLista portion
	    s += ("." + listToString(mLista));
	}
	return s;
    }

    /**
     * Destructor 
     */
    public void destructor()
    {
	if ( mList != null ) {
	    mList.clear();
	}
	if ( mLista != null ) {
	    mLista.clear();
	}
    }

    /**
     * Element numbers print as the number when 0 or more, as ANY for -1, and as ALL for any other
     * negative value.
     */
    private String listToString(List l1) 
    {
	// Attempt to mimic fromName
	StringBuffer sb = new StringBuffer();
	ListIterator li = l1.listIterator(0);
	while ( li.hasNext() ) {
	    Pair p = (Pair) li.next();
		if ( p.mField == null ) {
		    sb.append("null Field");
		}
		else {
		    sb.append(Field.macroToClass(p.mField.getNameString()));
	    
		    // Type id 9 is an array field
		    if ( p.mField.getTypeID() == 9 ) {
			sb.append("[");
				if ( p.mElement >= 0 ) {
					sb.append(String.valueOf(p.mElement));
				}
				else if ( p.mElement == -1 ) {
					sb.append("ANY");
				}
				else {
					sb.append("ALL");
				}
			sb.append("]");
		    }
		}

	    // If not the last one, put in the class connector ('.')
	    if ( li.hasNext() ) {
		sb.append(".");
	    }
	}
    
	return sb.toString();

    }

    void parseFieldSpec(String fieldstr) throws PBadFieldDescriptionException 
    {
	// Empty tokens between consecutive dots are skipped by StringTokenizer.
	StringTokenizer st = new StringTokenizer(fieldstr, ".");
	
	mList = new LinkedList();
	mLista = null;

	while ( st.hasMoreTokens() ) {
	    String s = st.nextToken();
	    // Without brackets the element is 0. Text in brackets that is neither a number, "any" nor
	    // "all" also leaves 0.
	    int element = 0;

	    // Check for an array
	    int openbrace = s.indexOf("[");
	    if ( openbrace > -1 ) {
		// A '[' with no later ']' makes substring throw StringIndexOutOfBoundsException.
		String estr = s.substring(openbrace+1, s.indexOf("]"));
		try {
		    element = Integer.parseInt(estr);
		}
		catch(NumberFormatException e) {
		    if ( estr != null && estr.equalsIgnoreCase("any") ) {
			element = -1;
		    } else if ( (estr == null) || estr.equalsIgnoreCase("all")){
			element = -2;

			// Only one all is allowed
			if ( mLista != null ) {
			    // A second ALL is rejected, because only one list can hold the fields below an
			    // array.
			    throw new PBadFieldDescriptionException(
				"Too many open arrays"
			    );
			}
		    }
		}
		// The bracket part is stripped before the name is looked up.
		s = s.substring(0, openbrace);
	    }
	    Field f = Field.fromName(s);

	    if ( f == null ) {
		// A null result from Field.fromName aborts the parse. The lists built so far stay on the
		// object.
		throw new PBadFieldDescriptionException(
		    "Bad field name"
		);
	    }
	    
	    // Fields after an ALL array go on mLista, the others on mList
	    if ( mLista != null ) {
		mLista.add(new Pair(f, element));
	    }
	    else {
		mList.add(new Pair(f, element));
		// The ALL field itself stays as the last pair of mList; only the fields after it go to
		// mLista.
		if ( element == -2 ) {
		    // Special handling once we have an ALL literal; it opens
		    // mLista and all remaining fields are relative to that field now.
		    if ( mLista == null ) {
			mLista = new LinkedList();
		    }
		}
	    }
	}
    }

    /**
     * mElement is 0 or more for an index, -1 for ANY, and -2 for ALL.
     */
    class Pair implements Serializable {
	Field mField;
	int mElement;

	Pair(Field f, int e) {
	    mField = f;
	    mElement = e;
	}
    }

    public class SpecIterator implements Iterator {

	ListIterator mLi;
	int mIndex;

	Pair mCurrent;

	SpecIterator(List l1) {
	    mLi = l1.listIterator(0);
	    mIndex = 0;
	}

	public boolean hasNext() {
	    return mLi.hasNext();
	}

	public Object next()
      	throws NoSuchElementException
        {
	    mCurrent = (Pair) mLi.next();
	    // mIndex counts the pairs returned so far, so getRemainder starts just after the current
	    // field.
	    mIndex++;
	    return mCurrent.mField;
	}

	public int getElement() {
	    if ( mCurrent != null ) {
		return mCurrent.mElement;
	    }
	    // Before the first next() there is no current pair, and 0 is returned.
	    return 0;
	}

	public void remove() {
	    if ( mLi != null ) {
		// Removes the pair from the underlying mList itself, and steps mIndex back to keep
		// getRemainder aligned.
		mLi.remove();
		mIndex--;
	    }
	}

	public PDataFieldSpecification getRemainder() {
	    // subList is a view on mList, not a copy, and mLista is shared.
	    return new PDataFieldSpecification(
		mList.subList(mIndex, mList.size()), mLista
	    );
	    
	}
    }

    /**
     * Inner class which implements an Enumeration of individual references to 
     * the possible array elements for a field so that component writers don't 
     * have to be concerned about handling arrays.
     */

    class ArrayEnumeration implements Enumeration {

	/**
	 * Array of field data
	 */
	SparseArray mArray;

	/**
	 * The real Enumeration for this array enumeration
	 */
	Enumeration mEnum;

	/**
	 * List of fields which identify the top level for the array; its last
	 * entry is the array field itself.
	 */
	List mList;

	/**
	 * The array field pair whose element number is set to the current element.
	 */
	Pair mPair;

	/**
	 * Fields below the array, appended after the array field in every spec returned.
	 */
	List mField;

	ArrayEnumeration(PCachedContext cache, PModelHandle mh, List l1, List la)
	    throws PBadFieldDescriptionException, RemoteException, EBufException
	{
		// The value for retrieving the rest of the fields
		mField = la;
	
		// Get the array value from the data structure
	    mArray = (SparseArray) cache.getField(mh, new PDataFieldSpecification(l1));

	    // Create a copy of the list that tracks the structure of the field,
		// so the element id of its last entry can be changed.
            mList = new LinkedList(l1);
		// Of that list, the last in the list will be used to hold the appropriate 
		// filed values as the entries are enumerated.
            Pair p = (Pair) mList.remove(mList.size()-1);
	   
			// A fresh Pair, so setting its element never changes the Pair in the caller's list.
			mPair = new Pair(p.mField, p.mElement);
			mList.add(mPair);
			
	    // Some subtlety in the fact that the last field specification is the Array
		// So the resulting field for an array enumeration will include the elements 
		// of l1, then the final field (with it's element number) and then the rest of the 
		// references in the remaining field list.
	    mEnum = mArray.getKeyEnumerator();
	}
	public boolean hasMoreElements() {
	    return mEnum.hasMoreElements();
	}

	public Object nextElement()
      	throws NoSuchElementException
        {
	    // The SparseArray keys are the element ids of the array.
	    Integer i = (Integer) mEnum.nextElement();
	    // Each spec returned gets its own pair holding the element set by this call.
	    mPair.mElement = i.intValue();

		LinkedList l2 = new LinkedList();
            l2.addAll(mList);
		l2.set(l2.size()-1, new Pair(mPair.mField, mPair.mElement));
		l2.addAll(mField);

	    return new PDataFieldSpecification(l2);
	}
    }



}
