package com.portal.bas.comp;

import com.portal.bas.PClientComponent;
import com.portal.bas.PClientContext;
import com.portal.bas.PComponent;
import com.portal.bas.PComponentImpl;
import com.portal.bas.PModelHandle;
import com.portal.bas.PRemoteComponent;
import com.portal.bas.PViewComponent;
import com.portal.bas.PViewDataChangeEvent;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultSingleSelectionModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SingleSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * JPortal version of Java's JTabbedPane. It adds
 * View/Controller capabilities to its predecessor.
 *
 * @see	com.portal.bas.PClientComponent
 */
public class PIATabbedPane extends JTabbedPane implements
	PViewComponent, Serializable, ChangeListener {

	public static final String SELECTED_INDEX = "selectedIndex";
	
	protected static final String MENU_ITEMS = "menuItems";
	protected static final String MENU_ICONS = "menuIcons";
	protected static final String MENU_TIPS = "menuTips";
	protected static final String MODEL_TYPE = "modelType";
	protected static final String TO_FRONT_PRIORITY = "toFront";
	
	protected transient PComponentImpl mImpl;
	protected transient JPopupMenu mMenu;
	protected transient ImageIcon mMenuIcon;
	/**
	 * -1 means no tab has been given the menu icon yet.
	 */
	protected transient int mLastTab = -1;
	
	protected boolean isTracking;

	// handlers for selecting menu items from pop-up menus
	protected transient MouseHandler mMouse;
	protected transient PopupHandler mPopup;

	/** Constructs an PIATabbedPane with tabs on the top. */
	public PIATabbedPane() {
		this(TOP);
	}

	/**
	 * Constructs an PIATabbedPane with the specified tab placement of
	 * either: TOP, BOTTOM, LEFT, or RIGHT.
	 */
	public PIATabbedPane( int tabPlacement ) {
		super(tabPlacement);

		try {
			mImpl = new PComponentImpl(this);
			mImpl.register();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		addChangeListener(this);
		// The replacement model fires a vetoable "selectedIndex" change before every tab switch.
		// JTabbedPane forwards change events from the new model to its own listeners, so
		// stateChanged still runs after this swap.
		setModel(new SelectionModel(this));

		// pop-up menu for each tab
		mMouse = new MouseHandler(this);
		mPopup = new PopupHandler();

		mMenuIcon = PClientContext.getServices()
			.loadImageIcon( "com/portal/bas/comp/menu.gif" );
	}

	/**
	 * Remotely invoked when component is removed from app.
	 *
	 * @see PRemoteComponent#unregister
	 */
	public void unregister() throws RemoteException {
		mImpl.unregister();
	}

	/**
	 * When we set a model handle to a tabbedpane, we check each panel
	 * against the model type and if its toFront priority is not 0,
	 * we put the handle on that as well. If that panel is the last
	 * tab, it also becomes the selected one.
	 *
	 * @see PRemoteComponent#setModelHandle
	 */
	public void setModelHandle( PModelHandle handle ) throws RemoteException {

		int tC = getTabCount();
		for ( int i = 0; i < tC; i++ ) {
			Component c = getComponentAt(i);
			if ( c instanceof PClientComponent ) {
				PComponent comp = (PClientComponent)c;
				JComponent jc = (JComponent)comp;
				// first check model type
				String type = (String)jc.getClientProperty( MODEL_TYPE );
				// A tab matches when the handle type starts with the tab's model type. With the
				// default "/" from the four-argument addTab, a type such as "/account" matches.
				if ( handle.getType().startsWith(type) ) {
					// check priority
					Integer p = (Integer)jc.getClientProperty(
						TO_FRONT_PRIORITY );
					// if not put to front each time, put the handle
					if ( p.intValue() != 0 ) {
						comp.setModelHandle( handle );
						// if on end, set selection
						if ( i == tC-1 )
							setSelectedComponent( jc );
					}
				}
			}
		}
		// The handle is stored only after the loop. A handleSelection triggered by
		// setSelectedComponent above still reads the previous handle from getModelHandle.
		mImpl.setModelHandle( handle );
	}

	/**
	 * @see PRemoteComponent#getModelHandle
	 */
	public PModelHandle getModelHandle() throws RemoteException {
		return mImpl.getModelHandle();
	}

	public boolean isLight() throws RemoteException {
		return false;
	}

	/**
	 * @see PRemoteComponent#getControllerClassName
	 */
	public String getControllerClassName() throws RemoteException {
		return mImpl.getControllerClassName();
	}

	/** @see PClientComponent#getTools */
	public Vector getTools() {
		// A tab wrapped in a JScrollPane reports the tools of its view. The result is null when
		// that is not a PClientComponent.
		Component c = getSelectedComponent();
		if ( c instanceof JScrollPane ) {
			c = ((JScrollPane)c).getViewport().getView();
		}
		if ( c instanceof PClientComponent ) {
			return ((PClientComponent)c).getTools();
		}
		return null;
	}

	/**
	 * Looks through all PClientComponent's to get tools.
	 */
	public Vector getAllTools() {
		int tC = getTabCount();
		// This never returns null; with no tools it is empty. Scroll panes are not unwrapped here.
		Vector all = new Vector();
		for ( int i = 0; i < tC; i++ ) {
			Component c = getComponentAt(i);
			if ( c instanceof PClientComponent ) {
				Vector v = ((PClientComponent)c).getTools();
				if ( v != null ) {
					for ( Enumeration e = v.elements();
						e.hasMoreElements(); ) {
						all.addElement( e.nextElement() );
					}
				}
			}
		}
		return all;
	}

	/**
	 * @see com.portal.bas.PRemoteComponent#setResourceName
	 */
	public void setResourceName( String name ) {
		mImpl.setResourceName( name );
	}

	/**
	 * @see com.portal.bas.PRemoteComponent#getResourceName
	 */
	public String getResourceName() {
		return mImpl.getResourceName();
	}

	/**
	 * @see com.portal.bas.PComponent#firePropertyChange
	 */
	public void firePropertyChange(String propertyName, Object oldValue,
		Object newValue) {
		super.firePropertyChange( propertyName, oldValue, newValue );
	}

	/**
	 * @see com.portal.bas.PComponent#fireVetoableChange
	 */
	public void fireVetoableChange( String propertyName, Object oldValue,
		Object newValue ) throws PropertyVetoException {

		super.fireVetoableChange( propertyName, oldValue, newValue );
	}
	
	/** @see com.portal.bas.PViewComponent#getRemoteComponent */
	public PRemoteComponent getRemoteComponent() {
	
		return mImpl;
	}

	/**
	 * Implementation of empty method from PComponent.
	 * It does nothing.
	 */
	public void viewDataChange( PViewDataChangeEvent evt )
		throws RemoteException {
	}

	/**
	 * For changes to the current tab selection.
	 */
	public void stateChanged( ChangeEvent evt ) {
		handleSelection();
	}

	/**
	 * Add an enabled tab to the rear of the list. The model type of
	 * the specified component will be "/" and its toFront priority 0.
	 *
	 * @param title The title of the tab to be added.
	 * @param icon A small icon point to by the tab.
	 * @param component The component that will go installed.
	 * @param itemTip The tooltip associated with the tab.
	 */
	public void addTab( String title, Icon icon, JComponent component,
		String itemTip ) {

		addTab( title, icon, component, itemTip, "/", 0 );
	}

	/**
	 * Add an enabled tab to the rear of the list. This one is for a
	 * PIAPanelGroup and is specific.
	 */
	public void addTab( String[] titles, Icon[] icons, PIAPanelGroup grp,
		String[] itemTips, String modelType, int toFront ) {
		
		// The tab shows only the first title, icon and tip. The full arrays are kept as client
		// properties so handleSelection can build the pop-up menu.
		super.addTab( titles[0], icons[0], grp, itemTips[0] );
		((JComponent)grp).putClientProperty( MODEL_TYPE, modelType );
		((JComponent)grp).putClientProperty( TO_FRONT_PRIORITY, new Integer(toFront) );
		((JComponent)grp).putClientProperty( MENU_ITEMS, titles );
		((JComponent)grp).putClientProperty( MENU_ICONS, icons );
		((JComponent)grp).putClientProperty( MENU_TIPS, itemTips );
		
		// add a property change listener on the panel group
		((JComponent)grp).addPropertyChangeListener(
			new PropertyChangeListener() {
				public void propertyChange( PropertyChangeEvent evt ) {
					// When the group shows another panel, the tab title is updated to that panel's
					// name.
					if ( evt.getPropertyName().equals("visiblePanel") ) {
						Component c = (Component)evt.getSource();
						String newName = (String)evt.getNewValue();
						// get tab number for title
						int m = indexOfComponent(c);
						setTitleAt( m, newName );
					}
				}
			}
		);
		
		// This re-runs so the menu icon and any deferred handle apply to the tab that is now
		// selected.
		handleSelection();
	}
	
	
	/**
	 * Add an enabled tab to the rear of the list.
	 *
	 * @param title The title of the tab to be added.
	 * @param icon A small icon point to by the tab.
	 * @param component The component that will go installed.
	 * @param itemTip The tooltip associated with the tab.
	 * @param modelType Type of model to "hook onto".
	 * @param toFront Toggles whether this is to get pushed to
	 *						the forefront or not.
	 */
	public void addTab( String title, Icon icon, JComponent component,
		String itemTip, String modelType, int toFront ) {

		super.addTab( title, icon, component, itemTip );
		(component).putClientProperty( MODEL_TYPE, modelType );
		(component).putClientProperty( TO_FRONT_PRIORITY, new Integer(toFront) );

		handleSelection();
	}

	/**
	 * Adds an enabled tab at the given index.
	 */
	public void insertTab( String title, Icon icon, JComponent component,
		String itemTip, String modelType, int toFront, int index ) {

		// Unlike addTab, this does not call handleSelection.
		super.insertTab( title, icon, component, itemTip, index );
		(component).putClientProperty( MODEL_TYPE, modelType );
		(component).putClientProperty( TO_FRONT_PRIORITY, new Integer(toFront) );
	}

	/**
	 * Method to determine if menu options should be used.
	 */
	void handleSelection() {
	
		// The old menu's listeners are detached first. This keeps the mouse handler registered at
		// most once and stops a stale menu from switching panels.
		if ( mMenu != null ) {
			mMenu.getSelectionModel().removeChangeListener(mPopup);
			removeMouseListener(mMouse);
			mMenu = null;
		}
		// Only the tab whose menu is active carries the menu icon, so it is taken off any
		// other tab and that tab's own icon is put back.
		for ( int i = 0; mMenuIcon != null && i < getTabCount(); i++ ) {
			if ( getIconAt(i) == mMenuIcon ) {
				Icon[] icons = (Icon[])((JComponent)getComponentAt(i)).getClientProperty( MENU_ICONS );
				setIconAt( i, icons != null ? icons[0] : null );
			}
		}
	
		mLastTab = getSelectedIndex();
		JComponent comp = (JComponent)getSelectedComponent();
		if ( comp == null )
			return;
		Object obj = comp.getClientProperty(MENU_ITEMS);
		// Only the PIAPanelGroup addTab sets MENU_ITEMS. That is why PopupHandler can cast the
		// selected component to PIAPanelGroup.
		if ( obj != null ) {
			mMenu = new JPopupMenu();
			String[] menuItems = (String[])obj;
			for ( int i = 0; i < menuItems.length; i++ ) {
				mMenu.add(menuItems[i]);
			}
			mMenu.getSelectionModel().addChangeListener( mPopup );
			addMouseListener(mMouse);
			setIconAt(mLastTab,mMenuIcon);
		}

		// check handle info
		try {
			String type = (String)comp.getClientProperty( MODEL_TYPE );
			PModelHandle h = getModelHandle();
			if ( h != null && h.getType().startsWith(type) ) {
				// check priority
				Integer p = (Integer)comp.getClientProperty(
					TO_FRONT_PRIORITY );
				// This is the deferred delivery for priority-0 tabs skipped by setModelHandle.
				if ( p.intValue() == 0 && comp instanceof PClientComponent ) {
					((PClientComponent)comp).setModelHandle( h );
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Handler for mouse properties.
	 */
	static class MouseHandler extends MouseAdapter {
		private final PIATabbedPane tabbedPane;
		MouseHandler( PIATabbedPane tp ) {
			tabbedPane = tp;
		}
		public void mousePressed( MouseEvent e ) {
			doPopup(e);
		}
		public void mouseReleased( MouseEvent e ) {
			doPopup(e);
		}
		private void doPopup( MouseEvent e ) {
			// The menu opens only for a plain left button. Shift- or Ctrl-clicks fail the exact
			// mask comparison. It is tried on both press and release.
			if ( e.getModifiers() != InputEvent.BUTTON1_MASK )
				return;
			int tab = tabbedPane.getUI().tabForCoordinate(
				tabbedPane, e.getX(), e.getY() );
			// Clicks outside any tab, such as in the content area, are ignored.
			if ( tab == -1 )
				return;
			// mMenu can be null here when this press has just selected a tab without a menu
			// and handleSelection cleared it.
			JPopupMenu menu = tabbedPane.mMenu;
			if ( menu == null )
				return;
			menu.show(
				tabbedPane, e.getX(), e.getY() );
		}
	}

	/**
	 * Handler for tab foreground pop-up.
	 */
	class PopupHandler implements ChangeListener {
		public void stateChanged( ChangeEvent evt ) {
			// get the selection
			int selInd = ((SingleSelectionModel)evt.getSource())
				.getSelectedIndex();
			// get current component
			PIAPanelGroup grp = (PIAPanelGroup)getSelectedComponent();
			// set the visible panel
			grp.setVisiblePanel(
				((String[])((JComponent)grp).getClientProperty( MENU_ITEMS ))[selInd] );
		}
	}

	/**
	 * Extension of single selection model for changing
	 * the tab selection.
	 */
	static class SelectionModel extends DefaultSingleSelectionModel {
		private final PIATabbedPane tabbedPane;
		SelectionModel( PIATabbedPane tp ) {
			tabbedPane = tp;
		}
		/**
		 * Selecting the index that is already selected returns early, so no events fire and the
		 * cursor is not touched.
		 */
		public void setSelectedIndex( int n ) {
			int id = getSelectedIndex();
			if ( id == n )
				return;
			try {
				// set a cursor in the app pane
				PClientContext.getServices().getMainPane().setCursor(
					Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
				// throw a vetoable change prop about first
				tabbedPane.fireVetoableChange( SELECTED_INDEX, new Integer(id),
					new Integer(n) );
				super.setSelectedIndex(n);
				// now fire a prop change to make sense
				tabbedPane.fireAfter( id, n );
			} catch (PropertyVetoException e) {
				return;
			} finally {
				PClientContext.getServices().getMainPane().setCursor(
					Cursor.getDefaultCursor() );
			}
		}
	}
	
	/**
	 * This fires after the model holds the new index, carrying the old and new values.
	 */
	void fireAfter( int prev, int curr ) {
		firePropertyChange( SELECTED_INDEX, new Integer(prev), new Integer(curr) );
	}

}
