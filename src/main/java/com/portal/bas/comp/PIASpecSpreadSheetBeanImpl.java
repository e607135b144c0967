package com.portal.bas.comp;

import com.portal.app.util.CellVal;
import com.portal.app.util.TableUpdateRegion;
import com.portal.bas.PBadFieldDescriptionException;
import com.portal.bas.PCachedContext;
import com.portal.bas.PDataFieldSpecification;
import com.portal.bas.PFieldControllerBean;
import com.portal.bas.PFieldSpecFactory;
import com.portal.bas.PFieldSpecification;
import com.portal.bas.PModelHandle;
import com.portal.common.BEIDManager;
import com.portal.common.CurrencyRateException;
import com.portal.pcm.DefaultLog;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.SparseArray;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
   Bean implementation of a spreadsheet controller for a field that represents a table.
   Each column is filled using a display spec or, if none is set, a model spec.
 */

public class PIASpecSpreadSheetBeanImpl extends PFieldControllerBean implements PIASpecSpreadSheetBean
{
  //
  // The last model list used for the table and the column specs
  //
  private SparseArray modelList;
  /**
   * Column specs indexed by column; a null entry means the column is unset. A display spec wins
   * over the model spec of the same column. ensureCapacity keeps both lists at least the same
   * length.
   */
  private ArrayList dpySpecList;
  private ArrayList dataSpecList;
  
  /**
  * The table of values that represents the table. 
  */
  private Object[][] mTable;
  
  
  /**
  * A description of last change to the table. 
  */
  private TableUpdateRegion mChange;

  /**
   * Both lists start with five null slots so that set() works for columns 0 to 4 without growing
   * them.
   */
  public PIASpecSpreadSheetBeanImpl()
    throws java.rmi.RemoteException
  {
    dpySpecList=new ArrayList(5);
    dataSpecList=new ArrayList(5);
    ensureCapacity(5);
  }

  /**
    Regenerates the table, or only the region given in arg when type is 2.
    */
  public synchronized void update(int type, Object arg)
    throws java.rmi.RemoteException
  {
    // Both cached results are dropped first, so getTable and getRegion regenerate whatever this
    // call does not fill.
    mTable=null;
    mChange=null;
    if (type==2)
    {
      mChange=(TableUpdateRegion)arg;
      int startColumn=mChange.mCol;
      int startRow=mChange.mRow;
      // Bounds are inclusive: mCol 2 with mNumCols 3 covers columns 2 to 4, and mRow 1 with
      // mNumRows 4 covers rows 1 to 4.
      int endColumn=mChange.mCol+mChange.mNumCols;
      int endRow=startRow+mChange.mNumRows;
      if (mChange.mNumCols!=-1)
        endColumn=startColumn+mChange.mNumCols-1;
      else
        mChange.mNumCols=endColumn-startColumn+1;
      if (mChange.mNumRows!=-1)
        endRow=startRow+mChange.mNumRows-1;
      else
        mChange.mNumRows=endRow-startRow+1;
      // Region data lives only in mChange; mTable stays null, so the next getTable builds the
      // whole table again.
      mChange.mData=genTable(mChange.mRow,mChange.mCol,endRow,endColumn);
    }
    else
      mTable=genTable(0,0,-1,-1);
  }

  /**
   * Returns end-start+1 cells. Columns at or past the display list size stay null. Field errors
   * are not caught here and abort the whole table.
   */
  Object[] generateRow(FList rowList,int start,int end)
    throws java.rmi.RemoteException,
           PBadFieldDescriptionException,
           EBufException
  {
    // Cells are stored relative to start: with start 1 and end 3, column 1 goes to slot 0.
    Object[] retList=new Object[end-start+1];
    int itemsPerRow=dpySpecList.size();
    for (int i=start;i<=end&&i<itemsPerRow;i++)
    {
      PFieldSpecification spec=(PFieldSpecification)dpySpecList.get(i);
      if (spec==null) //hasn't been set yet
        spec=(PFieldSpecification)dataSpecList.get(i);
      if (spec==null) //still not  set:nothing in column.
        retList[i-start]=null;
      else
        retList[i-start]=getFieldWithRestriction(rowList,spec);
    }
    return retList;
  }



