/*
 * Caches the models behind PModelHandle keys, where a model is a Poid naming a stored object or an
 * FList holding its fields. A pool maps each real Poid to one shared handle, so the same object
 * resolves to the same cache entry. Lookups read through the context's readObject when an entry
 * holds only a Poid, is flagged stale, has passed its freshness span, or lacks the whole object a
 * caller wants, and they store the result back. When the Debug system property is set, a daemon
 * thread reads commands from standard input to list, dump or trace entries.
 */
package com.portal.bas;

import com.portal.pcm.DefaultLog;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.Log;
import com.portal.pcm.Poid;
import com.portal.pcm.SparseArray;
import com.portal.pcm.fields.FldPoid;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

class PModelCache
{
  /**
   * Milliseconds an entry stays fresh after a refresh; 300000 gives five minutes.
   */
  private int objectFreshnessSpan;
  private Map mCache;
  /**
   * Maps each real Poid to its one pooled handle; entries leave only through removeModel.
   */
  private Map mHandlePool;
  private PCachedContext mCtx;
  /**
   * Handle that checkForTrace stops on, set by the debugger; null turns tracing off.
   */
  private PModelHandle mTracedHandle;
  /**
   * Thread parked by the last trace hit, which the go command interrupts.
   */
  private Thread mWaitingThread;

  public synchronized String toString()
  {
    StringBuffer buffer = new StringBuffer("Cache Contents (" + objToString(this) + "):" + Log.NEWLINE);

    Iterator iterator = this.mCache.keySet().iterator();

    while (iterator.hasNext()) {
      PModelHandle handle = (PModelHandle)iterator.next();
      buffer.append(entryToString(handle));
      buffer.append(Log.NEWLINE).append(Log.NEWLINE);
    }

    buffer.append("Entry count: ").append(this.mCache.size()).append(Log.NEWLINE);
    buffer.append("Handle pool size: ").append(this.mHandlePool.size());
    buffer.append(Log.NEWLINE).append(Log.NEWLINE);

    return buffer.toString();
  }

  String entryToString(PModelHandle handle)
  {
    StringBuffer buffer = new StringBuffer(" cache entry:");
    buffer.append(Log.NEWLINE).append("  key=").append(handle);
    // Reading through get stamps the entry's last-access time, so listing counts as a use.
    buffer.append(Log.NEWLINE).append("  value=").append(get(handle));
    return buffer.toString();
  }

  String entriesToString(String type) {
    StringBuffer buffer = new StringBuffer();

    Iterator iterator = this.mCache.keySet().iterator();

    while (iterator.hasNext()) {
      PModelHandle handle = (PModelHandle)iterator.next();
      if (handle.getType().equals(type)) {
        buffer.append(entryToString(handle));
        buffer.append(Log.NEWLINE).append(Log.NEWLINE);
      }
    }

    return buffer.toString();
  }

  String dumpEntry(PModelHandle handle) {
    StringBuffer buffer = new StringBuffer(entryToString(handle));
    ModelData data = get(handle);
    if (data != null) {
      buffer.append(Log.NEWLINE).append(data.mModel);
    }
    return buffer.toString();
  }

  PModelCache() {
    this(null);
  }

  PModelCache(PCachedContext ctx) {
    this.objectFreshnessSpan = 300000;

    this.mCache = new HashMap();
    this.mHandlePool = new HashMap();
    this.mCtx = ctx;
    startDebuggerThread();
  }

  void setContext(PCachedContext ctx) {
    this.mCtx = ctx;
  }

