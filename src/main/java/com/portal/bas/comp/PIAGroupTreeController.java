/*
 * Builds the group hierarchy as hash tables on the controller side and hands it to the view as a
 * "tree" data change. update resolves the model and turns each element of a results array, or the
 * single model, into a table whose "head" is the root. It fills each table through buildTree and
 * fires either a Vector of tables or the single table. buildTree reads the group poid through the
 * field spec, loads the group through the connection, and maps the root handle to its members'
 * handles, recursing when mLazy is false. actionPerformed answers the view's set…Lazy,
 * get…DisplayData and get…Children commands.
 */
package com.portal.bas.comp;

import com.portal.bas.PDataFieldSpecification;
import com.portal.bas.PFieldController;
import com.portal.bas.PFieldSpecification;
import com.portal.bas.PIADataActionEvent;
import com.portal.bas.PInfranetConnectionImpl;
import com.portal.bas.PModelHandle;
import com.portal.pcm.DefaultLog;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.SparseArray;
import com.portal.pcm.fields.FldCount;
import com.portal.pcm.fields.FldMembers;
import com.portal.pcm.fields.FldObject;
import com.portal.pcm.fields.FldResults;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
* Controller for PIAGroupTree
*/
public class PIAGroupTreeController extends PFieldController {

    /**
     * True by default and switched by a set…Lazy action. While true, each buildTree call adds only
     * one level.
     */
    protected boolean mLazy;

    /** PIAGroupTreeController
	  * @exception RemoteException
	  */
	public PIAGroupTreeController() throws RemoteException {
		mLazy = true;
	}

	/** update model and data
	  * @param serviceID
	  * @param resourceID
	  * @exception RemoteException
	  */
	public void update(int serviceID, Object resourceID) throws RemoteException {
        try {
            PInfranetConnectionImpl context = getConnection();
            PDataFieldSpecification spec = (PDataFieldSpecification) getFieldSpec();
            if (getDisplaySpec() == null) return;
            if (spec == null) return;
            if (getModel() == null) return;
            if (DefaultLog.doLog(8)) DefaultLog.log(this, 8, "Creating tree");
            Object obj = context.lookupModel(getModel());
            if (obj instanceof FList) {
                FList flist = (FList) obj;
                if (flist.hasField(FldResults.getInst())) {
                    obj = flist.get(FldResults.getInst());
                }
            }
            // Each results element becomes its own root and the view receives a Vector of trees;
            // otherwise it receives a single Hashtable, so listeners must handle both shapes.
            if (obj instanceof SparseArray){
            	Vector v = new Vector();
            	for (Enumeration e = ((SparseArray)obj).getValueEnumerator(); e.hasMoreElements();) {
                	FList payload = (FList) e.nextElement();
                    PModelHandle modelHandle = context.createModelFrom(payload);
                    Hashtable tree = new Hashtable();
                    tree.put("head", modelHandle);
                    if (DefaultLog.doLog(8)) DefaultLog.log(this, 8, "before buildTree");
                    buildTree(context, tree, spec, payload, modelHandle);
                    if (DefaultLog.doLog(8)) DefaultLog.log(this, 8, "after buildTree");
                    v.addElement(tree);
            	}
            	fireDataChangeEvent("tree", v);
            }else {
                Hashtable tree = new Hashtable();
                FList flist = (FList) obj;
                tree.put("head", getModel());
                buildTree(context, tree, spec, flist, getModel());
                fireDataChangeEvent("tree", tree);
            }
        } catch (Exception e) {
            if (DefaultLog.doLog(2)) DefaultLog.log(this, 2, e);
            	throw new RemoteException("", e);
        }
	}

