package com.portal.bas.comp;

import com.portal.app.util.CellVal;
import com.portal.app.util.TableUpdateRegion;
import com.portal.bas.PBadFieldDescriptionException;
import com.portal.bas.PDataFieldSpecification;
import com.portal.bas.PFieldController;
import com.portal.bas.PFieldSpecFactory;
import com.portal.bas.PFieldSpecification;
import com.portal.bas.PIADataActionEvent;
import com.portal.bas.PInfranetConnectionImpl;
import com.portal.bas.PModelHandle;
import com.portal.pcm.DefaultLog;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.SparseArray;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;

/**
   The observable data field view controller for a field that represents a table.
 */

public class PIASpecSpreadSheetController extends PFieldController
{
  //
  // The column specs
  //
  private ArrayList dpySpecList;
  /**
   * Same column rules as the bean: null means unset, and a display spec wins over the model spec
   * of its column.
   */
  private ArrayList dataSpecList;

  public PIASpecSpreadSheetController()
    throws java.rmi.RemoteException
  {
    dpySpecList=new ArrayList(5);
    dataSpecList=new ArrayList(5);
    ensureCapacity(5);
  }

  /**
    Regenerates the table, or only the region given in arg when type is 2,
    and fires it as a data change event.
    */
  public synchronized void update(int type, Object arg)
    throws java.rmi.RemoteException
  {
    // Results go to listeners as a "table" event with the whole table, or an "area" event with the
    // region. On any failure, a null "table" is fired before throwing so views clear.
    try
    {
      //
      // get fields
      //
      PDataFieldSpecification dSpec=(PDataFieldSpecification)getDisplaySpec();
      if (dSpec==null)
        dSpec=getFieldSpec();
      PInfranetConnectionImpl mContext=getConnection();
      PModelHandle mPtr=getModel();
      Object mList=null;
      if (mPtr!=null)
        mList=mContext.lookupModel(mPtr);
      // When nothing is specified, no event is fired at all.
      if (((dSpec==null)|| 
          (mPtr==null)|| 
          ((dpySpecList.size()==0)&&
           (dataSpecList.size()==0))) && 
          (!((mList!=null)&&
             (mList instanceof SparseArray))))
      {
        //
        // Nothing is specified for the model, so there is nothing to show
        //
      }
      else
      { 
        dataSpecList.toArray();
        Object[] dpyList=dpySpecList.toArray();
        SparseArray mainList;
        //
        // At the moment, lets assume that all lists have the same size and are of types
        // that convert infranet types to object types
        //
        if ((dSpec!=null)&&!dSpec.isArray())
          throw new RemoteException("error.badspec");
        Object modelPtr=null;

        if ((mList!=null)&&(mList instanceof SparseArray)) //already in the model
          mainList=(SparseArray)mList;
        else
          mainList=(SparseArray)getField(dSpec);  
        if (mainList==null)
        {
          // A missing field is shown as an empty table rather than as an error.
          fireDataChangeEvent("table",null);
          return;
        }

        // The defaults cover the whole table; type 2 narrows them to the region.
        int startColumn=0;
        int endColumn=dpyList.length-1;
        int startRow=0;
        int endRow=mainList.getSize()-1;
        TableUpdateRegion ret=null;
        Object[][] myList=null;
        if (type==2)
        {
          //
          // Last time we updated a region
          //
          ret=(TableUpdateRegion)arg;
          //
          // Find the first descripton and address to update
          //
          startColumn=ret.mCol;
          startRow=ret.mRow;
          // A count of -1 means through the last column or row, and the real count is written
          // back. With five columns, mCol 1 and -1 gives columns 1 to 4, so mNumCols becomes 4.
          if (ret.mNumCols!=-1)
            endColumn=startColumn+ret.mNumCols-1;
          else
            ret.mNumCols=endColumn-startColumn+1;
          if (ret.mNumRows!=-1)
            endRow=startRow+ret.mNumRows-1;
          else
            ret.mNumRows=endRow-startRow+1;
        }
        myList=new Object[endRow-startRow+1][endColumn-startColumn+1];
        int rowCount=0;
        for (Enumeration rEnum=mainList.getValueEnumerator();
             rEnum.hasMoreElements();)
        {
          FList rowList=(FList)(rEnum.nextElement());
          if ((rowCount>=startRow)&&(rowCount<=endRow))
          {
            myList[rowCount-startRow]=generateRow(rowList,startColumn,endColumn);
          }
          rowCount++;
        }
        if (type==2)
        {
          // The caller's region object is reused and carries the data in its "area" event.
          ret.mData=myList;
          fireDataChangeEvent("area",ret);
        }
        else
          fireDataChangeEvent("table",myList);
      }
    } catch (PBadFieldDescriptionException ex)
    {
      //
      // Clear the table and report the bad description
      //
      fireDataChangeEvent("table",null);
      if (DefaultLog.doLog(2))
        DefaultLog.log(this,2,(Exception)ex);
      throw new RemoteException("error.baddesc",(Exception)ex);
    } catch (EBufException ex)
    {
      fireDataChangeEvent("table",null);
      throw new RemoteException("error.infranet");
    }
    catch (Exception ex)
    {
      fireDataChangeEvent("table",null);
      if (DefaultLog.doLog(2))
        DefaultLog.log(this,2,ex);
      if (ex instanceof RemoteException)
        throw (RemoteException) ex;
      throw new RemoteException("",ex);
    }
  }

