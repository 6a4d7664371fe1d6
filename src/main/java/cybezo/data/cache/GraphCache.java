package cybezo.data.cache;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import belvalio.chart.TwsGraphSettings;

import jconnection.service.ServiceInfo;

import jutils.ChartLogWriter.DebugArea;
import jutils.DebugLog;

/**
 * Maps cache-key strings to reference-counted entries. Each put acquires the entry, each release
 * drops one count, and the entry is removed once no user is left.
 */
public class GraphCache
{
  //~ Instance fields
  private final Map entries = new HashMap();
  private final GraphCacheOwner owner;

  //~ Constructors
  public GraphCache(GraphCacheOwner owner)
  {
    super();
    this.owner = owner;
  }
  //~ Methods --------------------------------------------------------------------------------------
  public void put(TwsGraphSettings spec, CacheEntry e)
  {
    put(spec.getCacheKey(), e);
  }

  public void put(String key, CacheEntry e)
  {
    // If the key is already present, the existing entry is kept and acquired. The entry passed in
    // is neither acquired nor stored.
    CacheEntry found = get(key);
    if(found != null) { //already exist in cache
      found.acquire();
      return;
    }
    //add new Entry to cache
    e.acquire();
    entries.put(key, e);
  }

  public CacheEntry get(TwsGraphSettings spec)
  {
    return get(spec.getCacheKey());
  }

  public CacheEntry get(String key)
  {
    return (CacheEntry) entries.get(key);
  }

  /** The entry of a data request, kept under the request's name. */
  public CacheEntry lookup(ServiceInfo request)
  {
    return get(request.getName());
  }

  /** The keys of the entries. */
  public Set keys()
  {
    return new HashSet(entries.keySet());
  }
  /**
   * release from cache.
   * If this entry is no longer in use remove it from cache
   * @param key key of entry
   */
  public void release(String key)
  {
    CacheEntry found = get(key);
    if(found == null) return;
    found.release();
    if(!found.isInUse()) {
      DebugLog.log(
          DebugArea.GRAPHS,
          Level.FINER,
          this,
          new Object[] {
            "Removing graph from cache",
            key});
      entries.remove(key);
    }
  }

  /**
   * release cache entry.
   * @param spec TwsGraphSettings
   */
  public void release(TwsGraphSettings spec) {
    CacheEntry found = get(spec.getCacheKey());
    if(found == null) return;
         found.release();
         removeIfUnused(spec, found);
       }
       
  private void removeIfUnused(TwsGraphSettings spec, CacheEntry found)
  {
    if (!found.isInUse())
    {
      String key = spec.getCacheKey();
      DebugLog.log(
          DebugArea.GRAPHS,
          Level.FINER,
          this,
          new Object[] {
            "Removing graph from cache + notify",
            key});
      entries.remove(key);
      
      // Evict runs after the map removal, so the owner no longer finds the entry through this
      // cache.
      owner.evict(found, spec);
    }
  }

  /**
   * Drops every entry without releasing it or notifying the owner.
   */
  public void clear()
  {
    entries.clear();
  }

  /**
   * Only stale and loading are reset. The failed flag and reference counts are kept.
   */
  public void resetFlags()
  {
    for (Iterator i = entries.values().iterator(); i.hasNext(); )
    {
      CacheEntry e = (CacheEntry)i.next();
      e.setStale(false);
      e.setLoading(false);
    }
  }

  /**
   * The new cache shares the owner and holds shallow copies of the entries, with their reference
   * counts, under the same keys.
   */
  public GraphCache copy()
  {
    GraphCache cache = new GraphCache(owner);
    for (Iterator it = entries.keySet().iterator(); it.hasNext(); )
    {
      String key = (String)it.next();
      CacheEntry e = (CacheEntry)entries.get(key);
      cache.entries.put(key, e.copy());
    }
    return cache;
  }

  public String toString()
  {
    return entries.toString();
  }

  public Object clone() throws CloneNotSupportedException
  {
    return copy();
  }
}