  /**
   * A given-hash handle with no embedded model and no entry gets a Poid built from the current
   * database, the hash as id and the handle's type, cached for later lookups. An FList model
   * yields its poid field; any other model yields null.
   */
  synchronized Poid lookupPoid(PModelHandle handle)
  {
    if (handle == null) {
      throw new NullPointerException();
    }
    checkForTrace(handle, "entering lookupPoid()");

    Poid poid = null;
    Object model = handle.getModel();
    if ((model == null) && (handle.isGivenHash())) {
      ModelData data = get(handle);
      if (data == null) {
        model = new Poid(this.mCtx.getCurrentDB(), handle.getHash(), handle.getType());
        put(handle, new ModelData((Poid)model));
      } else {
        model = data.mModel;
      }
    }

    if ((model instanceof Poid))
      poid = (Poid)model;
    else if ((model instanceof FList)) {
      poid = getFldPoid((FList)model);
    }

    return poid;
  }

  Object lookupModel(PModelHandle handle)
    throws EBufException
  {
    return lookupModel(handle, false, 0);
  }

  // mode is one of the PModelHandle.LOOKUP_* values
  synchronized Object lookupModel(PModelHandle handle, boolean whole, int mode)
    throws EBufException
  {
    if (handle == null) {
      throw new NullPointerException();
    }
    checkForTrace(handle, "entering lookupModel()");

    // A model embedded in the handle is returned as is, bypassing the cache and any refresh.
    Object handleModel = handle.getModel();
    if (handleModel != null) {
      return handleModel;
    }
    ModelData data = get(handle);
    Object model;
    if (data != null) {
      model = data.mModel;
    }
    else if (handle.isGivenHash()) {
      model = new Poid(this.mCtx.getCurrentDB(), handle.getHash(), handle.getType());

      data = new ModelData((Poid)model, false, true);
      put(handle, data);
    } else {
      model = null;
    }

    // A Poid model is always read, whatever the mode, so the first lookup replaces the cached Poid
    // with the fetched FList.
    if ((model instanceof Poid)) {
      model = updateModel(data, model, whole);
    }
    else if ((model instanceof FList)) {
      FList list = (FList)model;
      // Mode 2 never reads, mode 1 always reads, mode 0 reads when the entry is stale or expired
      // or when whole is asked but only part is held. Example: mode 0, a fresh entry with mWhole
      // false and whole true gives a whole read. The read keeps whole when either side wanted it,
      // so a whole entry never shrinks.
      if ((mode != 2) && ((mode == 1) || (data.isStale()) || ((whole) && (!data.mWhole))))
      {
        model = updateModel(data, list, (whole) || (data.mWhole));
      }
    }

    return model;
  }

  /**
   * The pool key is rebuilt from the current database, hash and type, so only a pooled handle
   * whose Poid matches those values is removed.
   */
  synchronized void removeModel(PModelHandle handle)
  {
    checkForTrace(handle, "entering removeModel()");
    this.mCache.remove(handle);

    if (handle.isGivenHash()) {
      Poid poid = new Poid(this.mCtx.getCurrentDB(), handle.getHash(), handle.getType());

      this.mHandlePool.remove(poid);
    }
  }

  void setModel(PModelHandle handle, Object model)
  {
    setModel(handle, model, false, false);
  }

  /**
   * An existing entry gets the new model and whole flag but keeps its stale flag and expiry; a new
   * entry starts fresh for the full span.
   */
  synchronized void setModel(PModelHandle handle, Object model, boolean whole, boolean creating)
  {
    if (handle == null)
      throw new NullPointerException();

    checkForTrace(handle, "entering setModel()");
    ModelData data = get(handle);
    if (data != null) {
      data.mModel = model;
      data.mWhole = whole;
    } else {
      put(handle, new ModelData(model, whole, creating));
    }
  }

  /**
   * A handle carrying its own model counts as whole without consulting the cache.
   */
  synchronized boolean haveWholeModel(PModelHandle handle) {
    checkForTrace(handle, "entering haveWholeModel()");

    if (handle.getModel() != null) {
      return true;
    }
    ModelData data = get(handle);
    if (data == null) {
      return false;
    }
    return data.mWhole;
  }