  /**
    Generates one row of the table; a field that can't be read is left null.
    See {PIASpecSpreadSheetBeanImpl.generateRow}
    */
  Object[] generateRow(FList rowList,int start,int end)
    throws java.rmi.RemoteException,
           PBadFieldDescriptionException,
           EBufException
  {
    // Unlike the bean, a field that fails is logged and left null, so one bad cell does not stop
    // the table.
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
      {
        try
        {
          retList[i-start]=getFieldWithRestriction(rowList,spec);
        }
        catch (Exception ex)
        {
          retList[i-start]=null;
          if (DefaultLog.doLog(8))
            DefaultLog.log(this,8,ex+" thrown trying to get field "+spec);
        }
      }
    }
    return retList;
  }


  public Object actionPerformed(ActionEvent ev)
    throws RemoteException
  {
    //
    // Controller has been updated, so dispatch events to self repackaged.
    //
    if (!(ev instanceof PIADataActionEvent))
      return null;
    PIADataActionEvent vEvent=(PIADataActionEvent)ev;
    // "displayDescr" and "dataField" set one column spec. Every event still goes on to the
    // superclass.
    if (vEvent.getActionCommand().equals("displayDescr"))
    {
      CellVal value=(CellVal)vEvent.getData();
      // Grows both lists together so the column indices stay aligned.
      if (value.column>=dpySpecList.size())
        ensureCapacity(value.column+1);
      try
      {
        dpySpecList.set(value.column,PFieldSpecFactory.createSpec((String)value.value));
      } catch (PBadFieldDescriptionException ex)
      {
        throw new RemoteException("error.baddesc");
      }
    }
    else if (vEvent.getActionCommand().equals("dataField"))
    {
      CellVal value=(CellVal)vEvent.getData();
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
    return super.actionPerformed(ev);
  }

  /**
    Function returns the handle of the data field at a certain point in the view designer spec.
    */
  public Object getSelectionDataFor(String key,int index)
    throws RemoteException
  {
    //
    // we know whether we are retreving list or just the simple item that the spec
    // is set at.
    //
    try
    {
      if (key.equals("item"))
      {
        PModelHandle mPtr=getModel();
        PInfranetConnectionImpl mContext=getConnection();
      
        Object mList=mContext.lookupModel(mPtr);
        if (mList instanceof FList)
        {
          // For a single FList model, index picks an element of the field spec, and that field is
          // returned instead of a row handle.
          PDataFieldSpecification dSpec=(PDataFieldSpecification)getFieldSpec();
          return mContext.getModelField((FList)mList,dSpec.getSpecForElement(index));
        }
        else
        {
          Enumeration rEnum=((SparseArray)mList).getValueEnumerator();
          Object rowList=mList;
          // The loop advances index+1 times: index 0 gives the first row, and an index past the
          // end gives the last row.
          while ((index>=0)&&rEnum.hasMoreElements())
          {
            index--;
            rowList=rEnum.nextElement();
          }
          if (!(rowList instanceof FList))
            return null;
          return mContext.getOrCreateModelFrom((FList)rowList);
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
   * Pads both lists with nulls up to capacity and never shrinks them.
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

}
