/*
 * Base cache entry carrying its source, a timestamp, the stale, loading and failed flags, and a
 * reference count of users. acquire and release move the count, and copy returns a shallow clone
 * that keeps all of these.
 */
package cybezo.data.cache;

import jutils.SourceRef;

public abstract class CacheEntry implements Cloneable
{

  // number of current users of this entry
  private int refCount = 0;

  public int getRefCount() {
    return refCount;
  }

  public boolean isInUse() {
    return (refCount > 0);
  }

  //~ Instance fields
  private boolean stale = false;
  private boolean loading = false;
  private boolean failed;
  private final SourceRef source;
  private long timestamp;

  public boolean isStale() {
    return stale;
  }

  public boolean isLoading() {
    return loading;
  }

  public boolean isFailed() {
    return failed;
  }

  public SourceRef getSource() {
    return source;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setStale(boolean stale) {
    this.stale = stale;
  }

  public void setLoading(boolean loading) {
    this.loading = loading;
  }

  public void setFailed(boolean failed) {
    this.failed = failed;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  //~ Constructors
  public CacheEntry(SourceRef source)
  {
    super();
    this.source = source;
  }
  //~ Methods --------------------------------------------------------------------------------------

  public void acquire()
  {
    refCount++;
  }

  public void release()
  {
    // Releasing an unused entry does nothing, so the count never drops below zero.
    if (!isInUse())
      return;
    refCount--;
  }

  public CacheEntry copy()
  {
    try
    {
      // Uses Object.clone, so the copy shares the source reference and keeps the count and flags;
      // CacheEntry is Cloneable, so the catch does not run.
      return (CacheEntry)super.clone();
    }
    catch (CloneNotSupportedException ex)
    {
      return null;
    }
  }
  
  public String toString()
  {
    return "q=" + stale + ",r=" + loading + ",e=" + failed;
  }
  
  public Object clone() throws CloneNotSupportedException
  {
    // copy must not call clone, since clone goes through copy.
    return copy();
  }
}
