package com.portal.bas.comp;

import com.portal.bas.PAppComponent;
import com.portal.bas.PClientComponent;
import com.portal.bas.PClientContext;
import com.portal.bas.PComponent;
import com.portal.bas.PComponentDelegate;
import com.portal.bas.PModelHandle;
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
import java.rmi.Remote;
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

/** <p>The tab pane component, that can host various
  * components that implement both PComponent and the JComponent.
  * </p>
  *
  * <p>PIATabPane has an additional feature for user-defined menus
  * to be attached to tabs.  For instance, a <code>PIAPanelGroup</code>
  * uses this feature to provide an extended tab menu.</p>
  */

public class PIATabPane extends JTabbedPane implements PAppComponent, Serializable, ChangeListener
{
    /** property name fired around selection changes */
    public static final String SELECTED_INDEX = "selectedIndex";

    /** client property that stores tab menu items(String[]) with a JComponent */
    protected static final String MENU_ITEMS = "menuItems";
    
    /** client property that stores tab menu icons(Icon[]) with a JComponent */
    protected static final String MENU_ICONS = "menuIcons";
    
    /** client property that stores tab menu tips(String[]) with a JComponent */
    protected static final String MENU_TIPS = "menuTips";    
   
    /** client property that stores Model Type as String with a JComponent */
    protected static final String MODEL_TYPE = "modelType";

    /** client property that stores the to-front priority as Integer with a JComponent
      */
    protected static final String TO_FRONT_PRIORITY = "toFront";
    
     /** Menu tab arrow icon */
    protected transient ImageIcon mMenuIcon;

    /** Mouse listener that attaches to tabs with menu items. */
    protected transient MouseHandler mMouse;

    /** Menu listener that shows a tab menu. */
    protected transient PopupHandler mPopup;

    /** constructor creates the tab pane and
      * registers its component delegate.
      */
    public PIATabPane()
    {
        this(JTabbedPane.TOP);
    }

    /** constructor creates the tab pane and
      * registers its component delegate.
      */
    public PIATabPane(int placement)
    {
        super(placement);

        // establish the client side component delegate
        try 
        {
            mImpl = new PComponentDelegate(this);
            // A RemoteException is only printed, and construction goes on.
            mImpl.register();
        } 
        catch (RemoteException e)
        {
            e.printStackTrace();
        }

        // handle changes in selection
        addChangeListener(this);

        // add the special selection model
        setModel(new SelectionModel(this));

        // create listeners for user-defined tab menus
        mMouse = new MouseHandler(this);
        mPopup = new PopupHandler();
        
        // Shown on the selected tab whenever that tab carries a menu.
        mMenuIcon  = PClientContext.getServices().loadImageIcon(
            "com/portal/bas/comp/menu.gif"); 
    }

    /** This call must be made by an editor to unregister from naming service. */
    public void unregister() throws RemoteException
    {
        mImpl.unregister();
    }

    /** Set the model handle. */
    public void setModelHandle(PModelHandle modHandle) throws RemoteException
    {
        // a vetoed change leaves the tabs and the controller untouched
        try
        {
            fireVetoableChange("modelHandle", null, modHandle);
        }
        catch (PropertyVetoException ignored)
        {
            return;
        }

        // pass the model to the tab components whose model type matches
        int tabCount = getTabCount();
        for (int i = 0; i < tabCount; i++)
        {
            Component comp = getComponentAt(i);
            if (comp instanceof PClientComponent)
            {
                PComponent pComp = (PClientComponent) comp;
                JComponent curComp = (JComponent) pComp; 
                String modelType = 
                    (String) curComp.getClientProperty(PIATabPane.MODEL_TYPE);
                
                // Only tabs whose model type is a prefix of the model's type and whose priority is
                // non-zero receive the model now; priority-0 tabs get it later in handleSelection
                // when selected. With "/" as the tab type, a model type "/account" matches. Every
                // PClientComponent tab must carry both MODEL_TYPE and TO_FRONT_PRIORITY, as the
                // addTab and insertTab overloads here set.
                if (modHandle.getType().startsWith(modelType) && 
                    ((Integer)curComp.getClientProperty(PIATabPane.TO_FRONT_PRIORITY)).
                    intValue() != 0)
                {
                    pComp.setModelHandle(modHandle);
                    if( i == tabCount - 1 )
                    {
                        // Selecting it runs handleSelection, which hands the model only to
                        // priority-0 tabs, so this tab is not given it twice; at that point the
                        // controller still holds the previous model.
                        setSelectedComponent( curComp );
                    }
                }
            }
        }

        // The model is also kept on this component's controller.
        mImpl.getController().setModel(modHandle);
        firePropertyChange("modelHandle", null, modHandle);

        viewDataChange(null);
    }

    /** Get the model handle **/
    public PModelHandle getModelHandle() throws RemoteException
    {
        return mImpl.getController().getModel();
    }

    /** Is this a light component? **/
    public boolean isLight() throws RemoteException
    {
        return mImpl.isLight();
    }

    /** Get the controller class. */
    public String getControllerClassName() throws RemoteException
    {
        return mImpl.getControllerClassName();
    }