  /**
   * An end of -1 means through the last column or row. Returns null when there is nothing to show.
   * Any failure clears both caches and reaches the caller as a RemoteException.
   */
  Object[][] genTable(int startRow,int startColumn,int endRow,int endColumn)
    throws java.rmi.RemoteException
  {
    try
    {
      //
      // get fields
      //
      dataSpecList.toArray();
      PDataFieldSpecification dSpec=(PDataFieldSpecification)getDisplaySpec();
      if (dSpec==null)
        dSpec=getFieldSpec();
      PCachedContext mContext=null;
      
      mContext=getAppController().getConnection();
      PModelHandle mPtr=getModel();
      Object mList=null;
      if (mPtr!=null)
        mList=mContext.lookupModel(getModel());
      // Builds a table when the looked-up model is a SparseArray, or when there is a field spec, a
      // model handle and a non-empty column list.
      if (((dSpec==null)|| 
          (getModel()==null)|| 
          ((dpySpecList.size()==0)&&
           (dataSpecList.size()==0))) && 
          (!((mList!=null)&&
             (mList instanceof SparseArray))))
      {
        //
        // Nothing is specified for the model, so there is no table
        //
        return null;
      }
      else
      { 
        Object[] dpyList=dpySpecList.toArray();
        SparseArray mainList;
        //
        // At the moment, lets assume that all lists have the same size and are of types
        // that convert infranet types to object types
        //
        if ((dSpec!=null)&&!dSpec.isArray())
          throw new RemoteException("error.badspec");
        Object modelPtr=null;

        // A model that is already a SparseArray is used as the rows; otherwise the array field
        // named by the spec is read.
        if ((mList!=null)&&(mList instanceof SparseArray)) //already in the model
          mainList=(SparseArray)mList;
        else
          mainList=(SparseArray)getField(dSpec);  
        if (mainList==null)
          return null;

        // The column count follows the display list, which has at least five slots; with five
        // slots endColumn becomes 4.
        if (endColumn==-1)
          endColumn=dpyList.length-1;
        if (endRow==-1)
          endRow=mainList.getSize()-1;
        // Rows 0 to 9 and columns 0 to 4 give a 10 by 5 array.
        Object[][] myList=new Object[endRow-startRow+1][endColumn-startColumn+1];
        int rowCount=0;
        // Kept for getSelectionDataFor, which walks these rows when the model is a single FList.
        modelList=mainList;
        for (Enumeration rEnum=mainList.getValueEnumerator();
             rEnum.hasMoreElements();)
        {
          FList rowList=(FList)(rEnum.nextElement());
          // Rows are counted in enumeration order, not by sparse index. Rows outside the range are
          // skipped, but the enumeration still runs to the end.
          if ((rowCount>=startRow)&&(rowCount<=endRow))
          {
            myList[rowCount-startRow]=generateRow(rowList,startColumn,endColumn);
          }
          rowCount++;
        }
        return myList;
      }
    } catch (PBadFieldDescriptionException ex)
    {
      // Clearing the caches stops later getTable or getRegion calls from returning data from
      // before the failure.
      mChange=null;
      mTable=null;
      //
      // If we have a bad display an exception has occurred.
      //
      if (DefaultLog.doLog(2))
        DefaultLog.log(this,2,(Exception)ex);
      throw new RemoteException("error.baddesc",(Exception)ex);
    } catch (EBufException ex)
    {
      mChange=null;
      mTable=null;
      throw createClientException(ex);
    }
    catch (Exception ex)
    {
      mChange=null;
      mTable=null;
      if (DefaultLog.doLog(2))
        DefaultLog.log(this,2,ex);
      if (ex instanceof RemoteException)
        throw (RemoteException) ex;
      throw new RemoteException("",ex);
    }
  }

  /**
    Gets the table by the retrieving the field or using the specs etc to generate it.
    @return Object[][] The table of data.
    */
  public Object[][] getTable()
    throws java.rmi.RemoteException
  {
    // Built lazily and cached. A null result is not cached, so it is retried on every call.
    if (mTable==null)
    {
      mTable=genTable(0,0,-1,-1);
    }
    return mTable;
  }

  /**
    Gets the table by the retrieving the field or using the specs etc to generate it.
    @return The last changed region.
    */
  public TableUpdateRegion getRegion()
    throws java.rmi.RemoteException
  {
    // With no region recorded, the whole table becomes the region at 0,0. If the table is null,
    // the counts stay unset. With zero rows, the column count is 0.
    if (mChange==null)
    {
      TableUpdateRegion up=new TableUpdateRegion();
      up.mRow=0;
      up.mCol=0;
      up.mData=genTable(0,0,-1,-1);
      //
      // Set the numbers correct
      //
      if (up.mData!=null)
      {
        up.mNumRows=up.mData.length;
        up.mNumCols=(up.mData.length>0)?up.mData[0].length:0;
      }
      mChange=up;
    }
    return mChange;
  }

