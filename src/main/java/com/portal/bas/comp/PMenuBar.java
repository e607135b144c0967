/*
 * Builds a Swing menu bar from PBASAction objects, placing each action under the dot-separated
 * menu path given by its preferred menu. findMenu resolves that path and creates missing menus,
 * with labels and mnemonics looked up from resources under mResBase. Within a menu, actions with
 * the same tag share one MenuItemData item, which listens to every action's property changes to
 * keep its enabled and check state in step, and which runs each enabled action when clicked. In
 * vertical mode the bar uses a column layout, its menus are PMenu instances that pop out to the
 * right with an arrow, and an optional icon is painted in the lower-right corner. remove detaches
 * actions and drops an item once no actions remain on it.
 */
package com.portal.bas.comp;

import com.portal.bas.PBASAction;
import com.portal.bas.PBASToggleAction;
import com.portal.bas.PClientContext;
import com.portal.bas.PClientServices;
import com.portal.ctrl.ColumnFlowLayout;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.MenuElement;

/**
 * Special menu bar that knows how to add and remove
 * PBASAction's to the menu bar.  There is a fixed relationship
 * between menu names and PBASAction's. Within a menu, each action
 * is keyed by its tag.
 *
 */
public class PMenuBar extends JMenuBar
{
	
	/**
	 * Instantiate a new menu bar containing no menus.
	 */
 	public PMenuBar()
 	{
		// The no-argument form builds a vertical bar; mImageLoading is already true after
		// this(true).
		this(true);
		mImageLoading = true;
	}
 	
 	public PMenuBar(boolean vert)
 	{
 		mVert = vert;
 		// The root node's mMenu stays null; only its mItems map is used.
 		mTopMenus = new MenuData();
	 	mTopMenus.mItems = new Hashtable();
	 	mImageLoading = true;
 		if (vert) {
    		setLayout(new ColumnFlowLayout());
 		}
 	}
	
	public void setIcon(Icon icon) {
		mIcon = icon;
		repaint();
	}

	public Icon getIcon() {
		return mIcon;
	}

	/*
	 * Returns the menu for the dotted menu path, or null if it does not exist.
	 */
	public JMenu getJMenu(String menuNames)
	{		
		// Passing false never creates menus. An empty path resolves to the root, whose mMenu is
		// null, so getJMenu("") returns null.
		MenuData data = findMenu(menuNames, false);
		if (data != null) {
			return data.mMenu;
		}
		return null;
	}	
	
	/**
	 * Whether action icons are loaded into the menu items.
	 * If set to false, actions including images will not show them.
	 */
	public void setImageLoading(boolean b)
	{
		mImageLoading = b;
	}
			
