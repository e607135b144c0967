/*
 * Handles the collectPhone data action and passes every other action to the superclass. Its data
 * is an Object array of a model handle, an int type array and a String number array. These are
 * applied to Nameinfo element 1 of the model's FList in the same way as in PIAPhoneTableBeanImpl.
 * Each type keys one Phones element, which is replaced by a new type-and-number FList or set to
 * null when the number is null.
 */
package com.portal.app.comp;

import com.portal.bas.PIADataActionEvent;
import com.portal.bas.PModelHandle;
import com.portal.bas.comp.PIASpecSpreadSheetController;
import com.portal.pcm.DefaultLog;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.fields.FldNameinfo;
import com.portal.pcm.fields.FldPhone;
import com.portal.pcm.fields.FldPhones;
import com.portal.pcm.fields.FldType;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

public class PIAPhoneTableController extends PIASpecSpreadSheetController
{
  public PIAPhoneTableController() throws java.rmi.RemoteException{}

  public Object actionPerformed(ActionEvent e) throws RemoteException
  {
    try
    {
      if(e instanceof PIADataActionEvent)
      {
        if(e.getActionCommand().equals("collectPhone"))
        {
          // Entries are cast by position: 0 handle, 1 types, 2 numbers; numbers must be at least
          // as long as types, since it is read by the types' indices.
          Object[] params = (Object[])((PIADataActionEvent)e).getData();

          PModelHandle droppedModelHandle = (PModelHandle)params[0];
          
          int[] types   = (int[])params[1];
          String[] phones = (String[])params[2];

          FList dataFlist         = (FList)getConnection().lookupModel(droppedModelHandle);

          FList targetFlist;

          if(dataFlist.hasField(FldNameinfo.getInst()))
          {
            // The element index is fixed at 1 here, unlike the settable index in
            // PIAPhoneTableBeanImpl.
            targetFlist = dataFlist.getElement(FldNameinfo.getInst(), 1);
          }
          else
          {
            targetFlist = new FList();
            dataFlist.setElement(FldNameinfo.getInst(), 1, targetFlist);
          }

          for(int i=0, len=types.length; i<len; ++i)
          {
            if(phones[i] == null)
            {
              targetFlist.setElement(FldPhones.getInst(), types[i], null);
            }
            else
            {
              FList phoneFlist = new FList();
              phoneFlist.set(FldPhone.getInst(), phones[i]);
              phoneFlist.set(FldType.getInst(), types[i]);
              targetFlist.setElement(FldPhones.getInst(), types[i], phoneFlist);
            }
          }

          // The action returns no value; its effect is the change to the looked-up FList.
          return null;
        }
        else
          return super.actionPerformed(e);
      }
      else
        return super.actionPerformed(e);
    }
    catch(EBufException ebe)
    {
      // FList errors become an error.infranet RemoteException without being logged.
      throw new RemoteException("error.infranet");
    }
    catch(Exception ex)
    {
      // Any other exception, including a RemoteException from the superclass, is logged and
      // wrapped as error.general.
      if(DefaultLog.doLog(2))
        DefaultLog.log(this, 2, ex);
      throw new RemoteException("error.general", ex);
    }
  }
}
