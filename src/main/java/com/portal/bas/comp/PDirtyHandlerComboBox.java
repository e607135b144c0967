package com.portal.bas.comp;

import com.portal.bas.PComponentAttributeImpl;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Marks the attribute dirty or clean as the combo box selection changes.
 */
class PDirtyHandlerComboBox implements ItemListener {
    /** The implementation object */
    protected PComponentAttributeImpl mImpl = null;

    /** The combo box we are watching */
    protected JComboBox mCombo = null;

    public PDirtyHandlerComboBox(JComboBox cb, PComponentAttributeImpl impl) {
        mImpl = impl;
        mCombo = cb;
    }

    /**
     *
     * @param evt ItemEvent
     */
    public void itemStateChanged(ItemEvent evt) {
        // Make sure we are checking current value if deselecting or selected
        // otherwise ignore event
        if (evt.getStateChange() == evt.DESELECTED) {
            // A selection change fires DESELECTED for the old item and SELECTED for the new one,
            // so only the second is evaluated.
            return;
        }
        // check to see if removing dirty handlers or staying around for life
        if (!mImpl.isInputTracking()) {
            // Without input tracking the listener removes itself, so only the first change is
            // checked.
            mCombo.removeItemListener(this);
        }

        // See if error need to be reset
        if (mImpl.isError()) {
            mImpl.setError(false);
        }

        // Dirty if the item count differs from the default count, if either the default or the
        // selection is null, or if the selection differs from the default.
        if (mCombo.getItemCount() != mImpl.getDefaultCount()) {
            mImpl.setDirty();
        }
        else if (mImpl.getDefault() == null || mCombo.getSelectedItem() == null) {
            mImpl.setDirty();
        }
        else if (!mImpl.getDefault().equals(mCombo.getSelectedItem())) {
            mImpl.setDirty();
        }
        else {
            mImpl.setClean();
        }
    }
}
