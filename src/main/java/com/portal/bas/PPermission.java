/*
 * Holds per-field and per-operation permission tables and answers queries against them. An
 * operation entry is either a Boolean, read as callable or not, or a Hashtable of restrictions;
 * field entries are PRestriction values looked up by name.
 */
package com.portal.bas;

import java.io.Serializable;
import java.util.Hashtable;

public class PPermission
  implements Serializable
{
  private Hashtable mFldPerms;
  private Hashtable mOpPerms;

  PPermission()
  {
  }

  PPermission(Hashtable fldPerms, Hashtable opPerms)
  {
    this.mFldPerms = fldPerms;
    this.mOpPerms = opPerms;
  }

  /**
   * With no operation table every opcode is denied. An opcode with no entry, or with a non-Boolean
   * entry such as a restriction table, is callable.
   */
  public boolean isCallable(int opcode)
  {
    if (this.mOpPerms == null) {
      return false;
    }
    Object perm = this.mOpPerms.get(new Integer(opcode));

    if ((perm != null) && ((perm instanceof Boolean))) {
      return ((Boolean)perm).booleanValue();
    }

    return true;
  }

  public boolean isUsable(String name)
  {
    return true;
  }

  public Hashtable getRestrictionsFor(int opcode)
  {
    if (this.mOpPerms == null) {
      return null;
    }
    Object perm = this.mOpPerms.get(new Integer(opcode));

    if ((perm != null) && ((perm instanceof Hashtable))) {
      return (Hashtable)perm;
    }

    return null;
  }

  /**
   * The result lines up with fieldNames index by index: null names and names with no entry leave
   * null slots. A missing field table returns null for the whole call.
   */
  public PRestriction[] getRestrictionsFor(String[] fieldNames)
  {
    if (this.mFldPerms == null) {
      return null;
    }
    PRestriction[] restrictions = new PRestriction[fieldNames.length];

    for (int i = 0; i < fieldNames.length; i++) {
      if (fieldNames[i] != null) {
        Object perm = this.mFldPerms.get(fieldNames[i]);

        if (perm != null)
          restrictions[i] = ((PRestriction)perm);
      }
    }
    return restrictions;
  }
}
