// Stand-in for the outside class com.portal.ctrl.Link (not in the first commit): a label drawn as an
// underlined link in its own link color. Only the members the library calls.
package com.portal.ctrl;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class Link extends JLabel {

	private Color mLinkColor = Color.blue;

	public Color getLinkColor() {
		return mLinkColor;
	}

	public void setLinkColor(Color c) {
		mLinkColor = c;
		repaint();
	}

	protected void paintComponent(Graphics g) {
		if (isOpaque()) {
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		String s = getText();
		if (s == null || s.length() == 0)
			return;
		g.setFont(getFont());
		FontMetrics fm = g.getFontMetrics();
		Insets in = getInsets();
		int w = fm.stringWidth(s);
		int x = in.left;
		int align = getHorizontalAlignment();
		if (align == SwingConstants.RIGHT || align == SwingConstants.TRAILING)
			x = getWidth() - in.right - w;
		else if (align == SwingConstants.CENTER)
			x = (getWidth() - w) / 2;
		int y = (getHeight() + fm.getAscent() - fm.getDescent()) / 2;
		g.setColor(mLinkColor);
		g.drawString(s, x, y);
		g.drawLine(x, y + 1, x + w, y + 1);
	}
}