    /** Get the tools of the selected component */
    public Vector getTools()
    {
        Component c = getSelectedComponent();
        // A scroll pane is looked through to its view; getAllTools does not do this.
        if(c instanceof JScrollPane) c = ((JScrollPane)c).getViewport().getView();
      
        if (c instanceof PClientComponent) 
        {
            return ((PClientComponent) c).getTools();
        }
        else
        {
            return null;
        }
    }

    /**
       Get all of the tools from the tabbed pane.
     */
    public Vector getAllTools()
    {
        int tabCount = getTabCount();
        Vector all = new Vector();

        for (int i = 0; i < tabCount; i++)
        {
            Component comp = getComponentAt(i);
            if (comp instanceof PClientComponent)
            {
                Vector vec = ((PClientComponent) comp).getTools();
                // Tabs with null tools are skipped, so the result is never null but may be empty.
                if (vec != null)
                {
                    Enumeration elements = vec.elements();
                    while (elements.hasMoreElements())
                    {
                        all.addElement(elements.nextElement());
                    }
                }
            }
        }    

       return all;
    }

    /** Set the resource name */
    public void setResourceName(String resourceName)
    {
        mImpl.setResourceName(resourceName);
    }

    /** Get the resource name */
    public String getResourceName()
    {
        return mImpl.getResourceName();
    }

    /** Get the remote component */
    public Remote getRemoteComponent() 
    {
        return mImpl.getRemoteComponent();
    }

    /** Not used */
    public void viewDataChange(PViewDataChangeEvent evt) throws RemoteException
    {
    }

    /** Handles selection changes of this tab pane. */
    public void stateChanged(ChangeEvent event)
    {
        handleSelection();
    }

    /** Add a tab without a menu. */
    public void addTab(String title, Icon icon, JComponent component, String tip)
    {
        // Type "/" with priority 0 means the tab receives any model whose type starts with "/",
        // and only when it is selected.
        addTab(title, icon, component, tip, "/", 0);
    }

