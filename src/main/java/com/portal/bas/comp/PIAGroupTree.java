package com.portal.bas.comp;

import com.portal.bas.PAppFieldComponent;
import com.portal.bas.PCachedContext;
import com.portal.bas.PClientContext;
import com.portal.bas.PComponentAttribute;
import com.portal.bas.PComponentAttributeImpl;
import com.portal.bas.PFieldBean;
import com.portal.bas.PFieldDelegate;
import com.portal.bas.PFieldSpecFactory;
import com.portal.bas.PFieldSpecification;
import com.portal.bas.PIASelectionListener;
import com.portal.bas.PIASelectionSupport;
import com.portal.bas.PInfranetMessageFormat;
import com.portal.bas.PModelHandle;
import com.portal.bas.PViewDataChangeEvent;
import com.portal.ctrl.PI18nHelper;
import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.fields.FldGroupObj;
import com.portal.pcm.fields.FldLocale;

import java.beans.Beans;
import java.beans.PropertyVetoException;
import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A <code>JTree</code> specialization bound to a model of groups.
 *
 * <p><b>Model</b>
 * <p>The model for this tree bean is of type <code>PModelHandle</code>,
 * which represents a model (<code>FList</code>).
 *
 * <p><b>View Data</b>
 * <p>This bean accepts view data from the controller in the form of a
 * <code>Hashtable</code> (or an array or <code>Vector</code> of them). The
 * "head" entry holds the top model handle; each model handle key maps to an
 * array of <code>PModelHandle</code> objects that are its children.
 *
 * <p><b>Events</b>
 * <p>This bean "listens" for <code>PViewDataChangeEvent</code> objects from
 * the controller, and reloads itself from "tree" view data.
 * All other view data change event types are ignored.
 * <p>Selections are reported to all <code>PIASelectionListener</code> listeners.
 * <p>This bean does not implement PFocusListener.
 *
 * <p><b>Notes</b>
 * <p>This bean registers to the framework as a
 * <code>PAppFieldComponent</code> and <code>PComponentAttribute</code> bean.
 * <p>By default, this bean is lazy about evaluating its children, in that
 * it provides the illusion of children when they actually have none. To reset
 * this behavior, set the lazy attribute to false.
 *
 */