	/**
	 * Add the specific action to the appropriate menu.
	 * @param pa the action to add
	 */
	public void add(PBASAction pa)
	{
		String mh = pa.getPreferredMenu();
		// Actions with no preferred menu are ignored.
		if (mh == null || mh.length() == 0) {
			return;
		}
		
		MenuData md = findMenu(mh, true);
		// A second action with the same tag in the same menu reuses the existing item, so the
		// label, icons and keys come from the first action only.
		MenuItemData child = (MenuItemData)md.mItems.get(pa.getTag());
		if (child == null) {
			child = new MenuItemData();
			Icon icon = null;
			if (mImageLoading) {
				icon = (Icon)pa.getValue("SmallIcon");
			}
			String name   = (String)pa.getValue("Name");
			String shortname = (String)pa.getValue("ShortDescription");
			KeyStroke ks        = (KeyStroke)pa.getValue("accelerator");
			String  mnemonic   = (String)pa.getValue("mnemonic");
			
			// The icon is null when image loading is off or the action has no SmallIcon; toggle
			// actions get a check box item starting in the action's current state.
			if (icon == null) {
				if (pa instanceof PBASToggleAction) {
					child.mMenu = new JCheckBoxMenuItem(name);
					((JCheckBoxMenuItem)child.mMenu).setState(((PBASToggleAction)pa).getState());
				} else {
					child.mMenu = new JMenuItem(name);
				}
			} else {
				if (pa instanceof PBASToggleAction) {
					child.mMenu = new JCheckBoxMenuItem(name, icon);
					((JCheckBoxMenuItem)child.mMenu).setState(((PBASToggleAction)pa).getState());
				} else {
					child.mMenu = new JMenuItem(name, icon);
				}
			}				
			
			if (ks != null) {
				child.mMenu.setAccelerator(ks);
			}
			
			if(mnemonic != null) {
				// Only the first character of the mnemonic string is used.
				child.mMenu.setMnemonic(mnemonic.charAt(0));
			}
			
			KeyStroke mnemKey = null;
				
			// Setup the pluggable look and feel
            Icon dicon = null;
            if((dicon = (Icon)pa.getValue("disabledIcon"))!=null)
				child.mMenu.setDisabledIcon(dicon);
			Icon sicon = null;
            if((sicon = (Icon)pa.getValue("selectedIcon"))!=null)
				child.mMenu.setSelectedIcon(sicon);
			Icon rolloverIcon = null;
			if((rolloverIcon = (Icon)pa.getValue("rolloverIcon"))!=null)
				child.mMenu.setRolloverIcon(rolloverIcon);
			Icon pressedIcon = null;
			if((pressedIcon = (Icon)pa.getValue("pressedIcon"))!=null)
				child.mMenu.setPressedIcon(pressedIcon);
			Icon disabledSelectedIcon = null;
			if((disabledSelectedIcon = (Icon)pa.getValue("disabledSelectedIcon"))!=null)
				child.mMenu.setDisabledSelectedIcon(disabledSelectedIcon);
			Icon rolloverSelectedIcon = null;
			if((rolloverSelectedIcon = (Icon)pa.getValue("rolloverSelectedIcon"))!=null)
				child.mMenu.setRolloverSelectedIcon(rolloverSelectedIcon);
			
			child.mMenu.setHorizontalTextPosition(child.mMenu.RIGHT);
			child.mMenu.setVerticalTextPosition(child.mMenu.CENTER);
			child.mMenu.setEnabled(pa.isEnabled());
			// One listener per item handles clicks for all actions sharing the tag.
			child.mMenu.addActionListener(child);
			pa.setActionHelpOn(child.mMenu);
			child.mItems = new Vector();
			md.mItems.put(pa.getTag(), child);
			md.mMenu.add(child.mMenu);
		}
		
		// Runs for new and existing items, so each action with this tag is run on click and
		// watched for enabled and state changes.
		child.mItems.addElement(pa);
		pa.addPropertyChangeListener(child);
	}


    public void paint(Graphics g) {
		// The icon is painted after the bar and its menus, so it draws on top of them.
		super.paint(g);

		// For example, in a 120-pixel-wide bar with a 32x32 icon, the icon is painted at x 88 and
		// y equal to the height minus 34.
		if (mVert && mIcon != null) {
			Dimension d = getSize();
			int x = d.width - mIcon.getIconWidth();
			int y = d.height - mIcon.getIconHeight() - 2;
			mIcon.paintIcon(this, g, x, y);
		}
	}

	/**
	 * Remove an action from the correct menu.
	 * @param pa the action to remove
	 */
	public void remove(PBASAction pa)
	{
		String menuName = pa.getPreferredMenu();
		if (menuName == null) return;
	
		MenuData md = findMenu(menuName, false);
		if (md != null) {
			MenuItemData menuItem = (MenuItemData)md.mItems.get(pa.getTag());
			if (menuItem != null) {
				// The property listener is removed only if the action was in the list; the item
				// leaves the menu and the map once its last action is gone, but emptied parent
				// menus stay.
				if (menuItem.mItems.removeElement(pa)) {
					pa.removePropertyChangeListener(menuItem);
				}
				if (menuItem.mItems.size() == 0) {
					md.mMenu.remove(menuItem.mMenu);
					md.mItems.remove(pa.getTag());
				}
			}
		}
	}
	
