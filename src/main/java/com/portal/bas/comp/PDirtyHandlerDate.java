package com.portal.bas.comp;

import com.portal.bas.PComponentAttributeImpl;

import javax.swing.text.JTextComponent;

/**
 * Date variant: clean or dirty is decided by the date field's own comparison with its default
 * instead of raw text.
 */
class PDirtyHandlerDate extends PDirtyHandlerText {
    PIADateField mDF = null;

    public PDirtyHandlerDate(PIADateField df, JTextComponent tc, PComponentAttributeImpl impl) {
        super(tc, impl);
        mDF = df;

    }

    /**
     * Inform listener that data has been modified.
     */
    protected void verifyData() {
        // check to see if removing dirty handlers or staying around for life
        if (!mImpl.isInputTracking()) {
            mTC.getDocument().removeDocumentListener(this);
        }
        // See if error need to be reset
        if (mImpl.isError()) {
            // The error is cleared through the date field rather than the attribute object.
            mDF.setError(false);
        }
        // Now check own conditions to determine if modified
        if (mDF.equalToDefault()) {
            mDF.setClean();
        }
        else {
            mImpl.setDirty();
        }
    }
}
