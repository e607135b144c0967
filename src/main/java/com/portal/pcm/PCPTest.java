/*
 * Exercises a connection by hand: it builds a login FList with a service poid, a connect string of
 * the form "ip host port" and login fields, opens a PortalContext with it, reads the service
 * object with READ_OBJ and prints both FLists.
 */
package com.portal.pcm;

import com.portal.pcm.fields.FldCmPtr;
import com.portal.pcm.fields.FldLogin;
import com.portal.pcm.fields.FldPasswdClear;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldType;

public class PCPTest {

	public static void main(String[] args) {
	
		FList alogFlist = new FList();
		Poid login = new Poid(1, 1, "/service/pcm_client");
		alogFlist.set(FldPoid.getInst(), login);

		// Host and port fall back to their defaults independently, so a single argument sets only
		// the host.
		String connectstring = new StringBuffer()
			.append("ip ")
			.append(args.length > 0 ? args[0] : "cmhost.example")
			.append(" ")
			.append(args.length > 1 ? args[1] : "54960")
			.toString();
		alogFlist.set(FldCmPtr.getInst(), connectstring);
		alogFlist.set(FldType.getInst(), 1);

		alogFlist.set(FldLogin.getInst(), "root");
		alogFlist.set(FldPasswdClear.getInst(), "password");

		System.out.println(alogFlist);
		System.out.println(" ");
		
		try
		{
			PortalContext c = new PortalContext (alogFlist);
			try
			{

			FList retFlist = c.opcode(PortalOp.READ_OBJ, 0, alogFlist);

			System.out.println(" ");
			System.out.println("Read Service Object:");
		
			System.out.println(retFlist);

			}
			finally
			{
				// The context is closed even when the read throws, and an EBufException from
				// either opening or reading is printed.
				c.close(true);
			}
		}
		catch (EBufException ex)
		{
			System.out.println(ex);
		}
	}
}
