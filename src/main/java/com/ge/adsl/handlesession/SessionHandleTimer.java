/*
 * Timer whose periodic step runs the base step with printing off, then prints and clears the start
 * and stop record counters.
 */
package com.ge.adsl.handlesession;

import com.ge.adsl.handle.HandleTimer;

public class SessionHandleTimer extends HandleTimer {

	/*
	 * 定时输出并清零处理计数
	 */
	@Override
	public void runItem( boolean bPrint ) {
		super.runItem( false );
		
		System.out.println("\tHandleStartPerXX\t"+SessionStartOpcodeHandle.objStartPer.clear());
		System.out.println("\tHandleStopPerXX\t\t"+SessionStopOpcodeHandle.objStopPer.clear());
		System.out.println( "----------------------------------------" );
	}
	
}
