/*
 * A toggle button that stands for one wizard page; PWizardNavigator makes one per page, puts it in
 * its ButtonGroup, and on a click reads getPage() to switch the wizard to that page by name.
 */
package com.portal.app.comp;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.io.Serializable;

import javax.swing.JLabel;
import javax.swing.JToggleButton;

public class PWizardNavigationButton extends JToggleButton implements Serializable
{
    /**
     * Returned by getUIClassID, so the look and feel's UI defaults are looked up under this key
     * rather than the standard toggle button key.
     */
    private static final String uiClassID = "NavigationButtonUI";

    private Color mSelectedFG;
    private Color mSelectedBG;
    /**
     * Null until setPage is called; the navigator sets it right after creating the button.
     */
    private Component page;


    public PWizardNavigationButton()
    {
        super();
        initComp();
    }

    public String getUIClassID()
    {
        return uiClassID;
    }

    public void setPage(Component page)
    {
        this.page = page;
    }

    public Component getPage()
    {
        return page;
    }

    /**
     * comp initialization
     */
    private void initComp()
    {
        // left aligned
        setHorizontalAlignment(JLabel.LEFT);

        // one pixel on every side
        setMargin(new Insets(1, 1, 1, 1));

        // no border
        setBorderPainted(false);

        // foreground color typically is white
        setForeground(Color.white);
    }
}
