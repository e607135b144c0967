// Stand-in for the outside class com.portal.ctrl.ImagePanel (not in the first commit): a JPanel
// that paints a background image, with only the members the library calls.
package com.portal.ctrl;

import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class ImagePanel extends JPanel {

	/** Mode that paints the image once at the top left; any other mode tiles it. */
	public static final int TOP_LEFT = 0;

	protected ImageIcon mImageIcon;
	private int mMode;

	public ImagePanel() {
		this(null, TOP_LEFT);
	}

	public ImagePanel(ImageIcon image, int mode) {
		mImageIcon = image;
		mMode = mode;
	}

	public void setBackgroundImageIcon(ImageIcon image) {
		mImageIcon = image;
		repaint();
	}

	public int getBackgroundImageMode() {
		return mMode;
	}

	public void setBackgroundImageMode(int mode) {
		mMode = mode;
		repaint();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (mImageIcon == null || mImageIcon.getIconWidth() <= 0 || mImageIcon.getIconHeight() <= 0)
			return;
		int w = mImageIcon.getIconWidth(), h = mImageIcon.getIconHeight();
		for (int x = 0; x < getWidth(); x += w) {
			for (int y = 0; y < getHeight(); y += h) {
				mImageIcon.paintIcon(this, g, x, y);
				if (mMode == TOP_LEFT)
					return;
			}
		}
	}
}
