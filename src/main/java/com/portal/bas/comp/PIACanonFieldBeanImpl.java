package com.portal.bas.comp;

import com.portal.pcm.DefaultLog;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalContext;
import com.portal.pcm.fields.FldLocale;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldResult;
import com.portal.pcm.fields.FldStrVal;
import com.portal.pcm.fields.FldStrVals;

import java.rmi.RemoteException;

/*
 * This bean has methods that allow invocation of the canonicalization 
 * C opcode.
 */
public class PIACanonFieldBeanImpl extends PIAFieldBean implements PIACanonFieldBean {

	public PIACanonFieldBeanImpl() throws RemoteException {
	}

	public String canonicalize(String locale, String event) throws RemoteException
	{
		// The input is returned unchanged unless the opcode reports success, including when an
		// EBufException is thrown.
		String canonStr = event;
		try {
			PortalContext ctx = getAppController().getConnection();

			FList in = new FList();
			FList out;
			FList nameInfo = null;

			// Prepare the input FList to canonIn opcode
			in.set(FldPoid.getInst(), new Poid(0L));
			// The locale argument is passed as the opcode's locale, and the string to convert goes
			// in element 0 of the string array.
			in.set(FldLocale.getInst(), locale);

			// Prepare the element of FldStrVals array
			nameInfo = new FList();
			nameInfo.set(FldStrVal.getInst(), event);
			in.setElement(FldStrVals.getInst(), 0, nameInfo);

			// Make the call to the PCM layer (opcode 293)
			out = ctx.opcode(293, in);
			nameInfo = out.getElement(FldStrVals.getInst(), 0);
			// Only result code 0 replaces the text; any other code keeps the original event
			// string.
			if (nameInfo.get(FldResult.getInst()).intValue() == 0)
				canonStr = nameInfo.get(FldStrVal.getInst());
		}
		catch (EBufException ebe) {
		}
		catch (Exception e) {
			if (DefaultLog.doLog(2))
				DefaultLog.log(this, 2, e);
			// Any failure other than EBufException is logged at level 2 and surfaced to the caller
			// as a RemoteException.
			throw new RemoteException("error.general", e);
		}
		return canonStr;
	}
}
