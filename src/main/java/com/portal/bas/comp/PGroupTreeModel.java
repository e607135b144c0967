/*
 * Tree model that can be cleared, filled from a Hashtable, reloaded, and asked for a node's root
 * path.
 */
package com.portal.bas.comp;

import java.util.Hashtable;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

public interface PGroupTreeModel extends TreeModel{
    public void clear();
    public void loadTreeFromHashtable(Hashtable h);
    
    public void reload();
    public TreeNode[] getPathToRoot(TreeNode aNode);
}
