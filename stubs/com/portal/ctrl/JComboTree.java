// Stand-in for the outside class com.portal.ctrl.JComboTree (not in the first commit): a combo box
// whose items are the nodes of a tree model, listed depth first and indented by their depth.
// Only the members the library calls.
package com.portal.ctrl;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

public class JComboTree extends JComboBox {

	private boolean mRootVisible = true;

	public JComboTree() {
		setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				// the closed combo (index -1) shows the node without indent
				if (index >= 0 && value instanceof TreeNode)
					setBorder(BorderFactory.createEmptyBorder(0, 12 * depth((TreeNode) value), 0, 0));
				return this;
			}
		});
	}

	private int depth(TreeNode node) {
		int d = mRootVisible ? 0 : -1;
		for (TreeNode p = node.getParent(); p != null; p = p.getParent())
			d++;
		return Math.max(d, 0);
	}

	/** Takes effect with the next tree model set. */
	public void setRootVisible(boolean visible) {
		mRootVisible = visible;
	}

	public void setModel(TreeModel tree) {
		DefaultComboBoxModel items = new DefaultComboBoxModel();
		Object root = tree.getRoot();
		if (root != null) {
			if (mRootVisible)
				items.addElement(root);
			addChildren(items, tree, root);
		}
		setModel(items);
	}

	private void addChildren(DefaultComboBoxModel items, TreeModel tree, Object parent) {
		for (int i = 0, n = tree.getChildCount(parent); i < n; i++) {
			Object child = tree.getChild(parent, i);
			items.addElement(child);
			addChildren(items, tree, child);
		}
	}
}
