/*
 * Offline dispatcher variant that hands its records to StopOpcodeHandle74 workers instead.
 */
package com.ge.adsl.handlesession;

public class SessionStopOpcodeHandle74 extends SessionStopOpcodeHandle {

	@Override
	public OpcodeHandle getOpcodeHandle() {
		return new StopOpcodeHandle74();
	}
}
