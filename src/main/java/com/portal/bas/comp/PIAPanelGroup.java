/*
 * Keeps named panels stacked in a card layout and shows one at a time. Panels are either added
 * ready-made or declared by class name and created on first display. Three parallel arrays share
 * indexes, with lastAvail counting the used slots. setVisiblePanel is the central path: it checks
 * the index, has validateComponent create the panel if needed, switches the card, re-lays out the
 * nearest enclosing JScrollPane and fires a visiblePanel property change. Removal shifts the
 * arrays left, and the lookup methods scan them in order.
 */
package com.portal.bas.comp;

import com.portal.bas.PAppComponent;
import com.portal.bas.PClientComponent;
import com.portal.bas.PClientContext;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.LayoutManager;
import java.rmi.RemoteException;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * This is a convenience container for JPanels used in multiple panel templated screens. It
 * internally uses a CardLayout and provides methods to specify the panels to be
 * instantiated along with method to instantiate them lazily.
 */
public class PIAPanelGroup extends PIAPanel {
    /**
     * Same instance the constructor installs, kept typed so show() can be called without casting
     * getLayout().
     */
    protected transient ResizedCardLayout cardLayout;
    /**
     * mNames, mComponents and mClasses are parallel: slot i holds a panel's card name, its
     * instance (null until created for lazily declared panels) and its class name.
     */
    protected String[]   mNames;
    protected Component[] mComponents;
    protected String[]   mClasses;
    private boolean scrollerInitialized;
    /**
     * Count of used slots and the next free one; index checks in setVisiblePanel and
     * getComponentAt use it, not the array length.
     */
    private int lastAvail;
    private int visibleIndex;
    /**
     * Nearest enclosing JScrollPane, searched for once; scrollerInitialized stops the search from
     * repeating when none exists.
     */
    private Component mScroller; //Container
    
    public PIAPanelGroup(){
        super();
        // super.setLayout is required here because this class's own setLayout ignores its
        // argument.
        super.setLayout(new ResizedCardLayout());
        cardLayout = (ResizedCardLayout)getLayout();
        scrollerInitialized = false;
    }

    public String getControllerClassName() throws RemoteException {
        return "com.portal.bas.comp.PIAPanelController";
    }
    
    
  /*======== Overriding Container methods ============================================*/
    
    /**
     * Always use defualt Layout Manager.
     */
    public void setLayout(LayoutManager mgr){
        // ignored so that the card layout set in the constructor stays in place
        return;
    }    
    
    /**
     * Sets opaqueness of all its children also.
     */
    public void setOpaque(boolean val){
        super.setOpaque(val);

        // Passes the flag to the entries of the inherited mIAList that are Swing components; other
        // entries are skipped.
        if (mIAList != null) {
            for (Iterator i = mIAList.iterator(); i.hasNext();) {
                PClientComponent area = (PClientComponent) i.next();
                if(area instanceof JComponent){
                    ((JComponent)area).setOpaque(val);
                }
            }
        }
    }
    
    /**
     * Adds a panel to the group under the given name.
     */
    public Component add(String name, Component comp) {
        // Arrays start with 10 slots and grow by 10 when full; for example, the 11th add copies 10
        // entries into arrays of 20.
        if (mNames == null) {
            mNames = new String[10];
            mComponents = new Component[10];
            lastAvail = 0;
        } else if (lastAvail == mNames.length) {
            String[] foo = new String[mNames.length + 10];
            System.arraycopy(mNames, 0, foo, 0, mNames.length);
            mNames = foo;

            Component[] bar = new Component[mNames.length];
            System.arraycopy(mComponents, 0, bar, 0, mComponents.length);
            mComponents = bar;
        }
        
        mNames[lastAvail] = name;
        mComponents[lastAvail] = comp;
        lastAvail++;
        
        comp.setName(name);
        // Registers the component with the card layout under its name, which is the key that
        // show() later looks up.
        add(comp, name);
        return comp;
    }

