package com.portal.bas;

import com.portal.pcm.DefaultLog;
import com.portal.pcm.PortalContext;

import java.io.Serializable;
import java.rmi.RemoteException;

public class PControllerBaseImpl implements PControllerBaseBean, Serializable
{
	// instance members
	private PClientServices mServices;
	
	/**
	 * Logs the creation of the implementation.
	 */
	public PControllerBaseImpl()
	{
		if (DefaultLog.doLog(8))
		{
			DefaultLog.log(8, "Creating ControllerBaseBean Implementation:" + this.getClass().getName());
		}
	}
	
	public void setCustomServices(PClientServices services)
	{
		mServices = services;
	}
	
	
	/**
	 * @exclude
	 * Utility function for getting the context from the
	 * client services.  A RemoteException is thrown if no
	 * valid context is available.
	 */
	protected PortalContext getContext() throws RemoteException
	{
		// Falls back to the shared client services when none were set, or after
		// setCustomServices(null).
		if(mServices == null)
			mServices = PClientContext.getServices();
		
		PortalContext ctx = mServices.getContext();
		if (ctx == null)
		{
			if (DefaultLog.doLog(2))
				DefaultLog.log(this, 2,
					"Could not get a valid context"
					);
			// The message starts with "error.", so PComponentImpl.viewDataChange would use it as a
			// resource key.
			throw new RemoteException("error.infranet");
		}
		return ctx; 
	}
	
	/**
	 * @exclude
	 */
	protected void releaseContext(PortalContext ctx) throws RemoteException
	{
		if(mServices == null)
			mServices = PClientContext.getServices();
		// Uses the same services as getContext() when none were set.
		mServices.releaseContext(ctx);
	}
	
}