  /**
   * Bounds are inclusive and taken from the cached full table: rows 2 to 4 give 3 rows. The range
   * must lie inside that table. mChange is not touched.
   */
  public TableUpdateRegion getRegion(int startRow,int endRow,int startCol,int endCol)
    throws RemoteException
  {
    //
    // Have we generated a true table before?
    //
    if (mTable==null)
      mTable=genTable(0,0,-1,-1);
    TableUpdateRegion ret=new TableUpdateRegion();
    ret.mRow=startRow;
    ret.mCol=startCol;
    ret.mNumRows=endRow-startRow+1;
    ret.mNumCols=endCol-startCol+1;

    //
    // Grab sub arrays from the table we have already generated
    //
    Object [][] newArr=new Object[endRow-startRow+1][endCol-startCol+1];
    for (int i=0;i<ret.mNumRows;i++)
    {
      Object[] curRow=mTable[i+startRow];
      for (int j=0;j<ret.mNumCols;j++)
      {
        newArr[i][j]=curRow[j+startCol];
      }
    }
    ret.mData=newArr;
    return ret;
  }

  /**
    This set the specifications to use for the columns
    */
  public void setColumnDisplayDescription(CellVal value)
    throws RemoteException
  {
    // Both lists grow together so column indices stay aligned: column 7 makes both lists size 8.
    if (value.column>=dpySpecList.size())
      ensureCapacity(value.column+1);
    try
    {
      // value.value must be a String description. If it is bad, the old entry is kept and a
      // RemoteException is thrown.
      dpySpecList.set(value.column,PFieldSpecFactory.createSpec((String)value.value));
     } 
     catch (PBadFieldDescriptionException ex)
     {
       throw new RemoteException("error.baddesc");
     }
  }

  /**
    This set the specifications to use for the columns
    */
  public void setColumnModelDescription(CellVal value)
    throws RemoteException
  {
    if (value.column>=dataSpecList.size())
      ensureCapacity(value.column+1);
    try
    {
      dataSpecList.set(value.column,PFieldSpecFactory.createSpec((String)value.value));
     } catch (PBadFieldDescriptionException ex)
     {
       throw new RemoteException("error.baddesc");
     }
  }

  /**
   * Only the "item" key is handled; any other key, or a NullPointerException on the way, yields
   * null.
   */
  public Object getSelectionDataFor(String key,int index)
    throws RemoteException
  {
    //
    // We know whether we are retreving list or just the simple item that the spec
    // is set at.
    //
    try
    {
      if (key.equals("item"))
      {
        PModelHandle mPtr=getModel();
        PCachedContext mContext=null;
      
        mContext=getAppController().getConnection();
        Object mList=mContext.lookupModel(mPtr);
        if (mList instanceof FList)
        {
          Enumeration rEnum=modelList.getValueEnumerator();
          Object rowList=mList;
          // The loop advances index+1 times, so index 0 gives the first row and index 2 the third.
          // An index past the end gives the last row.
          while ((index>=0)&&rEnum.hasMoreElements())
          {
            index--;
            rowList=rEnum.nextElement();
          }
          return getModelHandle((FList)rowList,mContext);
        }
        else
        {
          Enumeration rEnum=((SparseArray)mList).getValueEnumerator();
          Object rowList=mList;
          while ((index>=0)&&rEnum.hasMoreElements())
          {
            index--;
            rowList=rEnum.nextElement();
          }
          if (!(rowList instanceof FList))
            return null;
          return getModelHandle((FList)rowList,mContext);
        }
      }
    }
    catch (EBufException ex)
    {
      throw new RemoteException("error.infranet");
    }
    catch (NullPointerException ex)
    {
    }
    return null;
  }
  /**
    Regenerates the table if a spec is set, otherwise returns the current table.
    */
  public Object[][] revertToPrimary()
    throws RemoteException
  {
    PDataFieldSpecification dSpec=(PDataFieldSpecification)getDisplaySpec();
    if (dSpec==null)
      dSpec=getFieldSpec();
    if (dSpec!=null)
    {
      //this has the display description set so we will change the table.  
      return genTable(0,0,-1,-1);
    }
    else
    {
      return mTable;
    }
  }