    /**
     * Adds a panel to the group under its component name.
     */
    public Component add(Component comp) {
        // The component's own name becomes its card name.
        return add(comp.getName(), comp);
    }
    
    public void add(String[] names, Component[] comps) {
        if (names.length != comps.length) {
            throw new IllegalArgumentException();
        }
        // Replaces the earlier bookkeeping with the given arrays and shows the first panel; empty
        // arrays make setVisiblePanel(0) throw IndexOutOfBoundsException.
        mNames = names;
        mComponents = comps;
        for (int ix = 0; ix < comps.length; ix++) {
            add(comps[ix], names[ix]);
        }
        lastAvail = names.length;
        setVisiblePanel(0);
    }
    
    public void add(String[] names, String[] classes) {
        if (names.length != classes.length) {
            throw new IllegalArgumentException();
        }
        // Declares panels without creating them: each component slot stays null until
        // validateComponent builds it from the matching class name, and showing index 0 here
        // creates the first one.
        mNames = names;
        mClasses = classes;
        mComponents = new Component[mNames.length];
        lastAvail = mNames.length;
        setVisiblePanel(0);
    }
    
    public void unregister() throws RemoteException {
        // Child panels are unregistered before the group itself, and the component array is
        // cleared only afterwards.
        if (mComponents != null) {
            int i = mComponents.length;
            for (int ix = 0; ix < i; ix++) {
                if (mComponents[ix] instanceof PAppComponent) {
                    ((PAppComponent) mComponents[ix]).unregister();
                }
            }
        }
        //... and call unregister of super after that
        super.unregister();
        mComponents = null;
    }
        
    public void clear() {
        removeAll();
        mComponents = null;
    }
    
    public void removeAll() {
        super.removeAll(); // remove all components from the Swing view widget
        mNames = null;
    }
    
    
    public void removeComponent(String name) {
        if (name == null) {
            return;
        }
        Component component = null;
        int ix;
        for (ix = 0; mNames != null && ix < mNames.length; ix++) {
            if (name.equals(mNames[ix])) {
                component = mComponents[ix];
                break;
            }
        }
        // A name whose panel was never instantiated yields a null component, so nothing is
        // removed.
        if (component != null) {
            remove(component);

            // Shifts the tail left over the removed slot, then nulls the last slot; for example,
            // removing index 1 of 10 slots moves 8 entries.
            int numMoved = mNames.length - ix - 1;
            if (numMoved > 0) {
                System.arraycopy(mNames, ix + 1, mNames, ix, numMoved);
                System.arraycopy(mComponents, ix + 1, mComponents, ix,
                        numMoved);
            }
            int end = mNames.length - 1;
            mNames[end] = null;
            mComponents[end] = null;
            lastAvail--;
        }        
    }

    
    public void removeComponent(Component component) {
        for (int ix = 0; mComponents != null && ix < mComponents.length; ix++) {
            // Matches by identity, unlike componentToIndex, which uses equals.
            if (component == mComponents[ix]) {
                removeComponent(mNames[ix]);
                break;
            }
        }
    }
    
    public String[] getNames() {
        return mNames;
    }

    public boolean contains(String name){
        if (mNames != null && name!=null) {
            int i = mNames.length;
            for (int ix = 0; ix < i; ix++) {
                if (name.equals(mNames[ix])) {
                    return true;
                }
            }
        } 
        return false;       
    }
    
