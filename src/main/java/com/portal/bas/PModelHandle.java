/*
 * Identifies a model by type and a 64-bit hash, optionally carrying the model object itself.
 * Given-hash handles are equal when hash and type match, which is how the cache and its pool find
 * entries again. A handle without a given hash draws a unique negative hash from a shared counter
 * and equals only ungiven handles with that hash.
 */
package com.portal.bas;

import com.portal.pcm.Poid;

import java.io.Serializable;

public class PModelHandle
  implements Serializable
{
  public static final String UNTYPED = "/";
  public static final int LOOKUP_UPDATE_IF_NEEDED = 0;
  public static final int LOOKUP_FORCE_UPDATE = 1;
  public static final int LOOKUP_DONT_UPDATE = 2;
  private static Object lock = new Integer(0);

  private static long seed = 0L;

  private long mHash;
  private String mType = "/";

  private boolean mHashGiven;

  private Object mModel;

  protected PModelHandle()
  {
    this("/", 0L, false, null);
  }

  /**
   * Passing true keeps the source hash, and mHashGiven is then restored, so a copy of an ungiven
   * handle equals its source.
   */
  protected PModelHandle(PModelHandle handle)
  {
    this(handle.mType, handle.mHash, true, handle.mModel);
    this.mHashGiven = handle.mHashGiven;
  }

  PModelHandle(String type, Object model)
  {
    this(type, 0L, false, model);
  }

  PModelHandle(String type, long hash, Object model)
  {
    this(type, hash, true, model);
  }

  protected PModelHandle(String type, long hash, boolean hashGiven, Object model)
  {
    // Handles without a given hash get a unique negative one
    synchronized (lock) {
      if (hashGiven)
        this.mHash = hash; else {
        // The first three ungiven handles get -1, -2 and -3; the lock keeps two threads from
        // drawing the same value.
        this.mHash = (seed -= 1L);
      }
    }

    this.mType = type;
    this.mHashGiven = hashGiven;
    this.mModel = model;
  }

  public String getType() {
    return this.mType;
  }

  /**
   * Keeps only the low 32 bits; equal handles share mHash, so they share this hash code.
   */
  public int hashCode() {
    return (int)this.mHash;
  }

  public long getHash() {
    return this.mHash;
  }

  public boolean isGivenHash() {
    return this.mHashGiven;
  }

  public Object getModel() {
    return this.mModel;
  }

  public boolean equals(Object obj) {
    if ((obj instanceof PModelHandle)) {
      if (((PModelHandle)obj).isGivenHash() != this.mHashGiven)
      {
        return false;
      }if (this.mHashGiven) {
        return (((PModelHandle)obj).getHash() == this.mHash) && (this.mType.equals(((PModelHandle)obj).getType()));
      }

      return ((PModelHandle)obj).getHash() == this.mHash;
    }

    return false;
  }

  public String toString()
  {
    if ((this.mModel instanceof Poid)) {
      return super.toString() + ", type=" + this.mType + ", hash=" + this.mHash + ", model=" + ((Poid)this.mModel).toString();
    }

    return super.toString() + ", type=" + this.mType + ", hash=" + this.mHash + ", model=" + PModelCache.objToString(this.mModel);
  }
}
