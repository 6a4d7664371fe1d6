/*
 * Map key pairing a cache entry instance with a date. Two keys are equal when both refer to the
 * same entry object and Logger.same accepts their dates.
 */
package cybezo.data.cache;

import java.util.Date;

import jutils.Logger;

class CacheKey
{
  //~ Instance fields
  private final CacheEntry entry;
  private final Date date;
  
  //~ Constructors
  CacheKey(CacheEntry entry, Date date)
  {
    this.entry = entry;
    this.date = date;
  }

  //~ Methods --------------------------------------------------------------------------------------
  public boolean equals(Object obj)
  {
    if (obj == this)
      return true;
    
    if (!(obj instanceof CacheKey))
      return false;
    
    CacheKey that = (CacheKey)obj;
    return (that.entry == this.entry) && Logger.same(that.date, this.date);
  }
      
  public int hashCode()
  {
    // A null date adds 0, but entry must be non-null.
    return 37 * entry.hashCode() + ((date == null) ? 0 : date.hashCode());
  }
}
