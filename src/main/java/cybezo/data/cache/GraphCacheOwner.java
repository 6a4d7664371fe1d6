package cybezo.data.cache;

import belvalio.chart.TwsGraphSettings;

/**
 * Hears when the cache drops a graph's entry that no user holds any more.
 */
public interface GraphCacheOwner
{
  void evict(CacheEntry entry, TwsGraphSettings spec);
}