	/**
	 * Enables or disables each top-level menu; super.setEnabled is not called, so the bar's own
	 * enabled flag is unchanged.
	 */
	public void setEnabled(boolean enabled) {
		MenuElement[] elements = getSubElements();
		for (MenuElement element: elements) {
			element.getComponent().setEnabled(enabled);
		}
	}
	
	/**
	 * For "File.Export", "File" is looked up in the root map, then "Export" in File's map. A
	 * missing level is created with its resource label (or the token itself), an optional resource
	 * mnemonic, and added to the current parent: the bar at the first level, then the enclosing
	 * menu. Submenus and items share a menu's mItems map, so a tag must not equal a submenu token.
	 */
	MenuData findMenu(String menuName, boolean createIfNeeded)
	{
		PClientServices s = PClientContext.getServices();
		StringTokenizer tok = new StringTokenizer(menuName, ".");
		MenuData md = mTopMenus;
		Container parent = this;
		while (tok.hasMoreTokens()) {
			String mh = tok.nextToken();
			MenuData next = (MenuData)md.mItems.get(mh);
			if (next == null) {
				if (!createIfNeeded) return null;
				String name = s.getResource(mResBase, mh);
				if (name == null) {
					name = mh;
				}
				String mnemonic = s.getResource(mResBase, mh + ".mnemonic");
				next = new MenuData();
				if (mVert) {
					next.mMenu = new PMenu(this, name);
				} else {
					next.mMenu = new JMenu(name);
					// Horizontal menus take their colors from the look-and-feel keys
					// Application.background and MenuBar.foreground.
					LookAndFeel.installColors(next.mMenu, "Application.background", "MenuBar.foreground");
				}
				if (mnemonic != null) {
					next.mMenu.setMnemonic(mnemonic.charAt(0));
				}
				next.mItems = new Hashtable();
				md.mItems.put(mh, next);
				parent.add(next.mMenu);
			}
			// The parent advances so the next level is added inside this menu.
			parent = next.mMenu;
			md = next;
		}

		return md;
	}

	/**
	 * The resource base of this object.
	 */
	public void setResourceBase(String b)
	{
		mResBase = b;
	}

 	public String getResourceBase()
 	{
	 	return mResBase;
	}

	/**
	 * add the list of PBASAction's to this menu bar
	 */
 	public void add(Vector v)
	{
	 	Enumeration e = v.elements();
	 	while (e.hasMoreElements()) {
		 	add((PBASAction)e.nextElement());
	 	}
	}

	/**
	 * remove the list of PBASActions from this menu bar
	 */
 	public void remove(Vector v)
	{
	 	Enumeration e = v.elements();
	 	while (e.hasMoreElements()) {
		 	remove((PBASAction)e.nextElement());
		}
	}

	/**
	 * Menu node: mItems maps path tokens to submenu MenuData and action tags to MenuItemData.
	 */
	class MenuData
	{
		JMenu	mMenu;
		Hashtable mItems;
	}

	class MenuItemData implements ActionListener, PropertyChangeListener
	{
		JMenuItem mMenu;
		Vector	mItems;

		// If there are no enabled actions then the menu should be disabled.
		public void propertyChange(PropertyChangeEvent event)
		{
			String pname = event.getPropertyName();
			// The item is enabled if any of its actions is; with one disabled and one enabled
			// action it stays enabled. The state branch casts to JCheckBoxMenuItem, which holds
			// only for items built for toggle actions.
			if (pname.equals("enabled")) {
				boolean disabled = true;
				Enumeration e = mItems.elements();
				while (e.hasMoreElements()) {
					PBASAction pa = (PBASAction)e.nextElement();
					if (pa.isEnabled()) {
						disabled = false;
						break;
					}
				}
				mMenu.setEnabled(!disabled);
			} else if (pname.equals("state")) {
				Boolean b = (Boolean)event.getNewValue();
				((JCheckBoxMenuItem)mMenu).setState(b.booleanValue());
			}
				
		}

