package com.portal.pcm;

/**
 * Internal representation of a Signature data structure. You should
 * not need to manipulate these.
 */
class PCPSignature {
	/**
	 * Provides a container for signature types.
	 */
	static final class Type {
	    /**
	     * Invalid signature.
	     */
		static final int INVALID        =    0;
	    /**
	     * Unused signature.
	     */
		static final int NONE           =    1;
	}

	/**
	 * Fixed size of the signature data.
	 */
	static int getSize() {
		return 0;
	}

    /**
     * Gets the size of the value for padding and alignment.
     */
	static int getPadSize() {
		return PAD_SIZE;
	}

    /**
     * Gets the signature type.  This should be one of {@link Type}.
     */
	int getType() {
		return Type.NONE;
	}

    /**
     * Get the signature data.
     */
	byte[] getData(byte[] hdr) {
		return null;
	}

	static final int PAD_SIZE = 8;

}
