package com.portal.app.comp;

import com.portal.bas.PAppComponent;
import com.portal.bas.PComponentDelegate;
import com.portal.bas.PModelHandle;
import com.portal.bas.PViewDataChangeEvent;
import com.portal.ctrl.JComboTree;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

/**
 * This class provides the GUI and event mechanism for allowing for
 * changing the scope.
 * <p>
 * This VBC can be thought of as a sub-class of JComponent extended to include
 * application specific information and behavior required
 * for basic interface components.  VBC= Visual BeanBox Components.
 * </P>
 */
public class PBrandTree extends JComboTree implements PAppComponent, ItemListener, Serializable {

  /**
   * Hides the root, blocks typing and listens to its own selection changes before the delegate is
   * created. A RemoteException from register() is printed; the object is still built with mImpl
   * assigned.
   */
  public PBrandTree() {
    try {
      setRootVisible(false);
      setEditable(false);
      addItemListener(this);
			mImpl= new PComponentDelegate(this);
			mImpl.register();
		} catch (RemoteException e) { e.printStackTrace(); }
  }

  public void unregister() throws RemoteException {
    mImpl.unregister();
  }

  public TreeModel getBrands() throws RemoteException {
    PBrandBean controller= (PBrandBean) mImpl.getController();
    return controller.getBrands();
  }

  public void retrieveBrands() throws RemoteException {
    PBrandBean controller= (PBrandBean)mImpl.getController();
		// The active brand is read before the reload so that setupView can select the same brand
		// again in the new tree. A null model leaves the view as it is.
		PScopeEntryPoint oldBrand = controller.getActiveBrand();
    controller.retrieveBrands();
		TreeModel model = controller.getBrands();
		if (model != null)
			setupView(model, oldBrand);
  }

  public PScopeEntryPoint getActiveBrand() throws RemoteException {
    PBrandBean controller= (PBrandBean)mImpl.getController();
    return controller.getActiveBrand();
  }

  public PScopeEntryPoint lookupBrandFromPoid(PModelHandle poid) throws RemoteException {
    PBrandBean controller= (PBrandBean)mImpl.getController();
    return controller.lookupBrandFromPoid(poid);
  }

  /**
   * Select the component entry for the input scope.  If the input scope is not
   * displayed, this method is a no-op and will return <CODE>false</CODE>.
   * If the input scope is displayed, this method selects it and returns true.
   *
   * @param scope the scope to set to active.
   * @return <CODE>true</CODE> if the specified scope was found and selected;
   * <CODE>false</CODE>  if the input scope is not found in
   * the brand tree.
   */
  public boolean setActiveBrand(PScopeEntryPoint scope) throws RemoteException {
    boolean found = false;

    int index = 0;
    int itemCount = getItemCount();

    // Matches on equals() against each item's user object, so every item must be a
    // DefaultMutableTreeNode holding a PScopeEntryPoint. Only the first match is selected, and
    // that selection fires itemStateChanged, which sends it to the controller.
    for (index=0; index<itemCount; index++) {
      if (scope != null && scope.equals( (PScopeEntryPoint) ((DefaultMutableTreeNode)getItemAt(index)).getUserObject()) ) {
        setSelectedIndex(index);
        found = true;
        break;
      }
    }
    return(found);
  }

  public boolean isDummyRoot() throws RemoteException {
    PBrandBean controller= (PBrandBean)mImpl.getController();
    return controller.isDummyRoot();
  }

  public boolean isBrandingEnabled() throws RemoteException {
    PBrandBean controller= (PBrandBean)mImpl.getController();
		if (controller == null) {
			System.out.println("ERROR: Expected controller to be non-null mimpl.getController()");
		}
    return controller.isBrandingEnabled();
  }

  /**
   * Renders JComboTree in appropriate configuration using the
   * brand tree currently held by the controller.
   */
  public void addNotify()  {
    // Runs each time the component joins a displayable hierarchy, so the combo is rebuilt from the
    // controller's current tree. A RemoteException is only printed and leaves the view unchanged.
    super.addNotify();
    TreeModel model = null;
		PScopeEntryPoint oldBrand = null;

    try {
      model = getBrands();
			oldBrand = getActiveBrand();
    } catch (RemoteException e) {
      System.out.println("Exception : "+e);
    }
    if (model != null)
			setupView(model, oldBrand);
  }

