/*
 * Server side of the phone table: writes the type and number arrays the client collected into the
 * FList behind a model handle, inside the Nameinfo element chosen by setIndex. The table calls
 * setIndex before setPhoneData, and mIndex, default 1, keeps its value between calls. Each type is
 * used as the element id of a Phones entry, so that type's old entry is replaced, and a null
 * number stores null for that id.
 */
package com.portal.app.comp;

import com.portal.bas.PCachedContext;
import com.portal.bas.PInfranetAppController;
import com.portal.bas.PModelHandle;
import com.portal.bas.comp.PIASpecSpreadSheetBeanImpl;
import com.portal.pcm.DefaultLog;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.fields.FldNameinfo;
import com.portal.pcm.fields.FldPhone;
import com.portal.pcm.fields.FldPhones;
import com.portal.pcm.fields.FldType;

import java.rmi.RemoteException;

public class PIAPhoneTableBeanImpl extends PIASpecSpreadSheetBeanImpl implements PIAPhoneTableBean
{
  public PIAPhoneTableBeanImpl() throws java.rmi.RemoteException
  {
  }

  public void setIndex(int index) throws java.rmi.RemoteException
  {
    mIndex = index;
  }
  
  public void setPhoneData(PModelHandle handle, int[] types, String[] numbers) throws java.rmi.RemoteException
  {
    PInfranetAppController appController = null;
    PCachedContext    context       = null;
    
    try
    {
      appController = this.getAppController();
      context       = appController.getConnection();
      // Without a connection nothing can be written, so the call logs and fails with
      // error.infranet.
      if(context == null)
      {
        if(DefaultLog.doLog(2))
          DefaultLog.log(this, 2, "Could not get valid Context");
        throw new RemoteException("error.infranet");
      }
      
      FList inputFlist = (FList)context.lookupModel(handle);
      FList targetFlist;
      // if not has, set a new element;
      if(inputFlist.hasField(FldNameinfo.getInst()))
      {
        targetFlist = inputFlist.getElement(FldNameinfo.getInst(), mIndex);
      }
      else
      {
        targetFlist = new FList();
        inputFlist.setElement(FldNameinfo.getInst(), mIndex, targetFlist);
      }
      
      for(int i=0, len=types.length; i<len; ++i)
      {
        if(numbers[i] == null)
          // this type of phone number has been removed.
          targetFlist.setElement(FldPhones.getInst(), types[i], null);
        else
        {
          FList phoneFlist = new FList();
          phoneFlist.set(FldPhone.getInst(), numbers[i]);
          phoneFlist.set(FldType.getInst(), types[i]);
          
          targetFlist.setElement(FldPhones.getInst(), types[i], phoneFlist);
        }
      }
    }
    catch (EBufException ebe)
    {
      if(DefaultLog.doLog(2))
        DefaultLog.log(this, 2, ebe);
      // FList errors are logged and turned into a client exception by the inherited
      // createClientException.
      throw createClientException(ebe);
    }
    catch (RemoteException re)
    {
      throw re;
    }
    catch (Exception e)
    {
      if(DefaultLog.doLog(2))
        DefaultLog.log(this, 2, e);
      throw new RemoteException("error.general", e);
    }
    finally
    {
      // The connection is released on every path, thrown exceptions included, once the controller
      // was obtained.
      if (appController != null)
        appController.releaseConnection(context);
    }
  }
  
  int mIndex = 1;
}
