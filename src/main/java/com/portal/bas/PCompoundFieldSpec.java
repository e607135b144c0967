package com.portal.bas;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * This class is used to represent a list of field specs,
 * allowing multiple specs to be combined into one field spec.
 */
public class PCompoundFieldSpec extends PFieldSpecification implements Serializable
{
   // instance vars.
   private LinkedList mList;
   /**
    * Number of specs before the first array spec, set by the last getSpecForElement call on this
    * object. Example: [plain, plain, array] gives 2; with no array spec it equals the list size.
    */
   private int mArrayIndex;

   /**
    * Constructs an empty field spec object.
    */
   PCompoundFieldSpec()
   {
   }

   /**
    * Constructs the field spec from a list of specs.
    *
    * @see #getSpecForElement
    */
   PCompoundFieldSpec(LinkedList specList)
   {
      // Keeps the caller's list, so destructor() clears that list too.
      mList = specList;
   }

   /**
    * sets the field specs on this object
    */
   void setSpec(LinkedList specList)
   {
      mList = specList;
   }

   /**
    * Returns an iterator to the list of field specs.
    * Null is returned if no list has been set.
    */
   public Iterator getSpecs()
   {
      if (mList == null)
         return null;
      return mList.listIterator();
   }

   /**
    * Returns the field spec for element <i>elemNum</i> from
    * the field specs contained in this object.<P>
    * Null is returned if no array data field specs exist.
    */
   public PFieldSpecification getSpecForElement(int elemNum)
   {
      if (mList == null)
         return null;

      LinkedList specs = new LinkedList();
      mArrayIndex = 0;
      // replace each array specification by its element spec
      // and count the specs preceding the first array spec.
      Iterator iter = mList.listIterator();
      boolean arrayFlag = false;

      while (iter.hasNext())
      {
         Object spec = iter.next();
         if (spec instanceof PDataFieldSpecification)
         {
            PDataFieldSpecification dataSpec = (PDataFieldSpecification)spec;
            if (dataSpec.isArray())
            {
               arrayFlag = true;
               // Every array spec is replaced, not just the first.
               specs.add(dataSpec.getSpecForElement(elemNum));
            }
            else
               specs.add(spec);
         }
         else
            specs.add(spec);
         // Counted after the add, so the first array spec itself is not included.
         if (!arrayFlag)
            ++mArrayIndex;
      }

      if (arrayFlag)
         return new PCompoundFieldSpec(specs);
      return null;
   }

   public String toString()
   {
      StringBuffer strBuf = new StringBuffer();
      if (mList != null)
      {
         Iterator iter = mList.listIterator();
         while (iter.hasNext())
         {
            strBuf.append(iter.next().toString());
            // The separator follows every spec, so two specs print as "a + b + ". No list prints
            // as an empty string.
            strBuf.append(" + ");
         }
      }
      return strBuf.toString();
   }
   
   public void destructor()
   {
      if(mList != null)
         mList.clear();
   }
}