	/** buildTree
	  * @param context
	  * @param tree
	  * @param treeSpec
	  * @param modelObject
	  * @param root
	  * @exception RemoteException
	  */
	protected void buildTree(PInfranetConnectionImpl context, Hashtable tree, PDataFieldSpecification treeSpec, FList modelObject, PModelHandle root) throws RemoteException {
		try {
			Object obj = null;
			try {
                // Failures are swallowed, so an unreadable field, or a null result hitting
                // toString while logging, ends as a leaf.
                obj = context.getField(modelObject, treeSpec);
                if (DefaultLog.doLog(8)) DefaultLog.log(this, 8, "Group poid: " + obj.toString());
            } catch (Exception e) {}
			if (obj == null) {
				return;
			}
			if (!(obj instanceof Poid))
				throw new RemoteException("error.badfield");
			Poid poid = (Poid) obj;
			if (poid.getType() == null || poid.getType().length() == 0) {
				return;
			}
			if (!poid.getType().startsWith("/group"))
				throw new RemoteException("error.badfieldtype");

			// The group is loaded as a whole object through a handle made from its poid. Its count
			// sizes the child array.
			FList dirFlist = (FList) context.lookupModel(context.createModelFrom(poid));
			int size = ((Integer) dirFlist.get(FldCount.getInst())).intValue();
			PModelHandle children[] = new PModelHandle[size];
			// With no members array, root is still mapped below, to an array of count slots that
			// all stay null.
			SparseArray arr = dirFlist.hasField(FldMembers.getInst()) ? (SparseArray) dirFlist.get(FldMembers.getInst()) : null;
			int ind = 0;
			if (arr != null)
			for (Enumeration elms = arr.getValueEnumerator(); elms.hasMoreElements();) {
				FList member = (FList) elms.nextElement();
				Poid ccPoid = (Poid) member.get(FldObject.getInst());
				// Child handles are made from the member poid alone, not from a prefetched flist.
				PModelHandle ccHandle = context.createModelFrom(ccPoid);
				children[ind] = ccHandle;
				ind++;
				// Eager mode recurses into the child just stored, adding its subtree to the same
				// table.
				if (!mLazy)
				    buildTree(context, tree, treeSpec, (FList) context.lookupModel(children[ind - 1]), children[ind - 1]);
			}

			tree.put(root, children);
		} catch (EBufException e) {
			throw new RemoteException("error.ebuf");
		}
	}

	/** actionPerformed
	  * @param event
	  * @exception RemoteException
	  */
	public Object actionPerformed(ActionEvent event) throws RemoteException {
		// The superclass handles the event first. Its result is returned unless the event is a
		// get…DisplayData or get…Children request, whose answer replaces it. Only a
		// PIADataActionEvent matches, and prefix and suffix are checked separately, so a "setLazy"
		// command sets mLazy from the event's Boolean data.
		Object result = super.actionPerformed(event);

        try {
            if (event instanceof PIADataActionEvent && event.getActionCommand().startsWith("set")) {
				if (event.getActionCommand().endsWith("Lazy")) {
					mLazy = ((Boolean)((PIADataActionEvent)event).getData()).booleanValue();
				}
		    }
            else if ( event instanceof PIADataActionEvent && event.getActionCommand().startsWith("get")) {
            	PInfranetConnectionImpl context = getConnection();
                if (event.getActionCommand().endsWith("DisplayData")) {
                	PModelHandle object = (PModelHandle)((PIADataActionEvent) event).getData();
                    PFieldSpecification spec = getDisplaySpec();
                    FList ret = (FList) context.lookupModel(object);
                    // Returns the display spec's value for the object whose handle is the event's
                    // data.
                    return getFieldWithRestriction(ret, spec);
                } else if (event.getActionCommand().endsWith("Children")) {
                	PDataFieldSpecification spec = (PDataFieldSpecification) getFieldSpec();
                    Object obj = ((PIADataActionEvent) event).getData();
                    PModelHandle root = (PModelHandle)obj;
                    FList flist = (FList) context.lookupModel(root);
                    Hashtable subtree = new Hashtable();
                    buildTree(context, subtree, spec, flist, root);
                    // The event's data is stored as "head" after building, so the view can tell
                    // which node the subtree belongs to.
                    subtree.put("head",obj);
                    return subtree;
                }
            }
        } catch (Exception e) {
            if (DefaultLog.doLog(2)) DefaultLog.log(this, 2, e);
            throw new RemoteException("error.general", e);
        }
        return result;
    }

	/** getSelectionDataFor
	  * @param args
	  * @exception RemoteException
	  */
	public Object getSelectionDataFor(String args, int num) throws RemoteException {
    	// Always returns null.
    	return null;
    }
}
