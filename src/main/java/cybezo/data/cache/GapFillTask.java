/*
 * Cache task that fills data for a request up to endTime once the request's cached data has loaded
 * but does not yet cover startTime. It runs at priority 0.
 */
package cybezo.data.cache;

import solleza.CacheTask;
import solleza.TaskKey;

import jconnection.service.ServiceInfo;

import rallero.CachedData;

class GapFillTask extends CacheTask 
{
  //~ Instance fields
  final CacheManager owner;
  final ServiceInfo dataRequest;
  final long startTime;
  final long endTime;
  
  //~ Constructors
  GapFillTask(
      CacheManager owner,
      TaskKey key,
      ServiceInfo request,
      long startTime,
      long endTime)
  {
    super(key);
    this.owner = owner;
    this.dataRequest = request;
    this.startTime = startTime;
    this.endTime = endTime;
  }

  //~ Methods --------------------------------------------------------------------------------------
  @Override
  protected int getPriority()
  {
    return 0;
  }
  
  @Override
  protected boolean canExecute()
  {
    // The entry found for the request must be CachedData. The task waits until that entry is
    // loaded, and once startTime is covered it no longer runs.
    CachedData cached = (CachedData)CacheManager.cacheOf(owner).lookup(dataRequest);
    if (!cached.isLoaded())
      return false;
    
    return !cached.covers(startTime);
  }

  @Override
  public void execute()
  {
    owner.fill(dataRequest, endTime);
  }

  @Override
  public String toString()
  {
    return "gap-fill: " + dataRequest + " " + endTime + " " + key;
  }
}
