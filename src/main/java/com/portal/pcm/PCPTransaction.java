/*
 * Tracks the state and kind of one transaction and turns them into PCP flag bits. onOpen moves
 * NONE to OPENING, onCommit and onAbort move any active state to COMMITTING or ABORTING, and
 * onImplicit marks a single-operation transaction. onOpDone then settles OPENING into OPEN and the
 * other pending states back to NONE, while onError drops any pending state to NONE. An OPEN
 * transaction is left unchanged by both onOpDone and onError.
 */
package com.portal.pcm;

class PCPTransaction
{
    static final class State
    {
    	static final int NONE			= 0;
        static final int OPENING		= 1;
        static final int OPEN			= 2;
        static final int COMMITTING		= 3;
        static final int ABORTING		= 4;
        static final int SINGLE			= 5;
	}
	
    static final class Type
    {
        static final int READONLY	= 0;
        static final int READWRITE	= 8;
        static final int LOCKED		= 24;
	}

    /**
     * Known types map to their own value, and anything else maps to 0, the read-only value.
     */
    static int transTypeAsPCPFlag (PCPTransaction trans)
    {
    	switch (trans.getType())
    	{
    		case Type.READONLY: return 0;
    		case Type.READWRITE: return 8;
    		case Type.LOCKED: return 24;
    		default: return 0;
    	}
    }
    
    /**
     * Only a transaction that is still being opened sets flag 4.
     */
    static int transStateAsPCPFlag (PCPTransaction trans)
    {
    	switch (trans.getState())
    	{
    		case State.OPENING: return 4;
    		default: return 0;
    	}
    }
    
	boolean isReadOnly()	{ return m_type == Type.READONLY; }

	/**
	 * This is a bit test, so LOCKED (24, which contains bit 8) also counts as read-write.
	 */
	boolean isReadWrite()	{ return (m_type & Type.READWRITE) != 0; }

	boolean isLockedWrite()	{ return m_type == Type.LOCKED; }

	int getState()			{ return m_state; }
	
	int getType()			{ return m_type; }
	
    String toTransTypeString ()
    {
    	// Lock is tested before rw because a locked type also passes isReadWrite.
    	if (isReadOnly()) return "ro";
    	if (isLockedWrite()) return "lock";
    	if (isReadWrite()) return "rw";
    	
    	return "unk";
    }
    
    void onOpen (int transType, FList transFlist)
    	throws EBufException
    {
		// Opening is refused unless no transaction is active, and that includes one that is
		// already OPEN.
		if (m_state != State.NONE)
		{
			throw new EBufException (2
								  , 37
								  , 0
								  , 0, 0, 0
								  , "PCPConnection.java");
		}
		
		m_state = State.OPENING;
		m_flist = transFlist;
		m_type = transType;

		PCPDebug.println(2048, "DDD opening trans of type " + toTransTypeString());
    }
    
    void onCommit ()
    	throws EBufException
    {
		// Commit is refused only when nothing is active, so it is accepted from any other state,
		// OPEN and OPENING included.
		if (m_state == State.NONE)
		{
			throw new EBufException (2
								  , 38
								  , 0
								  , 0, 0, 0
								  , "PCPConnection.java");
		}
		
		m_state = State.COMMITTING;

		PCPDebug.println(2048, "DDD committing trans of type " + toTransTypeString());
    }
    
    void onAbort ()
    	throws EBufException
    {
		// Same check as onCommit: abort is accepted from any state but NONE.
		if (m_state == State.NONE)
		{
			throw new EBufException (2
								  , 38
								  , 0
								  , 0, 0, 0
								  , "PCPConnection.java");
		}
		
		m_state = State.ABORTING;

		PCPDebug.println(2048, "DDD aborting trans of type " + toTransTypeString());
    }
    
    void onImplicit (int transType)
    {
		// Sets the state without checking the current one, so it can replace an active
		// transaction's state.
		m_state = State.SINGLE;
		m_type = transType;

		PCPDebug.println(2048, "DDD implicit trans of type " + toTransTypeString());
    }
    
    void onOpDone ()
    {
    	String oper;
    	
		// Completes the pending step: an open becomes OPEN, while a commit, abort or implicit
		// operation ends the transaction.
		switch (m_state)
		{
    		case State.OPENING:
    			oper = "open";
    			m_state = State.OPEN;
    			break;
			case State.COMMITTING:
    			oper = "commit";
				m_state = State.NONE;
				break;
			case State.ABORTING:
    			oper = "abort";
				m_state = State.NONE;
				break;
			case State.SINGLE:
    			oper = "implicit";
				m_state = State.NONE;
				break;
			default:
				oper = "UNK";
				break;
		}
    	
		PCPDebug.println(2048, "DDD " + "trans " + oper + " done of type " + toTransTypeString());
    }

    void onError ()
    {
    	String oper;
    	
		// Unlike onOpDone, a failed open returns to NONE instead of OPEN.
		switch (m_state)
		{
    		case State.OPENING:
    			oper = "open";
    			m_state = State.NONE;
    			break;
			case State.COMMITTING:
    			oper = "commit";
				m_state = State.NONE;
				break;
			case State.ABORTING:
    			oper = "abort";
				m_state = State.NONE;
				break;
			case State.SINGLE:
    			oper = "implicit";
				m_state = State.NONE;
				break;
			default:
				oper = "UNK";
				break;
		}
    	
		PCPDebug.println(2048, "DDD ERR trans " + oper + " not done of type " + toTransTypeString());
    }

    FList getTransFlist()	{ return m_flist; }
    
    private FList m_flist;
    
    private int m_type;
    private int m_state;
}
