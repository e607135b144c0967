/*
 * Online dispatcher variant that hands its records to StartOpcodeHandle74 workers instead.
 */
package com.ge.adsl.handlesession;

public class SessionStartOpcodeHandle74 extends SessionStartOpcodeHandle {

	@Override
	public OpcodeHandle getOpcodeHandle() {
		return new StartOpcodeHandle74();
	}
}
