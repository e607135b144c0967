package com.portal.bas.comp;

import com.portal.bas.PFieldSpecification;
import com.portal.bas.PModelHandle;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;

//----------------------------------------------------------------
//
// PIAGroupTreeBean controller interface for PIAGroupTreeBean object.
//
// As a standard controller, the controller must implement 
// PIAGroupTreeBean (remote) interface for its objects. 
// All objects which are Remote, must implement the 
// Remote. The interface must also throw a RemoteException. 
// The return types should be of the type mentioned below. 
//-----------------------------------------------------------------
public interface PIAGroupTreeBean extends Remote { 
  
  //------------------------------------------------------
  // Tells the controller if the data is to be fetched 
  // lazily
  // Input:
  // b - boolean that tells if the data is to be fetched lazily
  //------------------------------------------------------
  public void setLazy(boolean b) throws RemoteException;

  //------------------------------------------------------
  // Gets the data that is to be displayed by the presentation
  // portion of the component.
  // Input:
  //     mdl - the model handle of the model in context
  // Returns:
  //     An Object that can be interpreted by the View component
  //------------------------------------------------------
  public Object getDisplayData(PModelHandle mdl) throws RemoteException;
//------------------------------------------------------
// Gets the data that is to be displayed by the presentation
// portion of the component.
// Input:
//     mdl - the model handle of the model in context
//     spec - the field specification of the data to display
// Returns:
//     An Object that can be interpreted by the View component
//------------------------------------------------------
  public Object getDisplayData(PModelHandle mdl, PFieldSpecification spec) throws RemoteException;
  //------------------------------------------------------
  // Gets the children of the handle that are to be placed
  // in the tree
  // Input:
  // handle - the handle whose children is in context
  // Returns:
  //	Hashtable of children beloging to the handle
  //------------------------------------------------------
  public Hashtable getChildren(PModelHandle handle) throws RemoteException;
}
