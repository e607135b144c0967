package com.portal.bas.comp;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * A CardLayout sized to the card showing instead of to the largest card, so a group of panels
 * takes the size of the panel that is visible.
 */
public class ResizedCardLayout extends CardLayout
{
    public Dimension preferredLayoutSize(Container parent)
    {
        Component card = visibleCard(parent);
        return (card == null) ? super.preferredLayoutSize(parent) : withInsets(parent, card.getPreferredSize());
    }

    public Dimension minimumLayoutSize(Container parent)
    {
        Component card = visibleCard(parent);
        return (card == null) ? super.minimumLayoutSize(parent) : withInsets(parent, card.getMinimumSize());
    }

    private Component visibleCard(Container parent)
    {
        for (Component c : parent.getComponents())
        {
            if (c.isVisible())
                return c;
        }
        return null;
    }

    private Dimension withInsets(Container parent, Dimension d)
    {
        Insets in = parent.getInsets();
        return new Dimension(d.width + in.left + in.right + getHgap() * 2,
                             d.height + in.top + in.bottom + getVgap() * 2);
    }
}