  /**
   * Builds a handle that is neither pooled nor cached. A null list becomes an empty one; a fake
   * type becomes "/" and leaves the list alone. For a real type, the list's poid field gets a Poid
   * with id -1, and since a negative id makes isPoidFake true, later pooling passes such lists
   * over.
   */
  synchronized PModelHandle createModelFrom(FList list, String type)
  {
    if (list == null)
      list = new FList();
    Poid poid;
    if (isTypeFake(type)) {
      type = "/";
    } else {
      poid = new Poid(this.mCtx.getCurrentDB(), -1L, type);

      list.set(FldPoid.getInst(), poid);
    }

    PModelHandle handle = PClientServices.createModelHandle(list, type);

    checkForTrace(handle, "returning from createModelFrom(FList, String)");
    return handle;
  }

  PModelHandle createModelFrom(FList list)
    throws EBufException
  {
    return createModelFrom(list, false);
  }

  PModelHandle createModelFrom(FList list, boolean whole)
    throws EBufException
  {
    return createModelFrom(list, whole, true);
  }

  synchronized PModelHandle createModelFrom(FList list, boolean whole, boolean usePool)
    throws EBufException
  {
    PModelHandle handle = getModelHandle(list, usePool);
    if (handle.getModel() == null) {
      // Only a handle without an embedded model, as pooled handles are, gets the list stored in
      // the cache.
      setModel(handle, list, whole, true);
    }
    return handle;
  }

  synchronized PModelHandle createModelFrom(SparseArray array)
  {
    PModelHandle handle = PClientServices.createModelHandle(array, "/");
    checkForTrace(handle, "returning from createModelFrom(SparseArray)");
    return handle;
  }

  /**
   * Null input yields a null handle. A fake Poid gets a standalone handle carrying it. A real one
   * gets its pooled handle, and an entry is added only when none exists, so an FList already read
   * is not replaced by the bare Poid.
   */
  synchronized PModelHandle createModelFrom(Poid poid) {
    PModelHandle handle = null;
    if (poid != null)
      if (isPoidFake(poid)) {
        handle = PClientServices.createModelHandle(poid, poid.getType());
      }
      else {
        handle = getModelHandle(poid);
        ModelData data = get(handle);
        if (data == null) {
          put(handle, new ModelData(poid));
        }
      }
    checkForTrace(handle, "returning from createModelFrom(Poid)");
    return handle;
  }

  /**
   * Pooled handles carry no model and use the Poid id as a given hash, so they resolve through the
   * cache.
   */
  private PModelHandle getModelHandle(Poid poid) {
    PModelHandle handle = (PModelHandle)this.mHandlePool.get(poid);
    if (handle == null) {
      handle = new PModelHandle(poid.getType(), poid.getId(), null);

      this.mHandlePool.put(poid, handle);
    }

    return handle;
  }

  /**
   * Returns null when the list has no poid field or reading it throws.
   */
  static Poid getFldPoid(FList list)
  {
    try
    {
      if (list.hasField(FldPoid.getInst())) {
        return list.get(FldPoid.getInst());
      }
    }
    catch (EBufException e)
    {
    }

    return null;
  }

  static boolean isTypeFake(String type)
  {
    return (type == null) || ("".equals(type)) || ("untyped".equals(type)) || ("/".equals(type));
  }

  static boolean isPoidFake(Poid poid)
  {
    return (poid.isNull()) || (poid.getId() < 0L) || (isTypeFake(poid.getType()));
  }

  // Pooled handles are only used for lists carrying a real poid
  PModelHandle getModelHandle(FList list, boolean usePool)
  {
    PModelHandle handle = null;

    Poid poid = null;
    // With usePool false the poid is never read because of short-circuiting, so the handle's type
    // is "/" even when the list names a real object.
    if ((!usePool) || ((poid = getFldPoid(list)) == null) || (isPoidFake(poid)))
    {
      handle = PClientServices.createModelHandle(list, poid != null ? poid.getType() : "/");
    }
    else {
      handle = getModelHandle(poid);
    }

    return handle;
  }

