package com.portal.app.comp;

import com.portal.bas.PIASelectionListener;
import com.portal.bas.comp.PIASpecSpreadSheet;

/**
 * This interface is used to describe a component that is the 
 * receiver of a PSearchInfoListener msg.
 */
public interface PSearchConsumer 
{
    public void addIASelectionListener(PIASelectionListener l);
    public void removeIASelectionListener(PIASelectionListener l);
    /**
     * Implementations may return null, as PIASearchResultsPanel does.
     */
    public PIASpecSpreadSheet getSpreadSheet();
}
