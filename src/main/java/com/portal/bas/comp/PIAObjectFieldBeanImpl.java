/*
 * The controller for the combo field, which builds its list of choices. setChoiceSpec parses the
 * spec and setChoiceModel stores the handle, and each then calls update with id 1. After the
 * base-class update, ids 1 and 3 rebuild the choice array once both settings are present, and
 * getChoices returns the most recently built array. A rebuild looks up the choice model, requires
 * the spec's field to be a SparseArray, and takes each element's display field. Failures surface
 * as RemoteExceptions carrying error keys.
 */
package com.portal.bas.comp;

import com.portal.bas.PBadFieldDescriptionException;
import com.portal.bas.PCachedContext;
import com.portal.bas.PDataFieldSpecification;
import com.portal.bas.PFieldSpecFactory;
import com.portal.bas.PModelHandle;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.SparseArray;

import java.rmi.RemoteException;
import java.util.Enumeration;

public class PIAObjectFieldBeanImpl extends PIAFieldBean 
                               implements PIAObjectFieldBean
{
  private PDataFieldSpecification mChoiceSpec;
  private PModelHandle            mChoiceModel;
  private Object[]                mChoices;

  public PIAObjectFieldBeanImpl() throws RemoteException
  {
  }
  
  @Override
  public void update(int id, Object object) throws RemoteException
  {
    // The base-class update runs first, so its state is current before the choices are rebuilt.
    super.update(id, object);

    // Rebuild the choices for update ids 1 and 3
    if (id == 1 ||
        id == 3)
        updateChoices();
  }

  void updateChoices() throws RemoteException
  {
    PCachedContext ctxt = getAppController().getConnection();
    try
    {
      // Until both the spec and the model are set, nothing is rebuilt and the previous array is
      // kept, which is null at first.
      if ((mChoiceSpec != null) && (mChoiceModel != null))
      {
        FList model = (FList)ctxt.lookupModel(mChoiceModel);
        Object obj = getField(model, mChoiceSpec);
        if (obj instanceof SparseArray)
        {
          SparseArray array = (SparseArray)obj;
          Enumeration vals = array.getValueEnumerator();
          // The array is sized from getSize and filled in the enumerator's order, one display
          // value per element.
          Object[] choices = new Object[array.getSize()];
          int i = 0;
          while (vals.hasMoreElements())
          {
            FList elm = (FList)vals.nextElement();
            choices[i] = getFieldWithRestriction(elm, getDisplaySpec());
            i++;
          }
          mChoices = choices;
        }
        else
        {
          // A field that is not an array raises error.basdesc and keeps the previous choices.
          throw new RemoteException("error.basdesc");
        }
      }
    }
    catch (EBufException e)
    {
      throw new RemoteException("error.infranet");
    }
    catch (PBadFieldDescriptionException e)
    {
      throw new RemoteException("error.baddesc");
    }
  }

  public void setChoiceSpec(String spec) throws RemoteException
  {
    try
    {
      // If parsing fails, the previous spec stays and no update runs.
      mChoiceSpec = PFieldSpecFactory.createDataSpec(spec);
      update(1, "choiceSpec");
    }
    catch (PBadFieldDescriptionException e)
    {
      throw new RemoteException("error.baddesc");
    }
  }

  public void setChoiceModel(PModelHandle model) throws RemoteException
  {
    mChoiceModel = model;
    update(1, "choiceModel");
  }

  public Object[] getChoices() throws RemoteException
  {
    return mChoices;
  }
}