  synchronized PModelHandle getOrCreateModelFrom(FList list)
    throws EBufException
  {
    PModelHandle handle = getModelHandle(list, true);

    ModelData data = get(handle);
    if (DefaultLog.doLog(8))
      DefaultLog.log(this, 8, "getOrCreateModel, handle=" + handle + " found: " + data + " FList:\n" + list.toString());

    // A new entry is not whole, so a later whole lookup reads the full object; an existing entry
    // is kept unchanged.
    if (data == null) {
      boolean typed = !"/".equals(handle.getType());

      put(handle, new ModelData(list, false, typed));
    }

    checkForTrace(handle, "returning from getOrCreateModelFrom()");

    return handle;
  }

  synchronized void setModelStale(PModelHandle handle, boolean stale)
  {
    ModelData data = get(handle);
    if (data != null) {
      data.setStale(stale);
    }

    checkForTrace(handle, "returning from setModelStale()");
  }

  /**
   * Flags every entry stale, so each cached FList is re-read on its next mode 0 lookup.
   */
  synchronized void setStale() {
    Iterator iterator = this.mCache.values().iterator();
    while (iterator.hasNext())
      ((ModelData)iterator.next()).setStale(true);
  }

  void trace(PModelHandle handle)
  {
    this.mTracedHandle = handle;
  }

  /**
   * Reads by Poid or by list through the context, stores the result as the entry's model and
   * restarts its freshness span.
   */
  private FList updateModel(ModelData data, Object model, boolean whole)
    throws EBufException
  {
    FList list = null;
    if ((model instanceof Poid))
      list = this.mCtx.readObject((Poid)model, whole);
    else {
      list = this.mCtx.readObject((FList)model, whole);
    }

    data.mModel = list;
    data.mWhole = whole;
    data.setStale(false);

    return list;
  }

  /**
   * The access time stamped here is shown only by ModelData.toString.
   */
  private ModelData get(PModelHandle handle) {
    ModelData data = (ModelData)this.mCache.get(handle);
    if (data != null) {
      data.mLastAccess = System.currentTimeMillis();
    }
    return data;
  }

  private void put(PModelHandle handle, ModelData data) {
    this.mCache.put(handle, data);
    data.mLastAccess = System.currentTimeMillis();
  }

  private void startDebuggerThread() {
    if (System.getProperty("Debug") == null)
      return;
    Thread thread = new Thread(new CacheDebugger(this));
    thread.setDaemon(true);
    thread.start();
  }

  // Blocks the calling thread when the traced handle is hit, until "go" is entered
  private void checkForTrace(PModelHandle handle, String message) {
    if ((handle != null) && (handle.equals(this.mTracedHandle))) {
      Thread.dumpStack();
      System.out.println(message);
      this.mWaitingThread = Thread.currentThread();
      try {
        // Every caller holds the cache monitor, so wait releases it and other threads keep using
        // the cache; the interrupt sent by go ends the wait, and the call then carries on.
        wait();
      } catch (InterruptedException e) {
      }
    }
  }

  private void wakeUpFromTrace() {
    this.mWaitingThread.interrupt();
  }

  static String objToString(Object obj) {
    String str = "null";
    if (obj != null) {
      str = obj.getClass().getName() + '@' + Integer.toHexString(obj.hashCode());
    }
    return str;
  }

  private static void dbg(String message)
  {
  }

  private static void dumpStack()
  {
  }

