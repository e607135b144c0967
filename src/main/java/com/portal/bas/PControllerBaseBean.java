package com.portal.bas;

import java.rmi.Remote;

/**
 * Template for Base Controller
 *
 */

public interface PControllerBaseBean extends Remote
{
	/**
	 * Set the customized services for this instance
	 */
	public void setCustomServices(PClientServices services);	
}
