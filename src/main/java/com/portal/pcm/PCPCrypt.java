package com.portal.pcm;

//
// CLASS: PCPCrypt
//
// PURPOSE: 1. Encrypt/decrypt header and packet
//

class PCPCrypt {

	// ////////////////////////////////////////////////////////////////////////////
	//
	// PURPOSE: Encryption types
	//

	final static class Type {

		static final int INVALID = 0;

		static final int NONE = INVALID + 1;

	}

	int getType() {
		return Type.NONE;
	}

	/**
	 * Returns null for every salt, matching type NONE.
	 */
	byte[] getData(byte[] salt) {
		return null;
	}

}