  // Reads debugging commands from standard input
  class CacheDebugger
    implements Runnable
  {
    PModelCache mCache;

    CacheDebugger(PModelCache cache)
    {
      this.mCache = cache;
    }

    public void run() {
      try {
        readCommands();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    private void readCommands() throws IOException {
      BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));

      String line = null;
      while ((line = reader.readLine()) != null)
        parseCommand(line);
    }

    /**
     * A blank line makes nextToken throw NoSuchElementException, which is swallowed; unknown
     * commands print What?.
     */
    private void parseCommand(String line) {
      try {
        StringTokenizer tokenizer = new StringTokenizer(line);

        String command = tokenizer.nextToken();
        if ("list".equals(command)) {
          list(tokenizer);
        } else if ("dump".equals(command)) {
          PModelHandle dumpHandle = argsToModelHandle(tokenizer);
          System.out.println(this.mCache.dumpEntry(dumpHandle));
        } else if ("trace".equals(command)) {
          PModelHandle traceHandle = argsToModelHandle(tokenizer);
          this.mCache.trace(traceHandle);
        } else if ("notrace".equals(command)) {
          this.mCache.trace(null);
        } else if ("go".equals(command)) {
          this.mCache.wakeUpFromTrace();
        } else {
          System.out.println("What?"); }

      } catch (NoSuchElementException e)
      {
      }
    }

    /**
     * No arguments lists the whole cache, one lists every entry of that type, and two or more are
     * read as the type and hash of a single entry.
     */
    private void list(StringTokenizer tokenizer)
    {
      String output = null;
      int count = tokenizer.countTokens();
      if (count == 0) {
        output = this.mCache.toString();
      } else if (count == 1) {
        String type = tokenizer.nextToken();
        output = this.mCache.entriesToString(type);
      } else {
        PModelHandle handle = argsToModelHandle(tokenizer);
        output = this.mCache.entryToString(handle);
      }
      System.out.println(output);
    }

    /**
     * Missing tokens fall back to type "/" and hash 0. The handle is built with a given hash, so
     * it equals cached given-hash handles with the same type and hash.
     */
    private PModelHandle argsToModelHandle(StringTokenizer tokenizer)
    {
      String type = "/";
      long hash = 0L;
      try {
        type = tokenizer.nextToken();
        hash = Long.parseLong(tokenizer.nextToken());
      }
      catch (NoSuchElementException e)
      {
      }

      return new PModelHandle(type, hash, null);
    }
  }

  /**
   * Cache value holding the model, whether it is the whole object, and when it stops being fresh.
   */
  class ModelData
  {
    private Object mModel = null;
    private boolean mStale = false;
    boolean mWhole = false;
    private long mExpiration;
    private long mLastAccess;

    public ModelData(Object model)
    {
      this(model, false, false, false);
    }

    public ModelData(Object model, boolean whole)
    {
      this(model, whole, false, false);
    }

    public ModelData(Object model, boolean whole, boolean creating)
    {
      this(model, whole, creating, false);
    }

    public ModelData(Object model, boolean whole, boolean creating, boolean stale)
    {
      this.mModel = model;
      this.mWhole = whole;

      setStale(stale);
    }
    /**
     * Stale when flagged, or once the current time passes the expiry set by the last
     * setStale(false).
     */
    boolean isStale() {
      return (this.mStale) || (System.currentTimeMillis() > this.mExpiration);
    }

    /**
     * Only clearing staleness moves the expiry; marking stale leaves it, so isStale stays true
     * until the flag is cleared.
     */
    void setStale(boolean stale) {
      if (!stale) {
        this.mExpiration = (System.currentTimeMillis() + PModelCache.this.objectFreshnessSpan);
      }
      this.mStale = stale;
    }

    public String toString() {
      StringBuffer buffer = new StringBuffer("mStale=");
      // Remaining freshness in seconds, negative once expired.
      buffer.append(this.mStale).append(" (").append((this.mExpiration - System.currentTimeMillis()) / 1000L).append(" sec)");

      buffer.append(", mLastAccess=").append((System.currentTimeMillis() - this.mLastAccess) / 1000L).append(" sec ago");

      buffer.append(", mWhole=").append(this.mWhole);
      buffer.append(" mModel=").append(PModelCache.objToString(this.mModel));
      return buffer.toString();
    }
  }
}