  /**
   * Sets up the tree to match the model.
   * This does not check the "isBrandingEnabled".
   *
   * @param model a TreeModel representing the scope structure for
   * the brand tree.
   */
  void setupView(TreeModel model, PScopeEntryPoint newActive) {
    DefaultMutableTreeNode treeRoot =
      (DefaultMutableTreeNode)model.getRoot();
    // Root visibility is decided before setModel. If isDummyRoot fails, the previous visibility is
    // kept.
    try {
      if (isDummyRoot())
        this.setRootVisible(false);
      else
        this.setRootVisible(true);
    } catch (RemoteException re){}

		setModel(model);
		PScopeEntryPoint resetBrand = null;
		int currentIndex = 0;
		boolean isOldBrandFound = false;
		int itemCount = getItemCount();
		if (newActive != null) {
			// Finds the brand by equals() and then uses the instance from the new model, so the
			// controller receives the object belonging to the current tree.
			for (currentIndex=0; currentIndex<itemCount; currentIndex++) {
        resetBrand = ((PScopeEntryPoint) ((DefaultMutableTreeNode)getItemAt(currentIndex)).getUserObject());
        if (newActive.equals(resetBrand)) {
          newActive = resetBrand;
					setSelectedIndex(currentIndex);
          isOldBrandFound = true;
					break;
        }
   		}
  	}

		// When the previous brand is not in the new list, whatever the combo selected after
		// setModel becomes active, and its index becomes the fallback target.
		if (!isOldBrandFound) {
			if (getSelectedItem() == null)
				return;
			newActive = (PScopeEntryPoint)((DefaultMutableTreeNode)getSelectedItem()).getUserObject();
      selectedIndex = getSelectedIndex();
		}
		try {
			// The controller is told about the chosen brand. A failure here is ignored.
			setActiveScope(newActive);
		} catch (RemoteException re) {
		}
	}

  /**
   * Specify the poid of the model entry point that represents
   * the current scope.
	 */
	public void setModelHandle(PModelHandle poid) throws RemoteException {
		if (isLight())
			return;
		try
		{
			fireVetoableChange("modelHandle", null, poid);
			mImpl.getController().setModel(poid);
			firePropertyChange("modelHandle", null, poid);
		}
		catch (PropertyVetoException e)
		{
		}
		viewDataChange(null);
	}

  public void viewDataChange(PViewDataChangeEvent ev) throws RemoteException {
  }

  /**
   * Retrieve modelHandle from PController.
	 */
	public PModelHandle getModelHandle() throws RemoteException {
		if (isLight())
			return null;
		return mImpl.getController().getModel();
	}

  public boolean isLight() throws RemoteException {
 	  return mImpl.isLight();
  }

  public String getControllerClassName() throws RemoteException {
    // This is the name of the PBrandBeanImpl class
    return "com.portal.app.comp.PBrandBeanImpl";
  }

  public Vector getTools() {
    return mImpl.getTools();
  }
  public void setResourceName(String propName) {mImpl.setResourceName(propName); }
  public String getResourceName() { return mImpl.getResourceName(); }

  public Remote getRemoteComponent()  { return mImpl.getRemoteComponent(); }

	/**
	 * This is the method that implements ItemListener
   * Fires events for a change in brand.
	 */
	public void itemStateChanged(ItemEvent e) {
		try {
      // Only handle selection events while an item is selected
      if (e.getStateChange() == ItemEvent.SELECTED && getSelectedIndex() >= 0) {
        // We only need to handle events not caused by child handlers trying to reset to old brand
        if (eventCausedByFallback) {
          eventCausedByFallback = false;
          return;
        }

				PScopeEntryPoint oldBrand = getActiveBrand();
				PScopeEntryPoint newBrand = (PScopeEntryPoint)((DefaultMutableTreeNode)getSelectedItem()).getUserObject();

				// Item count is recorded before the veto so that a listener which rebuilt the list
				// can be detected. The new brand is then found again in the rebuilt list by
				// equals().
				int oldItemCount = getItemCount();
				fireVetoableChange("brand", oldBrand, newBrand);
				// Protect against the possibility that a change occurred in the combo box
				if (oldItemCount != getItemCount()) {
					int oldBrandIndex = 0;
					PScopeEntryPoint tempBrand;
  				int brandsCount = getItemCount();

					for (oldBrandIndex=0; oldBrandIndex<brandsCount; oldBrandIndex++) {
            tempBrand = ((PScopeEntryPoint) ((DefaultMutableTreeNode)getItemAt(oldBrandIndex)).getUserObject());
            if (newBrand.equals(tempBrand)) {
              newBrand = tempBrand;
    					eventCausedByFallback = getSelectedIndex() != oldBrandIndex; // ignore the event raised by setSelectedIndex
							setSelectedIndex(oldBrandIndex);
							break;
            }
       		}
				}
				// Set it in PBrandBean
        if (setActiveScope(newBrand)) {
          selectedIndex = getSelectedIndex();
          firePropertyChange("brand", oldBrand, newBrand);
        } else {
          //  Stay on the active brand and allow backfilling
					eventCausedByFallback = true; // ignore the event raised by setSelectedIndex
          setSelectedIndex(selectedIndex);
        }
      }
		} catch (PropertyVetoException pe) {
			// Reset to previous selection
			eventCausedByFallback = true; // ignore the event raised by setSelectedIndex
			setSelectedIndex(selectedIndex);
		} catch (RemoteException re) {}
	}

  /**
   * Sets the active scope on the brand bean.
   * This is called from itemStateChanged and setupView.
	 */
  private boolean setActiveScope(PScopeEntryPoint scope) throws RemoteException {
    PBrandBean controller= (PBrandBean)mImpl.getController();
    return controller.setActiveBrand(scope);
  }

  // For back-filling to the active brand
  private int selectedIndex = 0;
  private boolean eventCausedByFallback = false;

  /**
   * Transient, so it is null after deserialization until reassigned.
   */
  private transient PComponentDelegate mImpl;
}