    /** Add a PIAPanelGroup as a complex tab with a menu. */
    public void addTab(String[] titles, Icon[] icons, PIAPanelGroup component,
        String[] tips, String modelType, int toFrontPriority)
    {
        // The first entries give the initial tab; titles, icons and tips must be non-empty and
        // index-aligned.
        super.addTab(titles[0], icons[0], component, tips[0]);
        ((JComponent) component).putClientProperty(PIATabPane.MODEL_TYPE, modelType);
        ((JComponent) component).putClientProperty(PIATabPane.TO_FRONT_PRIORITY, 
            new Integer(toFrontPriority));
        ((JComponent) component).putClientProperty(PIATabPane.MENU_ITEMS, titles);
        ((JComponent) component).putClientProperty(PIATabPane.MENU_ICONS, icons);
        ((JComponent) component).putClientProperty(PIATabPane.MENU_TIPS, tips);

        component.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent ev)
            {
                // Keeps the tab title in step with the panel the group is showing.
                if(ev.getPropertyName().equals("visiblePanel"))
                {
                    Component src = (Component) ev.getSource();
                    String newTabName = (String) ev.getNewValue();
                    int tabIndx = PIATabPane.this.indexOfComponent(src);
                    PIATabPane.this.setTitleAt(tabIndx, newTabName);
                }
            }
        });

        // The change event fired inside super.addTab comes before the client properties are set,
        // so selection handling is run again to pick up the menu and model type.
        handleSelection();
    }

    public void addTab(String title, Icon icon, JComponent component, String tip, String modelType, int toFrontPriority)
    {
        super.addTab(title, icon, component, tip);
        component.putClientProperty(PIATabPane.MODEL_TYPE, modelType);
        component.putClientProperty(PIATabPane.TO_FRONT_PRIORITY, new Integer(toFrontPriority));
        // Rerun for the same reason as in the menu overload: the properties did not exist when
        // super.addTab fired.
        handleSelection();
    }

    public void insertTab(String title, Icon icon, 
        JComponent component, String tip, String modelType, int toFrontPriority, int index)
    {
        // Unlike addTab, selection handling is not rerun here.
        super.insertTab(title, icon, component, tip, index);
        component.putClientProperty(PIATabPane.MODEL_TYPE, modelType);
        component.putClientProperty(PIATabPane.TO_FRONT_PRIORITY, new Integer(toFrontPriority));
    }

    /** Handle when a selection occurs. */
    void handleSelection()
    {
        // remove if it already exists
        if (mMenu != null)
        {
            mMenu.getSelectionModel().removeChangeListener(mPopup);
            removeMouseListener(mMouse);
            mMenu = null;
        }

        // the menu icon is taken off any other tab and that tab's own icon put back
        for (int i = 0; mMenuIcon != null && i < getTabCount(); i++)
        {
            if (getIconAt(i) == mMenuIcon)
            {
                Icon[] icons = (Icon[]) ((JComponent) getComponentAt(i)).getClientProperty(PIATabPane.MENU_ICONS);
                setIconAt(i, icons != null ? icons[0] : null);
            }
        }

        mLastTab = getSelectedIndex();

        // With no selected tab there is nothing more to handle.
        JComponent comp = (JComponent) getSelectedComponent();
        if (comp == null)
        {
            return;
        }
        Object obj;

        // does it carry a tab menu?
        if ((obj = comp.getClientProperty(PIATabPane.MENU_ITEMS)) != null)
        {
            // create a menu
            mMenu = new JPopupMenu();
            String[] titles = (String[]) obj;
            for (int i = 0; i < titles.length; i++)
            {
                mMenu.add(titles[i]);
            }
            mMenu.getSelectionModel().addChangeListener(mPopup);
            addMouseListener(mMouse);

            // The arrow icon marks the tab that opens a menu.
            setIconAt(mLastTab, mMenuIcon);
        }

        // let this new component know about the currently loaded model
        try
        {        
            String modelType = 
                (String) comp.getClientProperty(PIATabPane.MODEL_TYPE);
            PModelHandle modelHandle = getModelHandle();
            
            // Priority-0 tabs are loaded lazily here, the complement of the non-zero ones served
            // in setModelHandle.
            if (comp instanceof PClientComponent &&
                modelHandle != null && modelHandle.getType().startsWith(modelType) &&
                ((Integer) comp.getClientProperty(PIATabPane.TO_FRONT_PRIORITY)).
                    intValue() == 0)
            {
                ((PClientComponent) comp).setModelHandle(modelHandle);
            }
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
    }

    /** Fire a vetoable change before the selection changes */
    void fireBefore(int oldSelection, int newSelection) throws PropertyVetoException
    {
        fireVetoableChange(PIATabPane.SELECTED_INDEX, 
            new Integer(oldSelection), new Integer(newSelection));
    }

    /** Fire a property change after the selection changed */
    void fireAfter(int oldSelection, int newSelection)
    {
        firePropertyChange(PIATabPane.SELECTED_INDEX, 
            new Integer(oldSelection), new Integer(newSelection));
    }

    /** This class implements a simple menu handler. */
    static class MouseHandler extends MouseAdapter
    {
        /** The tabpane to handle */
        private final PIATabPane tabPane;

        /** Constructor */
        MouseHandler(PIATabPane tabPane)
        {
            this.tabPane = tabPane;
        }  

        public void mousePressed(MouseEvent e)
        {
            doPopup(e);
        }

        public void mouseReleased(MouseEvent e)
        {
            doPopup(e);
        }

        private void doPopup(MouseEvent e)
        {
            // Exact equality means only a plain left click opens the menu; any held modifier key
            // suppresses it.
            if (e.getModifiers() == InputEvent.BUTTON1_MASK)
            {
                // The menu opens only when the point lies on a tab, not on empty tab-strip area.
                if (tabPane.mMenu != null && tabPane.getUI().tabForCoordinate(tabPane, 
                    e.getX(), e.getY()) != -1)
                {
                    // A selection change earlier in the same dispatch may have cleared mMenu.
                    tabPane.mMenu.show(tabPane, e.getX(), e.getY());
                }
            }
        }
    }

    /** This class listens to menu choices 
      * and shows the chosen panel of the selected panel group.
      */
    class PopupHandler implements ChangeListener
    {
        public void stateChanged(ChangeEvent e)
        {
            int selection = 
                ((SingleSelectionModel) e.getSource()).getSelectedIndex();

            String[] titles = (String[]) ((JComponent) PIATabPane.this.getSelectedComponent()).
                getClientProperty(PIATabPane.MENU_ITEMS);
            ((PIAPanelGroup)PIATabPane.this.getSelectedComponent()).
                setVisiblePanel(titles[selection]);
        }
    }

    /** This selection model fires vetoable and property
      * change events around selection changes.
      */
    static class SelectionModel extends DefaultSingleSelectionModel
    {
        /** The tabpane to handle */
        private final PIATabPane tabPane;

        /** Constructor */
        SelectionModel(PIATabPane pane)
        {
            super();
            tabPane = pane;
        }

        /** Set the selection index */
        public void setSelectedIndex(int index)
        {
            int old = getSelectedIndex();
            // Reselecting the current index fires no events and leaves the cursor alone.
            if (old == index) 
                return;

            try
            {
                PClientContext.getServices().getMainPane().setCursor(
                    Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // The vetoable event comes first, so a veto leaves the selection unchanged and
                // suppresses the after-event. super.setSelectedIndex then fires stateChanged,
                // which runs handleSelection between the two events.
                tabPane.fireBefore(old, index);
                super.setSelectedIndex(index);
                tabPane.fireAfter(old, index);
            }
            catch (PropertyVetoException ex) 
            {
                // veto
            }
            finally
            {
                // The wait cursor is always reset, including after a veto.
                PClientContext.getServices().getMainPane().setCursor(
                    Cursor.getDefaultCursor());
            }
        }
    }   

    /** A component delegate */
    protected transient PComponentDelegate mImpl;

    /** The tab menu */
    protected transient JPopupMenu mMenu;

    /** The index of the last selected tab */
    protected transient int mLastTab = -1;

    protected boolean isTracking;
}
