/*
 * Runnable whose run only submits the wrapped task to CacheManager.executor() rather than running
 * it directly.
 */
package cybezo.data.cache;

class DeferredRunnable implements Runnable
{
  //~ Instance fields
  final CacheManager owner;
  final Runnable task;
  
  //~ Constructors
  DeferredRunnable(CacheManager owner, Runnable task)
  {
    this.owner = owner;
    this.task = task;
  }

  //~ Methods --------------------------------------------------------------------------------------
  public void run()
  {
    CacheManager.executor().submit(task);
  }
}
