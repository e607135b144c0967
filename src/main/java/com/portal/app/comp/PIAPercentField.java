package com.portal.app.comp;

import com.portal.bas.comp.PIANumberField;

import java.math.BigDecimal;
import java.rmi.RemoteException;

/**
 * The PIAPercentField class is a subclass of
 * PIANumberField and has the additional responsibility of
 * manipulating the BigDecimal object, which the field gets and
 * returns.
 * 
 * As an example: If the caller sets the BDO with a value of .40,
 * this would be turned into a 40.00. When returning to the caller, a
 * call of getValue will turn the 40.00 back into a .40.
 *
 */
public class PIAPercentField extends PIANumberField
{
	/**
	 * Create a percent field.
	 */
  public PIAPercentField()
  {
  	super();
  	try {
  	// RemoteException from setting the format is ignored, leaving the inherited format in place.
  	this.setDisplayFieldFormat("{0,number}");
  	}
  	catch (RemoteException e) {
  	  
  	}
  }

  /** set the data for this comp and do necessary changes and formatting.
   * The passed in value must be null, an empty string or a BigDecimal.
   * A BigDecimal is multiplied by 100 and scaled to numFractionalDigits
   * digits following the decimal point.
   * @param value An instance of BigDecimal
   */
  public void setLightData(Object value) {
      Object retval = null;
      // Null or "" passes null to the superclass and clears the field. Any other non-BigDecimal
      // value throws IllegalArgumentException.
      if (value != null && !value.equals("")) {
          if (value instanceof BigDecimal) {
              // scale up by 2 digits before the decimal point
              BigDecimal temp = ((BigDecimal)value).movePointRight(2);
              // scale meaning number of digits after the decimal point
              // in this case, allow only numFractionalDigits following
              // percent decimal point.
              retval = temp.setScale(numFractionalDigits, rounding); 
          }
          else
              throw new IllegalArgumentException();
      }
      super.setLightData(retval);
  }
  
  public Object getValue() {
      Object val = null;
      try { 
          //first invoke the superclass getValue method
          val = super.getValue(); 
      }
      catch (Exception e) {
          if (e instanceof RuntimeException)
              throw (RuntimeException)e;
          throw new RuntimeException(e);
      }
      if (val != null && val instanceof BigDecimal) {
          // scale down by 2 digits
          return ((BigDecimal)val).movePointLeft(2);
      }
      else
          return null;
  }
}
