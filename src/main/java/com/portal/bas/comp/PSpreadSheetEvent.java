/*
 * Carries a type code, SELECTION_CHANGED or EXPAND, and its payload to spreadsheet listeners; the
 * type is stored as given and is not checked against these constants.
 */
package com.portal.bas.comp;

import com.portal.bas.PModelHandle;

import java.util.EventObject;

/**
 * Event passed to spreadsheet listeners.
 *
 *
 */
public class PSpreadSheetEvent extends EventObject {

       private int mType;
       private PModelHandle[] mData;
       private Object mObjData;

       public static final int SELECTION_CHANGED  = 0;
       public static final int EXPAND             = 1;


       /**
        * Each constructor fills one payload only: this one leaves getObjectData returning null,
        * and the other leaves getData returning null.
        */
       public PSpreadSheetEvent(Object source, int type, PModelHandle[] data) {
         super(source);
         mType = type;
         mData = data;
       }

       public PSpreadSheetEvent(Object source, int type, Object data) {
             super(source);
             mType = type;
             mObjData = data;
       }


       public int getType()          {return mType;}
       public PModelHandle[] getData()      {return mData;}
       public Object getObjectData() {return mObjData;}
}