public class PIAGroupTree extends JTree implements PAppFieldComponent, 
                                                              PComponentAttribute, 
                                                              TreeSelectionListener, 
                                                              Serializable
{
  /**
   * Hidden root holding one child per loaded hashtable. It never reports itself as a leaf and has
   * no parent.
   */
  class TreeRootNode implements TreeNode {
    Vector mChildren = new Vector();

  	public Enumeration children() { return mChildren.elements(); }
  	public boolean getAllowsChildren() { return true; }
  	public TreeNode getChildAt(int childIndex) { return (TreeNode)mChildren.elementAt(childIndex); }
  	public int getChildCount() { return mChildren.size(); }
  	public int getIndex(TreeNode node) { return mChildren.indexOf(node); }
  	public TreeNode getParent() { return null; }
  	public boolean isLeaf() { return false; }
    public void add (TreeNode node) { mChildren.addElement(node);}
    public void removeAllChildren() { mChildren.removeAllElements();}
  }

  //-----------------------------------------------------------------
  public static class GroupModel extends DefaultTreeModel implements PGroupTreeModel{
    private final PIAGroupTree mTree;

    public GroupModel(PIAGroupTree tree, TreeNode root)
    {
      super(root);
      mTree = tree;
    }
  	public GroupModel (PIAGroupTree tree, TreeNode root, Hashtable nodes) 
    {
      super(root);
      mTree = tree;
    }
    public void clear()
    {
      // Assumes the root is the TreeRootNode built by the no-argument tree constructor.
      TreeRootNode troot = (TreeRootNode)getRoot();
      troot.removeAllChildren();
    }
    public void loadTreeFromHashtable(Hashtable GrpLevels)
    {
      PModelHandle mldl = (PModelHandle) GrpLevels.get("head");
      
      // A table without a "head" entry adds nothing.
      if(mldl == null) return; 

      PModelHandle[] mldls = (PModelHandle[]) GrpLevels.get(mldl);      
      // Building the node with the child array already marks it evaluated. When the head has no
      // entry, it becomes a leaf that never asks the controller for children.
      GrpModelNode mn = mTree.new GrpModelNode(null, mldl, mldls);

      if(mldls!= null)
        loadTreeFromHash(GrpLevels, mn, mldls);
      TreeRootNode troot = (TreeRootNode)getRoot();
      // Each loaded table adds one top-level node under the hidden root, in load order.
      troot.add(mn);
    }
    void loadTreeFromHash(Hashtable GrpLevels, GrpModelNode node, PModelHandle[] mdl)
    {
      for (int i=0; i< mdl.length; i++)
      {
        // The child at index i was built from mdl[i] by the earlier loadChildren call on this
        // node, so positions line up. The handle array stored under a key and the node's children
        // must keep the same order and length.
        GrpModelNode mn = (GrpModelNode)node.getChildAt(i);
        PModelHandle nDetails[] = (PModelHandle[]) GrpLevels.get(mdl[i]);
        if (nDetails != null)
        {
          mn.loadChildren(nDetails);
          loadTreeFromHash(GrpLevels,mn,nDetails);
        }
      }
    }
    public GrpModelNode findNode(PModelHandle handle)
    {
      // Searches depth first, only below the first top-level node. When setField loaded several
      // hashtables, nodes under later tops are not found. Unevaluated nodes fetch their children
      // from the controller when searched. Throws when nothing is loaded, since the hidden root
      // then has no child.
      GrpModelNode currNode = (GrpModelNode) ((TreeNode)this.getRoot()).getChildAt(0);
      return findNode(currNode,handle);
    }

    private GrpModelNode findNode(GrpModelNode node, PModelHandle whHandle)
    {
      if(node == null)
        return null;
      PModelHandle currHandle = (PModelHandle)node.getData();
      if(currHandle.equals(whHandle))
        return node;

      int count = node.getChildCount();
      for(int i = 0 ; i<count; i++)
      {
        GrpModelNode intNode = (GrpModelNode) node.getChildAt(i);
        GrpModelNode rNode = findNode(intNode, whHandle);
        if(rNode != null)
          return rNode ;
      }
      return null;
    }
  }
  //----------------------------------------------------
  public class GrpModelNode implements MutableTreeNode{

    /**
     * A node built this way is unevaluated, and its children come from the controller on first
     * enumeration or child count.
     */
    GrpModelNode(MutableTreeNode parent, PModelHandle handle)
    {
      mParent = parent;
      mEvaluated = false;
      mGrp = handle;
    }
   
    GrpModelNode(MutableTreeNode parent, PModelHandle mdl, PModelHandle[] childrenMdl)
    {
			//----------------------------------------------
			// Constructs a new node with a particular PModelHandle and its 
			// children. Note that this node does NOT add itself to the parent
			// node- the caller does this.
			//----------------------------------------------
      mParent = parent;
      mGrp = mdl;
      loadChildren(childrenMdl);
    }
    //----- begin TreeNode implementation ----------------------------
	  public PModelHandle getData() { return mGrp; }
  	public Enumeration children() {
	    // Children are fetched from the controller on first enumeration. getChildCount fetches the
	    // same way; getChildAt reads only what is already loaded and never triggers a fetch.
	    if(!mEvaluated) getChildren();
      return (Enumeration)new ArrayEnumeration(mChildren); 
    }   
    public Enumeration children(boolean needsRefresh){
      // With true, fetches again from the controller even if the node was already evaluated.
      if(needsRefresh) getChildren();
      return new ArrayEnumeration(mChildren);
    }
    public void removeChildren() {mChildren = null; }
    public boolean getAllowsChildren(){ return true; }
    public TreeNode getChildAt(int childIndex) { 
      if (mChildren == null) return null;
      return mChildren[childIndex]; 
    }
    public int getChildCount() { 
      if(!mEvaluated) getChildren();
      if (mChildren == null) return 0;
      return mChildren.length; 
    }
    public int getIndex(TreeNode node) {
      if(mChildren == null) return -1;
      for (int i=0; i<mChildren.length; i++){
        if(node.equals(mChildren[i])) return i;
      }     
      return -1;
    }
    public TreeNode getParent() { return mParent; }
    /**
     * An unevaluated node reports itself as non-leaf, so the tree shows an expand handle before
     * its children are known.
     */
    public boolean isLeaf() { 
      // isLeaf() returns true only when node has been evaluated
      // but has no children
      if(!mEvaluated || mChildren != null) return false;
      return true;
    }
    //----- end TreeNode implementation ---------------------------

    //----- begin MutableTreeNode implementation --------------------
    public void insert(MutableTreeNode child, int index)
    {
      int len = getChildCount();
      // Builds a copy one longer with the child placed at index. For [a, b, c] and index 1, the
      // result is [a, x, b, c]. The index must be within 0..length, and the child must be a
      // GrpModelNode.
      GrpModelNode[] newSet = new GrpModelNode[len+1];
      int i = 0;

      while (i < index){
        newSet[i] = mChildren[i];
        i++;
      }
      newSet[i] = (GrpModelNode)child;

      while (i < len){
        newSet[i+1] = mChildren[i];
        i++;
      }
      mChildren = null;
      mChildren = newSet;
      child.setParent(this);
		  // Marks this node's label for reformatting on the next toString.
		  mNeedsRefresh = true;
    }
    public void remove(int index) 
    { 
		  int len = getChildCount();
		  // An index past the end is ignored. Removing the only child sets mChildren to null,
		  // which makes an evaluated node a leaf.
		  if (index >= len) return;
		  else if (len==0) return;
		  else if (len==1 && index==0){ mChildren = null; return; }
		  
      GrpModelNode[] newSet = new GrpModelNode[len-1];
      int i = 0;

      while (i < index){
        newSet[i] = mChildren[i];
        i++;
      }

      // The removed child loses its parent link. For [a, b, c] and index 1, the result is [a, c].
      mChildren[i].setParent(null);
      i++;

      while (i < len){
        newSet[i-1] = mChildren[i];
        i++;
      }
      mChildren = null;
      mChildren = newSet;
		  mNeedsRefresh = true;
    }
    public void remove(MutableTreeNode node)
    {
      int index = getIndex(node);
      // Matches by equals; a node that is not a child is ignored.
      if(index == -1) return;
      remove(index);
    }
    public void setUserObject(Object obj)
    {
      if(obj instanceof PModelHandle)
        mGrp = (PModelHandle)obj;
    }
    public void removeFromParent(){ ((MutableTreeNode)getParent()).remove(this); }
    public void setParent(MutableTreeNode newParent)
    {
      mParent = newParent;
    }

    //----------------------------------------------
    // MutableTreeNode implementation stops here
    //----------------------------------------------
    void getChildren()
    {
      try {
        // Only a null Hashtable marks the node evaluated with no children. A Hashtable without an
        // entry under this handle, or a RemoteException, leaves the node unevaluated, so the next
        // children() call asks the controller again.
        Hashtable children = ((PIAGroupTreeBean)mImpl.getController()).getChildren(mGrp);
        if(children != null)
        {
          Object ghndls = children.get(mGrp);
          if (ghndls != null )
            loadChildren((PModelHandle[])ghndls);
        }
        else
          mEvaluated = true;
      } 
      catch (RemoteException e) 
      {
        e.printStackTrace();
      }
    }
    /**
     * Always marks the node evaluated and drops the old children. Null or empty input leaves the
     * node a leaf.
     */
    void loadChildren(PModelHandle[] mdl)
    {
      mEvaluated = true;
      mChildren = null;
      if (mdl == null || mdl.length <= 0 ) return;
      mChildren = new GrpModelNode[mdl.length];
      for (int z=0; z<mdl.length; z++)
        mChildren[z] = new GrpModelNode(this, mdl[z]);
    }
	  public void needsRefresh(){ mNeedsRefresh = true; }
	  public String toString(){
      try{
        // The cached text is reused until needsRefresh, insert or remove sets mNeedsRefresh. A
        // failed format leaves mFormatted unchanged, so the next call tries again.
        if (mFormatted != null && mNeedsRefresh == false) 
          return mFormatted;

        PIAGroupTreeBean cont = 
          (PIAGroupTreeBean)PIAGroupTree.this.mImpl.getController();

        PFieldSpecification spec = null ;
        if(mbSupportLocaleBasedFormat == false )
        {
          // mFormat belongs to the enclosing tree and is shared by all nodes. It is built once
          // from the display field format and the tree's locale; setDisplayFieldFormat clears it
          // so the next node rebuilds it.
          if (mFormat == null )
            mFormat = new PInfranetMessageFormat(getDisplayFieldFormat(), getLocale());
        }
        else
        {
          // need for  locale based display field formats.
          // check the group type and locale of the model and
          // pick the display format accordingly.
          Poid modelid = null;
          String locale = null;
          boolean isBillGroup = false;
          // Any failure in the lookup is swallowed. The locale then stays null and isBillGroup
          // stays false, so the non-parent format keys are used.
          try {
      
            PCachedContext context = (PCachedContext)PClientContext.getServices().getContext() ;
            FList data = (FList)context.lookupModel(mGrp, false, 2);
             // need for  locale based display field formats.
            modelid = (Poid)data.get(FldGroupObj.getInst());
            locale = (String)data.get(FldLocale.getInst());
              
            // Only a group object whose type is exactly "/group/billing" gets the parent-account
            // format.
            if(modelid.getType()!=null && modelid.getType().equals("/group/billing") )
              isBillGroup = true;
          }
          catch(Exception ex){}       
    
            // need for  locale based display field formats.
          Locale loc = PI18nHelper.stringToLocale(locale) ;   
          String msgtgt = null;
          String fmtKey = null;
          if(isBillGroup == true)
          {
            msgtgt = PI18nHelper.getString(bundle, 
              "hierarchy.acctInfo.parentAcct.fldFormat", loc );
            fmtKey = PI18nHelper.getString(bundle, 
              "hierarchy.acctInfo.parentAcct.fldDesc",
                    loc ); 
          }
          else
          {
            msgtgt = PI18nHelper.getString(bundle, 
              "hierarchy.acctInfo.nonParentAcct.fldFormat", loc );
            fmtKey = PI18nHelper.getString(bundle, 
              "hierarchy.acctInfo.nonParentAcct.fldDesc",
                    loc ); 
          }
          // In this mode the shared mFormat is replaced on every call, so it matches the last node
          // formatted.
          mFormat = new PInfranetMessageFormat(msgtgt);
          spec = PFieldSpecFactory.createSpec(fmtKey);
        } 

        // Display data is fetched once per node unless a refresh was requested. With a field
        // specification, the controller is asked for those fields.
        if (mDisplayData == null || mNeedsRefresh == true){
          if(spec == null)
            mDisplayData = cont.getDisplayData(mGrp);
          else
            mDisplayData = cont.getDisplayData(mGrp, spec);
        }
        String msg = null ;
        if(mDisplayData instanceof Vector){
          msg = mFormat.format((Vector)mDisplayData);
        }
        else if(mDisplayData instanceof Object[]){
          int len = ((Object[])mDisplayData).length;
          for (int i=0; i<len; i++ ){
            // Null entries are replaced in place in the cached array, so the formatter prints an
            // empty string for them. The change persists for later calls.
            if (((Object[])mDisplayData)[i] == null ) ((Object[])mDisplayData)[i] = "";
          }
          msg = mFormat.format((Object[])mDisplayData);
        }
        else {
          Object[] msgArg = { mDisplayData };
          msg = mFormat.format(msgArg);
        }
        mFormatted = msg;
		    mNeedsRefresh = false;
        return msg;
      }
      catch(Exception ex){
        ex.printStackTrace();
      }
      // Returned whenever formatting throws; this text is not cached.
      return bundle.getString("hierarchy.acctInfo.error");

	  }

    //----- begin embedded ------------------------------------
    class ArrayEnumeration implements Enumeration
    {
      Object[] mArray;
      int mIndex;

      ArrayEnumeration(Object[] arr)
      {
        mArray = arr;
        mIndex = 0;
      }

	    public boolean hasMoreElements()
	    {
        // A null array enumerates nothing, so children() on a node without children returns an
        // empty enumeration.
        if (mArray == null) return false;
        return mIndex < mArray.length;
	    }

	    public Object nextElement() throws NoSuchElementException
	    {
        if (!hasMoreElements())
          throw new NoSuchElementException("No more elements");

        return mArray[mIndex++];
	    }
    }
    //----- end embedded --------------------------------------
    
    PModelHandle mGrp;
    boolean mEvaluated; 
    GrpModelNode[] mChildren;
    MutableTreeNode mParent;
    Object mDisplayData;
    String mFormatted;
	  boolean mNeedsRefresh = false;
  }

  //----------------------------------------------------
  void clearFormat()
  {
    mFormat = null;
  }
  //----------------------------------------------------
  public PIAGroupTree() 
  {
    // At design time no GroupModel is installed and JTree's default model remains, while setField
    // casts the model to PGroupTreeModel.
    if(Beans.isDesignTime() == false)
    {
      GroupModel model = new GroupModel(this, new TreeRootNode());
      setModel(model);
    }
    init();
  }
  
  public PIAGroupTree(PGroupTreeModel newModel)
  {
    super(newModel);
    init();
  }

  /*
 * Sets the Model handle on which this component operates.
 */
  public void setModelHandle(PModelHandle newModelHandle) throws RemoteException
  {
    if (isLight()) return;
    try {
  		// Inform anyone interested that the model is about to change.
  		fireVetoableChange("modelHandle", null, newModelHandle);
  		// A veto skips this and the property change without notice, and the controller keeps its
  		// old model.
  		mImpl.getController().setModel(newModelHandle);
  		// Inform anyone interested that the model has changed.
  		firePropertyChange("modelHandle", null, newModelHandle);
    }
    catch(PropertyVetoException ex)
    {
    }
    viewDataChange(null);
  }
  
  /*
  * Returns the model handle associated with this component
  */
  public PModelHandle getModelHandle() throws RemoteException{
    if (isLight()) return null;
	
    return mImpl.getController().getModel();
  }

  /*
    * This function is to check if the component has to be used as light
    * weight component or not
    *
    * returns
    * true indicates to use a light weight component otherwise not
    */
  public boolean isLight() throws RemoteException{
    return mImpl.isLight();
  }

  /*
    * This function gives the default controller class name that this
    * component uses
    *
    * returns
    * PIAGroupTreeBeanImpl
    */
  public String getControllerClassName() throws RemoteException
  {
    return "com.portal.bas.comp.PIAGroupTreeBeanImpl";
  }

  /*
    * This function gives the tools that this component can operate on
    *
    * returns
    * Vector of tools
    */

  public Vector getTools()
  {
    return mImpl.getTools();
  }

  /*
    * This function sets the resource name for this component
    *
    * @param arg
    * name of the resource
    */

  public void setResourceName(String arg)
  {
    mImpl.setResourceName(arg);
  }

  /*
    * This function gives the name of the resource that has this component
    * as core component
    *
  * @returns
    *string resource.
    */

  public String getResourceName()
  {
    return mImpl.getResourceName();
  }

  /*
    * This function returns the framework remote component
    *
    * returns
    * an instance of the remote component
    */

  public Remote getRemoteComponent()
  {
    return mImpl.getRemoteComponent();
  }


  /*
    * This function sets the description of the model to which this component
    * must operate upon
    *
    * The description here is the field name and the type of the model that
    * this component is associated with.
    *
  * @param arg
    *the model description of form modelname.field
  */
  
  public void setModelFieldDescription(final String arg) throws RemoteException
  {
    firePropertyChange("modelFieldDescription", null, arg );
    ((PFieldBean)mImpl.getController()).setModelFieldDescription(arg);
  }

  /*
    * This function returns the model description of form modelname.field
    * that this component is currently valid upon
    */
  public String getModelFieldDescription() throws RemoteException
  {
    return ((PFieldBean)mImpl.getController()).getModelFieldDescription();
  }

  /*
  * This function sets the description of the field that forms the display
  * data for this component
  *
  * @param arg
  *field description of the form modelname.field.
  */

  public void setDisplayFieldDescription(final String arg) throws RemoteException
  {
    firePropertyChange("displayFieldDescription", null, arg );
    ((PFieldBean)mImpl.getController()).setDisplayFieldDescription(arg);
  }


  /*
    * This function returns the display field description of form
    * modelname.field that this component is currently valid upon
    */
  public String getDisplayFieldDescription() throws RemoteException
  {
    return ((PFieldBean)mImpl.getController()).getDisplayFieldDescription();
  }

  /*
    * This function sets the display field format of this component.
    *
    * id arg
    * string that represents the display field format.
    */
  public void setDisplayFieldFormat(String arg) throws RemoteException
  {
    mImpl.setDisplayFieldFormat(arg);
    clearFormat();
  }

  /*
   * This function returns the display field format of this component.
   */
  public String getDisplayFieldFormat() throws RemoteException
  {
    return mImpl.getDisplayFieldFormat();
  }

  /*
    * This function sets the name of the class associated with the model
    * handle  of this component
    *
    * @param arg
    *name of the class
    */

  public void setAssociatedClass(final String arg) throws RemoteException
  {
    firePropertyChange("associatedClass", null, arg );
    ((PFieldBean)mImpl.getController()).setAssociatedClass(arg);
  }

  /*
    * This function returns the name of the associated class
    */

  public String getAssociatedClass() throws RemoteException
  {
    return ((PFieldBean)mImpl.getController()).getAssociatedClass();
  }
  /**
  * Set the data associated with the component. This will replace the
  * existing data.  For the remote case this method must take a
  * Serializable object.
  */
  public void setField(Object data) throws RemoteException
  {
    PGroupTreeModel mod = (PGroupTreeModel)this.getModel();
    // Earlier content is always discarded, and data of any other type leaves the tree empty. Every
    // Vector element must be a Hashtable.
    mod.clear();
    if(data instanceof Hashtable){
      mod.loadTreeFromHashtable((Hashtable)data);
    }
    else if(data instanceof Hashtable[]){
      Hashtable[] tmp = (Hashtable[])data;
      for(int j=0; j<tmp.length; j++)
      {
        mod.loadTreeFromHashtable(tmp[j]);
      }
    }
    else if(data instanceof Vector){
      Vector tmp = (Vector)data;
      for(int j=0; j<tmp.size(); j++)
      {
        mod.loadTreeFromHashtable((Hashtable)tmp.elementAt(j));
      }
    }
    // Tells the JTree that the whole structure under the root changed.
    mod.reload();
    this.revalidate();
  }
  
    /**
  * Gets the data associated with the component.
  * For the Remote case, get field must return a seriliazable object.
  */
  public Object getField() throws RemoteException
  {
    return mImpl.getController().getModel();
  }

  /**
    * This function is to set the helpId for this component.
   *
  * @param arg
   * helpId
   */

  public void setHelpID(String arg)
  {
    mImpl.setHelpID(arg);
  }

  /**
 * This function returns the helpId set for this component
    * @returns
 * helpId
   */
  public String getHelpID()
  {
    return mImpl.getHelpID();
  }

  public void resetToDefault() {
	  mAttribImpl.resetToDefault();
	}

  /**
   * clear current attribute and revert to the default.
   */
  public void clear() {
	  mAttribImpl.clear();
	}

  /**
   * This method will return whether this component is required
   * operate on valid data
   * @returns
   * true if the component is required
   */
  public boolean isRequired() {
	  return mAttribImpl.isRequired();
	}

	/**
   * This method will set whether this component is required
   * operate on valid data
   * @param true if component is required
   */
  public void setRequired(boolean required) {
	  mAttribImpl.setRequired(required);
	}

	/**
   * This method returns true or false depending upon whether there
   * is any error in the field
   */
  public boolean isError() {
	  return mAttribImpl.isError();
	}

	/**
   * This method sets whether or not there were any error in data
   * extraction
   * @param true if any error
   */
  public void setError(boolean error) {
	  mAttribImpl.setError(error);
	}

	/**
   * Set whether user input is tracked on this component
   * @param b
   * true to track user input
   */
  public void setInputTracking(boolean b) {
	  mAttribImpl.setInputTracking(b);
	}

	/**
   * Get the user input tracking state
   * @return
   * return true if flag is set
   */
	public boolean isInputTracking() {
	  return mAttribImpl.isInputTracking();
	}

	/**
   * This method sets the dirty status to false we call it after we get the
   * data from the component so that if the component has been modified
   * then we can know that its dirty
   */
  public void setClean() {
	  mAttribImpl.setClean();
	}

	/**
   * Is the text modified by user?
   */
  public boolean isDirty() {
	  return mAttribImpl.isDirty();
	}

  public void setDefault() { }
  
  public boolean isCurrencyDisplay(){return false;}
  public void setCurrencyDisplay(boolean b){}
  public Object  togglePrimaryToSecondary(int currencyId, int secondaryCurrencyId) throws RemoteException
  {
	  return null;
  }
  public void revertToPrimary(int currencyId) throws RemoteException {	  
  }

  //----------------------------------------------------
  // Other public methods
  //----------------------------------------------------

  public void setLazyExpand(boolean arg)
  {
    mLazy = arg;
    // The local flag is kept even if the controller call fails.
    try{
      ((PIAGroupTreeBean)mImpl.getController()).setLazy(mLazy);
    } catch (RemoteException e){}
  }
  public boolean getLazyExpand()
  {
    return mLazy;
  }

  public void valueChanged(TreeSelectionEvent e)
  {
    // Only events that add a path are reported. Each report carries every currently selected
    // handle, not only the added ones.
    if (e.isAddedPath()){
      if (mSup != null) {
        TreePath[] sel = getSelectionPaths();
        PModelHandle[] mdls = null;
        if (sel != null) mdls = new PModelHandle[sel.length];
        for(int c=0; c<sel.length; c++)
        {
          GrpModelNode tmpNode = (GrpModelNode)sel[c].getLastPathComponent();
          mdls[c] = (PModelHandle)tmpNode.getData();
        }
        mSup.fireSelectionChanged(this, mdls);
      }
    }
  }

  public void addIASelectionListener(PIASelectionListener l)
  {
    if (mSup == null) mSup = new PIASelectionSupport();
    mSup.addIASelectionListener(l);
  }
  public void removeIASelectionListener(PIASelectionListener l)
  {
    if (mSup == null) return;
    mSup.removeIASelectionListener(l);
  }
  public void viewDataChange(PViewDataChangeEvent e) throws RemoteException
  {
    // A null event, as passed from setModelHandle, is ignored. Only the "tree" data name reloads
    // the tree.
    if (e == null) return;
    String dataName = e.getDataName();
    if(dataName.equals("tree")) setField(e.getData());
    return;
  }
  public void setSupportLocaleBasedFormat(boolean local)
  {
     mbSupportLocaleBasedFormat = local;
  }
  //----------------------------------------------------
  public void unregister() throws RemoteException
  {
    mImpl.unregister();
    // The attribute methods go through mAttribImpl, so they must not be called after unregister.
    mAttribImpl = null;
  }

  void init()
  {
    try{
      // The delegate must exist before setLazyExpand, which passes the flag to its controller. A
      // RemoteException here is printed.
      mImpl = new PFieldDelegate(this);
      mAttribImpl = new PComponentAttributeImpl(this);
      mImpl.register();
    }catch(RemoteException ex){ ex.printStackTrace(); }
    setLazyExpand(true);
    setLargeModel(true);
    // The TreeRootNode stays hidden; root handles let the top-level group nodes be expanded.
    setRootVisible(false);
    setShowsRootHandles(true);
    addTreeSelectionListener(this);
  }

  /**
    * This member variable holds the field format for formatting
    */
  protected PInfranetMessageFormat mFormat = null;

  //----------------------------------------------------
  // Member Variables
  //----------------------------------------------------
  protected boolean mLazy;
  protected transient PFieldDelegate mImpl;
  private transient PComponentAttributeImpl mAttribImpl;
  protected transient PIASelectionSupport mSup;
  /**
   * Supplies the locale-based format keys and the error text shown when a label cannot be
   * formatted.
   */
  ResourceBundle bundle = PIAPanel.getBundle("com.portal.app.cc.CustomerCenterResources");

      // need for  locale based display field formats.
  protected boolean mbSupportLocaleBasedFormat = false;

}
