// Stand-in for the outside class com.portal.ctrl.ColumnFlowLayout (not in the first commit): lays
// the components out top to bottom, all as wide as the widest one.
package com.portal.ctrl;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class ColumnFlowLayout implements LayoutManager {

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public Dimension preferredLayoutSize(Container parent) {
		Insets in = parent.getInsets();
		Dimension size = new Dimension(0, 0);
		for (Component c : parent.getComponents()) {
			if (!c.isVisible())
				continue;
			Dimension d = c.getPreferredSize();
			size.width = Math.max(size.width, d.width);
			size.height += d.height;
		}
		size.width += in.left + in.right;
		size.height += in.top + in.bottom;
		return size;
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		int width = preferredLayoutSize(parent).width - in.left - in.right;
		int y = in.top;
		for (Component c : parent.getComponents()) {
			if (!c.isVisible())
				continue;
			int h = c.getPreferredSize().height;
			c.setBounds(in.left, y, width, h);
			y += h;
		}
	}
}