		/**
		 * Enabled actions run in list order; the first exception is shown, falling back to the
		 * error.action resource when its message is empty, and the remaining actions are skipped.
		 */
		public void actionPerformed(ActionEvent e)
		{
			Enumeration ee = mItems.elements();
			while (ee.hasMoreElements()) {
				PBASAction pa = (PBASAction)ee.nextElement();
				try {
					if (pa.isEnabled()) {
						pa.actionPerformed(e);
					}
				
				} catch (Exception ex) {
					ex.printStackTrace();
					String msg = ex.getMessage();
					if (msg == null || msg.length() == 0) {
						msg = PClientContext.getServices().getResource(mResBase, "error.action");
					}
					PClientServices s = PClientContext.getServices();
					s.errorMsg(s.getMainPane(), msg, pa.getHelpID(), false);
					break;
				}
			}
		}
	}

    /**
     * Submenu for vertical bars that opens its popup beside itself and draws a right-pointing
     * arrow.
     */
    static class PMenu extends JMenu {
		PMenuBar menuBar;
		Icon arrowIcon;
		Rectangle arrowIconRect;

		public PMenu(PMenuBar mb, String name) {
			super(name);
			menuBar = mb;
			arrowIcon = null;
		}

		public Dimension getPreferredSize() {
			// The width grows by the arrow's width and the height is at least the arrow's height;
			// the icon is loaded on first use from rmenu.gif next to this class.
			Dimension size = super.getPreferredSize();
			if (arrowIcon == null) {
				loadIcon();
			}
			size.width += arrowIcon.getIconWidth();
			size.height = Math.max(size.height, arrowIcon.getIconHeight());
			return size;
		}

		private void loadIcon() {
			arrowIcon = PClientContext.getServices().loadImageIcon(getClass().getResource("rmenu.gif"));
		}

		/**
		 * Override paintComponent() to render menu's with an arrow to
		 * the right.
		 */
		protected void paintComponent(Graphics g) {

			super.paintComponent(g);

			/* Draw right pointing arrow */
			if( arrowIcon == null ) {
				loadIcon();
			}
			// The arrow position is computed once, at first paint, and not updated on resize; for
			// a 100x20 menu with an 8x8 arrow it is at x 90, y 6.
			if (arrowIconRect == null) {
				Dimension size = getSize();			// Size of this menu
				int xMargin = 2;
				int armLength = arrowIcon.getIconWidth();
				int armHeight = arrowIcon.getIconHeight();
				int xArm0 = size.width - armLength - xMargin;
				int yArm0 = (size.height - armHeight) / 2;
				arrowIconRect = new Rectangle(xArm0, yArm0, armLength, armHeight);
			}

			g.setColor(getForeground());
			arrowIcon.paintIcon(this, g, arrowIconRect.x, arrowIconRect.y);
		}


		public void setPopupMenuVisible(boolean b) {
			boolean isVisible = isPopupMenuVisible();
	
			// Disabled menus ignore the request. Otherwise the popup opens at the menu's own width
			// and y 0, to the right of the menu, and is hidden in every other case.
			if (! isEnabled())
				return;
	
			JPopupMenu popupMenu = getPopupMenu();
			int x = 0;
			int y = 0;
			
			if (b != isVisible) {
				if (b == true && isShowing()) {
					popupMenu.show(this, getSize().width, 0);
				} else {
					popupMenu.setVisible(false);
				}
			}
		}   
    }

								// menu name to MenuData
	private MenuData mTopMenus;
	/**
	 * Resource base used for menu labels, menu mnemonics and the error.action fallback message.
	 */
	private String   mResBase;
	private boolean	 mVert;
	private boolean  mImageLoading;
	private Icon	 mIcon;
}
