/*
 * Handles data action events whose command starts with "canonicalize for ". It sends the event's
 * string data to opcode 293 through the connection, and returns the canonical form the server
 * gives back. If the call fails at the buffer level or reports a nonzero result, it returns the
 * input unchanged.
 */
package com.portal.bas.comp;

import com.portal.bas.PIADataActionEvent;
import com.portal.bas.PInfranetConnectionImpl;
import com.portal.pcm.DefaultLog;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.fields.FldLocale;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldResult;
import com.portal.pcm.fields.FldStrVal;
import com.portal.pcm.fields.FldStrVals;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

/*
 * This is the bean that handles events to use the canonicalization framework
 */
public class PIACanonFieldController extends PIAFieldController {

	private static final String CANON = "canonicalize for ";
	
	public PIACanonFieldController() throws RemoteException
	{
	}
	
	public Object actionPerformed(ActionEvent anEvent) throws RemoteException
	{
		try {
			Object ret = null;
			// An event that is not a PIADataActionEvent, or whose command lacks the prefix, skips
			// all of this and returns null.
			if (anEvent instanceof PIADataActionEvent && anEvent.getActionCommand().startsWith(CANON))
			{				
				Object data = ((PIADataActionEvent)anEvent).getData();
				// The rest of the command is sent as the locale; "canonicalize for en_US" gives
				// "en_US".
				String canonType = anEvent.getActionCommand().substring(CANON.length());
				// Because ret starts as the raw data, a swallowed EBufException or a nonzero
				// result returns the input untouched.
				ret = data;
				try {
					PInfranetConnectionImpl ht = getConnection();
					
					FList in = new FList();
					FList out;
					FList nameInfo = null;
					
					// Prepare the input FList to canonIn opcode
					in.set(FldPoid.getInst(), new Poid(0L));
					in.set(FldLocale.getInst(), canonType);
					
					// Prepare the element of FldStrVals array
					nameInfo = new FList();
					// Data that is not a String throws ClassCastException here, which the outer
					// handler logs and rethrows as a RemoteException.
					nameInfo.set(FldStrVal.getInst(), (String)data);
					in.setElement(FldStrVals.getInst(), 0, nameInfo);
					
					// Make the call through the connection (opcode 293)
					out = ht.callOpcode(293, in);
					nameInfo = out.getElement(FldStrVals.getInst(), 0);
		  			if (nameInfo.get(FldResult.getInst()).intValue() == 0)
		  				ret = nameInfo.get(FldStrVal.getInst());
				}
				catch (EBufException ebe) {
				}
			}

			return ret;
		}
		catch (Exception e) {
			if (DefaultLog.doLog(2))
				DefaultLog.log(this, 2, e);
			throw new RemoteException("error.general", e);
		}
	}
}
