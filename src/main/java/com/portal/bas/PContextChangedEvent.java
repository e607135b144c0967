/*
 * EventObject carrying an int reason, meant to be one of the six constants 0 to 5, plus optional
 * data that stays null when the two-argument constructor is used.
 */
package com.portal.bas;

import java.util.EventObject;

public class PContextChangedEvent extends EventObject
{
	public static final int PANEL_TO_TOP = 0;

	public static final int PANEL_WAS_ON_TOP = 1;

	public static final int OK_TO_EXIT = 2;

	public static final int APPLET_START = 3;

	public static final int APPLET_STOP = 4;

	public static final int PANEL_SIZE_CHANGED = 5;

	/**
	 * Stored unchecked, so any int is accepted, not only the constants.
	 */
	private int mReason;
	private Object mData;

	public PContextChangedEvent(Object source, int reason)
	{
		super(source);
		mReason = reason;
	}
	
	public PContextChangedEvent(Object source, int reason, Object data)
	{
		this(source, reason);
		mData = data;
	}

	public int getReason()
	{
		return mReason;
	}

	public Object getData()
	{
		return mData;
	}
}
