/*
 * Builds a group hierarchy as hash tables for a tree view. update looks up the bean's model and
 * unwraps a results array if it holds one. For each element, or for the single model, it stores
 * the root handle under "head" and calls buildTree. buildTree reads a group poid from the model
 * through the field spec, fetches the group's members with an opcode request, and turns each
 * member into a model handle built from createAccountFlist. It then maps the root handle to the
 * array of child handles, recursing into every child only when mLazy is false. Otherwise nodes are
 * expanded one level at a time through getChildren.
 */
package com.portal.bas.comp;

import com.portal.bas.PCachedContext;
import com.portal.bas.PCompoundFieldSpec;
import com.portal.bas.PDataFieldSpecification;
import com.portal.bas.PFieldSpecification;
import com.portal.bas.PModelHandle;
import com.portal.pcm.ArrayField;
import com.portal.pcm.DefaultLog;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.Field;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalContext;
import com.portal.pcm.SparseArray;
import com.portal.pcm.fields.FldAccountType;
import com.portal.pcm.fields.FldCount;
import com.portal.pcm.fields.FldGroupObj;
import com.portal.pcm.fields.FldLocale;
import com.portal.pcm.fields.FldMembers;
import com.portal.pcm.fields.FldObject;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldResults;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class PIAGroupTreeBeanImpl extends PIAFieldBean implements PIAGroupTreeBean {
    /**
     * When true (the default), buildTree fills only one level per call and deeper levels come
     * later through getChildren. When false, buildTree recurses through every member group. It is
     * changed through setLazy.
     */
    protected boolean mLazy;

    public PIAGroupTreeBeanImpl() throws RemoteException {
        mLazy = true;
    }

    /**
     * The tree is a heavy component that casts its controller to PIAGroupTreeBean, so this bean is
     * not wrapped as a light one although PIAFieldBean is a PLightComponent.
     */
    public boolean isLight() throws RemoteException {
        return false;
    }

    /**
     * index and data are not read. The method returns quietly when the display spec, field spec or
     * model is unset. Any exception, including a class cast when the model is neither a results
     * array nor an FList, is logged and rethrown wrapped in a RemoteException.
     */
    public void update(int index, Object data) throws RemoteException {
        try {
            PCachedContext context = getAppController().getConnection();
            PDataFieldSpecification spec = (PDataFieldSpecification) getFieldSpec();
            if (getDisplaySpec() == null)
                return;
            if (spec == null)
                return;
            if (getModel() == null)
                return;
            if (DefaultLog.doLog(8))
                DefaultLog.log(this, 8, "Creating tree");
            Object obj = context.lookupModel(getModel());
            if (obj instanceof FList) {
                FList mFlist = (FList) obj;
                // When the model holds a results array, each element of that array is treated
                // below as a separate tree root.
                if (mFlist.hasField(FldResults.getInst()))
                    obj = mFlist.get(FldResults.getInst());
            }
            if (obj instanceof SparseArray) {
                Vector mTrees = new Vector();
                Hashtable tree;
                FList ccFlist;
                PModelHandle ccHandle;
                // The update clause appends each tree only after the loop body has built it.
                for (Enumeration trees = ((SparseArray) obj).getValueEnumerator(); trees.hasMoreElements(); mTrees
                        .addElement(tree)) {
                    ccFlist = (FList) trees.nextElement();
                    // Each element gets its own model handle, so it can key its level in the tree
                    // and be looked up again by getChildren.
                    ccHandle = context.createModelFrom(ccFlist);
                    tree = new Hashtable();
                    // The reserved key "head" holds the root handle; every other key that
                    // buildTree adds is a parent handle mapped to its child array.
                    tree.put("head", ccHandle);
                    buildTree(context, tree, spec, ccFlist, ccHandle);
                }

            } else {
                Hashtable mTree = new Hashtable();
                FList flist = (FList) obj;
                mTree.put("head", getModel());
                buildTree(context, mTree, spec, flist, getModel());
            }
        } catch (Exception e) {
            if (DefaultLog.doLog(2))
                DefaultLog.log(this, 2, e);
            throw new RemoteException("", e);
        }
    }

    /**
     * Adds root's direct children to tree as root -> PModelHandle[], and all their descendants too
     * when mLazy is false. It returns without change when the field can't be read, is null, or is
     * a poid with an empty type. A non-poid value, or a poid whose type does not start with
     * "/group", raises a RemoteException. An EBufException from the requests becomes "error.ebuf",
     * and if the reply has no members array, root gets no entry.
     */
    protected void buildTree(PCachedContext context, Hashtable tree, PDataFieldSpecification treeSpec,
            FList modelObject, PModelHandle root) throws RemoteException {
        try {
            Object obj = null;
            try {
                // Read failures are swallowed, so a model without the group field ends as a leaf.
                // A null result also lands here when level-8 logging calls toString on it, and it
                // is then treated as a leaf.
                obj = context.getField(modelObject, treeSpec);
                if (DefaultLog.doLog(8))
                    DefaultLog.log(this, 8, (new StringBuffer()).append("Group poid: ").append(obj.toString())
                            .toString());
            } catch (Exception e) {
            }
            if (obj == null)
                return;
            if (!(obj instanceof Poid))
                throw new RemoteException("error.badfield");
            Poid poid = (Poid) obj;
            // A poid with no type counts as no group, so the node stays a leaf.
            if (poid.getType() == null || poid.getType().length() == 0)
                return;
            if (!poid.getType().startsWith("/group"))
                throw new RemoteException("error.badfieldtype");
            // The request names the group poid and asks for its count and, through a one-entry
            // members template, each member's object field.
            FList dirFlist = new FList();
            dirFlist.set(FldPoid.getInst(), poid);
            dirFlist.set(FldCount.getInst());
            FList subFlist = new FList();
            subFlist.set(FldObject.getInst());
            dirFlist.setElement(FldMembers.getInst(), -1, subFlist);
            // The reply replaces dirFlist, so the reads below see the returned count and members.
            dirFlist = context.opcode(4, dirFlist);
            // The child array is sized by the returned count, and members fill it in enumeration
            // order from index 0.
            int size = ((Integer) dirFlist.get(FldCount.getInst())).intValue();
            PModelHandle children[] = new PModelHandle[size];
            if (dirFlist.hasField(FldMembers.getInst())) {
                SparseArray arr = (SparseArray) dirFlist.get(FldMembers.getInst());
                int ind = 0;
                for (Enumeration elms = arr.getValueEnumerator(); elms.hasMoreElements();) {
                    FList member = (FList) elms.nextElement();
                    Poid ccPoid = (Poid) member.get(FldObject.getInst());
                    // Each member is refetched with the display spec's fields, so its model
                    // already holds what the node label needs.
                    FList ccfList = createAccountFlist(ccPoid, getDisplaySpec());
                    PModelHandle ccHandle = context.createModelFrom(ccfList);
                    children[ind] = ccHandle;
                    ind++;
                    // Eager mode recurses into the child just stored, using its cached flist and
                    // handle, and adds its children to the same tree.
                    if (!mLazy)
                        buildTree(context, tree, treeSpec, (FList) context.lookupModel(children[ind - 1]),
                                children[ind - 1]);
                }

                tree.put(root, children);
            }
        } catch (EBufException e) {
            throw new RemoteException("error.ebuf");
        }
    }

    /**
     * This affects only later buildTree calls; trees already built are left as they are.
     */
    public void setLazy(boolean lazy) throws RemoteException {
        mLazy = lazy;
    }

    /**
     * Expands one node on demand. It builds a fresh table holding root's children, plus all
     * descendants when mLazy is false, and sets "head" to root. "head" is put after buildTree, so
     * it is present even when root has no children. Failures are logged and wrapped as
     * "error.general".
     */
    public Hashtable getChildren(PModelHandle root) throws RemoteException {
        try {
            PCachedContext context = getAppController().getConnection();
            FList flist = (FList) context.lookupModel(root);
            PDataFieldSpecification spec = (PDataFieldSpecification) getFieldSpec();
            Hashtable subtree = new Hashtable();
            buildTree(context, subtree, spec, flist, root);
            subtree.put("head", root);
            return subtree;
        } catch (Exception e) {
            if (DefaultLog.doLog(2))
                DefaultLog.log(this, 2, e);
            throw new RemoteException("error.general", e);
        }
    }

    /**
     * Builds a read request for poid that asks for the account type, group object and locale plus
     * every field the spec names, and returns the reply. A compound spec contributes the fields of
     * each of its data specs. Any other kind of spec adds nothing extra. Only EBufException is
     * mapped, to "error.ebuf"; other exceptions pass through.
     */
    public FList createAccountFlist(Poid poid, PFieldSpecification spec) throws RemoteException {
        try {
            PortalContext context = (PortalContext) getAppController().getConnection();
            FList accountFlist = new FList();
            accountFlist.set(FldPoid.getInst(), poid);
            accountFlist.set(FldAccountType.getInst());
            accountFlist.set(FldGroupObj.getInst());
            accountFlist.set(FldLocale.getInst());
            Object obj = null;
            if (spec instanceof PCompoundFieldSpec) {
                for (Iterator specs = ((PCompoundFieldSpec) spec).getSpecs(); specs.hasNext();)
                    for (PDataFieldSpecification.SpecIterator iter = ((PDataFieldSpecification) specs.next())
                            .getLevelIterator(); iter.hasNext();) {
                        Field field = (Field) iter.next();
                        // A field of type id 9 is handled as an array. The iterator's current
                        // element id and the next field from the iterator form a one-field
                        // sub-flist under that element. For example, an array at element 0
                        // followed by field X adds array[0] = { X }.
                        if (field.getTypeID() == 9) {
                            ArrayField arrayField = (ArrayField) field;
                            int el = iter.getElement();
                            FList subList = new FList();
                            Field subField = (Field) iter.next();
                            subList.set(subField);
                            accountFlist.setElement(arrayField, el, subList);
                        } else {
                            accountFlist.set(field);
                        }
                    }

            } else if (spec instanceof PDataFieldSpecification) {
                for (PDataFieldSpecification.SpecIterator iter = ((PDataFieldSpecification) spec).getLevelIterator(); iter
                        .hasNext();) {
                    Field field = (Field) iter.next();
                    if (field.getTypeID() == 9) {
                        ArrayField arrayField = (ArrayField) field;
                        int el = iter.getElement();
                        FList subList = new FList();
                        Field subField = (Field) iter.next();
                        subList.set(subField);
                        accountFlist.setElement(arrayField, el, subList);
                    } else {
                        accountFlist.set(field);
                    }
                }

            }
            accountFlist = context.opcode(4, accountFlist);
            return accountFlist;
        } catch (EBufException e) {
            throw new RemoteException("error.ebuf");
        }
    }

    /**
     * Same as the two-argument form below, using the bean's own display spec.
     */
    public Object getDisplayData(PModelHandle model) throws RemoteException {
        try {
            PCachedContext context = (PCachedContext) getAppController().getConnection();
            PFieldSpecification spec = getDisplaySpec();
            FList ret = (FList) context.lookupModel(model, false, 2);
            return getFieldWithRestriction(ret, spec);
        } catch (Exception e) {
            if (DefaultLog.doLog(2))
                DefaultLog.log(this, 2, e);
            throw new RemoteException("error.general", e);
        }
    }

    /**
     * Reads the model through the connection's lookup with the given flags and returns the value
     * the given spec names, through getFieldWithRestriction.
     */
    public Object getDisplayData(PModelHandle model, PFieldSpecification spec) throws RemoteException {
        try {
            PCachedContext context = (PCachedContext) getAppController().getConnection();
            FList ret = (FList) context.lookupModel(model, false, 2);
            return getFieldWithRestriction(ret, spec);
        } catch (Exception e) {
            if (DefaultLog.doLog(2))
                DefaultLog.log(this, 2, e);
            throw new RemoteException("error.general", e);
        }
    }

    /**
     * Always returns null, whatever the attribute or limit.
     */
    public Object getSelectionDataFor(String attribute, int maxItems) throws RemoteException {
        return null;
    }
}
