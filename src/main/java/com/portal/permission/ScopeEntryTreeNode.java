package com.portal.permission;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node holding a ScopeEntryPoint; the root of a merged tree holds none (a dummy).
 */
public class ScopeEntryTreeNode extends DefaultMutableTreeNode
{

	public ScopeEntryTreeNode()
	{
		super();
	}

	public ScopeEntryTreeNode(ScopeEntryPoint scopeentrypoint)
	{
		super(scopeentrypoint);
	}

	public ScopeEntryPoint getScopeEntry()
	{
		return (ScopeEntryPoint)getUserObject();
	}

	public boolean isDummy()
	{
		return getUserObject() == null;
	}

	/**
	 * Takes out every node below the root whose entry is not a brand, hanging its children on its
	 * parent in its place. The root itself is kept when keepRoot is set, else a root that is not a
	 * brand is swapped for a dummy.
	 */
	public static ScopeEntryTreeNode removeAccountGroups(ScopeEntryTreeNode root, boolean keepRoot)
	{
		if(root == null)
			return null;
		Vector children = new Vector();
		for(int i = 0; i < root.getChildCount(); i++)
			children.add(removeAccountGroups((ScopeEntryTreeNode)root.getChildAt(i), false));
		ScopeEntryTreeNode node = root;
		if(!keepRoot && !root.isDummy() && !root.getScopeEntry().representsBrand())
			node = new ScopeEntryTreeNode();
		node.removeAllChildren();
		for(int i = 0; i < children.size(); i++)
		{
			ScopeEntryTreeNode child = (ScopeEntryTreeNode)children.get(i);
			if(child.isDummy())
			{
				while(child.getChildCount() > 0)
					node.add((ScopeEntryTreeNode)child.getChildAt(0));
			} else
			{
				node.add(child);
			}
		}
		return node;
	}

	/**
	 * A dummy root with a single child gives way to that child.
	 */
	public static ScopeEntryTreeNode exaltParents(ScopeEntryTreeNode root)
	{
		while(root != null && root.isDummy() && root.getChildCount() == 1)
		{
			ScopeEntryTreeNode child = (ScopeEntryTreeNode)root.getChildAt(0);
			child.removeFromParent();
			root = child;
		}
		return root;
	}
}
