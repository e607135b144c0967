package com.portal.bas.comp;

import com.portal.bas.PComponentAttributeImpl;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Compares the text with the stored default on every insert and remove. Attribute-only changes
 * (changedUpdate) are ignored.
 */
class PDirtyHandlerText implements DocumentListener {
    /** The implementation object */
    PComponentAttributeImpl mImpl = null;

    /** The text component we are watching */
    JTextComponent mTC = null;

    public PDirtyHandlerText(JTextComponent tc, PComponentAttributeImpl impl) {
        mImpl = impl;
        mTC = tc;
    }

    public void insertUpdate(DocumentEvent de) {
        verifyData();
    }

    /**
     * Inform listener that data has been modified.
     */
    public void removeUpdate(DocumentEvent de) {
        verifyData();
    }

    public void changedUpdate(DocumentEvent de) {
        // Do nothing
    }

    /**
    * Inform listener that data has been modified.
    */
    protected void verifyData() {
        // check to see if removing dirty handlers or staying around for life
        if (!mImpl.isInputTracking()) {
            // Without input tracking the listener unregisters after the first edit.
            mTC.getDocument().removeDocumentListener(this);
        }

        // See if error need to be reset
        if (mImpl.isError()) {
            mImpl.setError(false);
        }

        // Now check own conditions to determine if modified
        String def = (String) mImpl.getDefault();
        String cur = mTC.getText();

        // First check if they are both null or empty strings
        if ( (cur == null || cur.length() == 0) && (def == null)) {
            mImpl.setClean();
        }
        // If default and current text are different then it is dirty
        else if (def == null && cur != null) {
            mImpl.setDirty();
        }
        else if (def != null) {
            if (def.equals(cur)) {
                mImpl.setClean();
            }
            else {
                mImpl.setDirty();
            }
        }
    }
}
