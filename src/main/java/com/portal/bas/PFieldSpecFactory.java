/*
 * Builds field specifications from a text description or from a field object. A comma-separated
 * description becomes a compound spec holding one data spec per trimmed part. Any other
 * description becomes a single data spec.
 */
package com.portal.bas;

import com.portal.pcm.ArrayField;
import com.portal.pcm.DefaultLog;
import com.portal.pcm.Field;

import java.util.LinkedList;
import java.util.StringTokenizer;

public class PFieldSpecFactory {

    public static PDataFieldSpecification createDataSpec(String desc) 
    throws PBadFieldDescriptionException {
	if (desc == null)
	    throw new NullPointerException();
	if (DefaultLog.doLog(8)) {
	    DefaultLog.log("FieldSpecFactory",
			   8, "Creating DataFieldSpec from:" + 
			   desc);
	}
	// Only createSpec splits lists, so a description containing any comma is rejected here.
	if (desc.indexOf(",") != -1)
	    throw new PBadFieldDescriptionException();
	return new PDataFieldSpecification(desc);
    }

    public static PFieldSpecification createSpec(Field firstField) 
    throws PBadFieldDescriptionException {
	// Array fields get index -1 (ELEM_ANY); other fields get index 0.
	if (firstField instanceof ArrayField)
	    return createSpec(firstField, -1);
	else
	    return createSpec(firstField, 0);
    }
	public static PFieldSpecification createSpec(Field firstField, int index) 
	throws PBadFieldDescriptionException {
		PDataFieldSpecification outSpec = new PDataFieldSpecification();
		LinkedList dataList = new LinkedList();
		// Pair is an inner class of PDataFieldSpecification, so it is created through the outSpec
		// instance.
		dataList.add (outSpec.new Pair(firstField, index));
		outSpec.setSpec(dataList);
		
		return outSpec;
    }
    public static PFieldSpecification createSpec(String desc) 
    throws PBadFieldDescriptionException {
	if (desc == null)
	    throw new NullPointerException();
	if (DefaultLog.doLog(8)) {
	    DefaultLog.log("FieldSpecFactory",
			   8, "Creating FieldSpec from:" + 
			   desc);
	}
	if (desc.indexOf(",") != -1) {
	    LinkedList output = new LinkedList();
	    // StringTokenizer skips empty tokens, so "a,,b" gives two specs. Each part is trimmed, so
	    // "a, b " gives "a" and "b". A trailing comma, as in "a,", still yields a compound spec
	    // with one element.
	    StringTokenizer tokens = new StringTokenizer(desc, ",");
	    while (tokens.hasMoreTokens()) {
		String tok = tokens.nextToken().trim();
		output.add(new PDataFieldSpecification(tok));
	    }
	    return new PCompoundFieldSpec(output);
	} else {
	    return new PDataFieldSpecification(desc);
	}
    }
}