    public void setVisiblePanel(int index) {
        if (index < 0 || index >= lastAvail) {
            throw new IndexOutOfBoundsException();
        }
        validateComponent(index);
        // A null slot here means instantiation failed and was already reported, so the current
        // card stays shown.
        if (mComponents[index] == null) {
            return;
        }
        cardLayout.show(PIAPanelGroup.this, mNames[index]);
        visibleIndex = index;
        
        // let's go find out who is containing us
        // and works his way up until it finds a JScrollPanel
        // and cache it so we can issue an invalidate() on it
        if (mScroller == null && !scrollerInitialized) {
            // Set before searching, so a group outside any scroll pane searches only once.
            scrollerInitialized = true;
            // The panel's parent is this group, and the loop climbs from there.
            Component parent = (Component)mComponents[visibleIndex].getParent();
            while (parent != null) {
                if (parent instanceof JScrollPane) {
                    mScroller = parent;
                    break;
                } else {
                    parent = parent.getParent();
                }
            }
        }
        if (mScroller != null) {
            // Re-lays out the scroll pane right away after the card switch.
            mScroller.invalidate();
            mScroller.doLayout();
        }
        // With a null old value, the event fires on every call, even when the same panel is shown
        // again.
        firePropertyChange("visiblePanel",null,mNames[index]);
    }

    public void setVisiblePanel(String name) {
        if (mNames != null) {
            int i = mNames.length;
            for (int ix = 0; ix < i; ix++) {
                // Names that are not found are ignored without error.
                if (name.equals(mNames[ix])) {
                    setVisiblePanel(ix);
                    return;
                }
            }
        }        
    }
    
    public String getVisiblePanel() {
        // visibleIndex starts at 0, so before any switch this reports the first name.
        return (mNames == null) ? null : mNames[visibleIndex];
    }

    public int getVisiblePanelIndex() {
        return visibleIndex;
    }
    
    public Component getVisiblePanelComponent() {
        return (mNames == null) ? null : mComponents[visibleIndex];
    }
    
    public Component nameToComponent(String name) {
        if (name != null) {
            for (int ix = 0; mNames != null && ix < mNames.length; ix++) {
                if (name.equals(mNames[ix])) {
                    return mComponents[ix];
                }
            }
        }
        return null;
    }

    public int componentToIndex(Component comp) {
        if (comp != null) {
            for (int ix = 0; mNames != null && ix < mNames.length; ix++) {
                if (comp.equals(mComponents[ix])) {
                    return ix;
                }
            }
        }
        return -1;
    }
    
    public int nameToIndex(String name) {
        if (name != null) {
            for (int ix = 0; mNames != null && ix < mNames.length; ix++) {
                if (name.equals(mNames[ix])) {
                    return ix;
                }
            }
        }
        return -1;
    }

    public int getComponentsCount() {
        if (mNames != null) {
            return lastAvail;
        } else {
            return 0;
        }
    }
    
    public Component getComponentAt(int i) {
        if (mNames == null || i >= lastAvail) {
            return null;
        } else {
            // Returns null for a lazily declared panel that has not been shown yet.
            return mComponents[i];
        }
    }

    private void validateComponent(int index) {
        try {
            // Only empty slots are filled; for an existing panel this method does nothing except
            // reset the cursor in finally.
            if (mComponents[index] == null) {
                String className = mClasses[index];
                if (className == null) {
                    throw new IllegalStateException();
                } else {
                    PClientContext.getServices().getMainPane().setCursor(Cursor
                            .getPredefinedCursor(Cursor.WAIT_CURSOR));
                    // Beans.instantiate loads the bean through this object's class loader and
                    // needs either a serialized bean of that name or a public no-argument
                    // constructor.
                    mComponents[index] = (Component) java.beans.Beans
                            .instantiate(getClass().getClassLoader(), className);
                    mComponents[index].setName(mNames[index]);
                    // Added under its name so the card layout can show it.
                    add(mComponents[index], mNames[index]);
                }
            }
        } catch (Exception e) {
            // instantiation failures are reported, not thrown
            PClientContext.getServices().errorMsg(this, "error.basclass", true);
            // Any failure, including a missing class array or class name, ends here; the slot
            // stays null and setVisiblePanel returns without switching.
            e.printStackTrace();
        } finally {
            // Runs on every call, including ones with nothing to instantiate, so the wait cursor
            // never stays.
            PClientContext.getServices().getMainPane().setCursor(Cursor
                    .getDefaultCursor());
        }
    }    
}