  /**
   * data is a Vector of row Vectors. Cells in listed columns must be a String or a BigDecimal. A
   * rate failure throws RemoteException.
   */
  public Object[][] toggleCurrency(ArrayList list,int from,int to,Vector data)
    throws RemoteException
  {
    //
    // If we don't have any cell vals then we really can't do a toggle currency now, can we?
    //
    if (list==null)
      return null;
    int len=list.size();
    int tableLength=data.size();
    if ((len==0)||(tableLength==0))
      return null;
    // One timestamp is used for every conversion, so all cells use the rate for the same moment.
    Date now=new Date();
    //
    // Grab the currency conversion manager
    //
    BEIDManager manager=BEIDManager.getInstance(getAppController().getConnection());
    // Only the first row sets the width here; each row is then replaced by its own array, so rows
    // may differ in length.
    Object[][] newArr=new Object[tableLength][((Vector)data.elementAt(0)).size()];
    //
    // Generate a new table copy
    //
    for (int i=0;i<tableLength;i++)
    {
      newArr[i]=((Vector)data.elementAt(i)).toArray();
    }
    //
    // Convert each listed column of the copy
    //
    for (int j=0;j<len;j++)
    {
      CellVal cv=(CellVal)list.get(j);
      int curColumn=cv.column;
      try
      {
        for (int i=0;i<newArr.length;i++)
        {
          BigDecimal val;
          if (newArr[i][curColumn] instanceof String)
            val=new BigDecimal((String) newArr[i][curColumn]);
          else
            val=(BigDecimal)(newArr[i][curColumn]);
          newArr[i][curColumn]=manager.convertCurrency(from,to,now,val);
        }
      }
      catch (CurrencyRateException ex)
      {
        throw new RemoteException("",ex);
      }
    }
    return newArr;
  }

  
  /**
   * Works on a copy of mTable, which is left unchanged. The copy is per row; the cell objects
   * themselves are shared.
   */
  public Object[][] toggleCurrency(ArrayList list,int from,int to)
    throws RemoteException
  {
    //
    // If we don't have any cell vals then we really can't do a toggle currency now, can we?
    //
    if ((list==null)||(mTable==null)||(mTable.length==0))
      return null;
    int len=list.size();
    if (len==0)
      return null;
    Date now=new Date();
    //
    // Grab the currency conversion manager
    //
    BEIDManager manager=BEIDManager.getInstance(getAppController().getConnection());
    Object[][] newArr=new Object[mTable.length][mTable[0].length];
    //
    // Generate a new table copy
    //
    len=mTable.length;
    for (int i=0;i<len;i++)
      System.arraycopy(mTable[i],0,newArr[i],0,mTable[i].length);
    //
    // Convert each listed column of the copy
    //
    len=list.size();
    for (int j=0;j<len;j++)
    {
      CellVal cv=(CellVal)list.get(j);
      int curColumn=cv.column;
      try
      {
        int cnt=newArr.length;
        for (int i=0;i<cnt;i++)
        {
          BigDecimal val;
          if (newArr[i][curColumn] instanceof String)
            val=new BigDecimal((String) newArr[i][curColumn]);
          else
            val=(BigDecimal)(newArr[i][curColumn]);
          newArr[i][curColumn]=manager.convertCurrency(from,to,now,val);
        }
      }
      catch (CurrencyRateException ex)
      {
        throw new RemoteException("",ex);
      }
    }
    return newArr;
  }

  /**
    Sets whether the controller is dealing with untyped data.
    @param untyped Whether it is untyped data or not.
    */
  public void setUntypedData(boolean untyped)
    throws RemoteException
  {
    // Read by getModelHandle to choose how a row model is created.
    mDataIsUntyped=untyped;
  }

  /**
    Sets the table directly from a vector of row vectors.
    */
  public void setData(Vector vals)
  {
    // Null or empty input leaves the current table as it is. mChange is not updated.
    if ((vals==null)||(vals.size()==0))
      return;
    int itemCount=vals.size();
    Object[][] newArr=new Object[itemCount][((Vector)vals.elementAt(0)).size()];
    for (int i=0;i<itemCount;i++)
    {
      newArr[i]=((Vector)vals.elementAt(i)).toArray();
    }
    mTable=newArr;
  }

  /**
   * Untyped rows always get a new model built with "/"; typed rows reuse an existing model when
   * there is one.
   */
  private PModelHandle getModelHandle(FList rowFList,PCachedContext connection)
    throws EBufException
  {
    if (mDataIsUntyped)
      return connection.createModelFrom(rowFList,"/");
    return connection.getOrCreateModelFrom(rowFList);
  }


  /**
   * Pads with nulls up to capacity and never shrinks.
   */
  private void ensureCapacity(int capacity)
  {
    int size=dpySpecList.size();
    if (size<capacity)
    {
      for (int i=size;i<capacity;i++)
      {
        dpySpecList.add(null);
      }
    }
    size=dataSpecList.size();
    if (size<capacity)
    {
      for (int i=size;i<capacity;i++)
      {
        dataSpecList.add(null);
      }
    }
  }

  private boolean mDataIsUntyped=false;

}
