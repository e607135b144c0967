package com.portal.app.comp;

import com.portal.app.util.CustomerValErrorData;

/**
 * Anything that is "saveable", this is PIA's handling of NeedSaving/save()
 */
public interface PSaveable
{
	/**
	 * Saves and returns any validation error data produced.
	 */
	public CustomerValErrorData[] save();
}
