/*
 * Cache task that zooms the owner to a time span by handing its stored start, end, same-day flag
 * and listener to CacheManager.zoomIn.
 */
package cybezo.data.cache;

import solleza.CacheTask;
import solleza.ChartEventListener;
import solleza.TaskKey;

class ZoomInTask extends CacheTask
{
 //~ Instance fields
 final CacheManager owner;
 final long startTime;
 final long endTime;
 final boolean sameDay;
 final ChartEventListener listener;
 
 //~ Constructors
 ZoomInTask(
     CacheManager owner,
     TaskKey key,
     long startMillis,
     long endMillis,
     boolean sameDay,
     ChartEventListener listener)
 {
   super(key);
   this.owner = owner;
   this.startTime = startMillis;
   this.endTime = endMillis;
   this.sameDay = sameDay;
   this.listener = listener;
 }

 //~ Methods --------------------------------------------------------------------------------------
 @Override
 public boolean canExecute()
 {
   // Waits while the owner is busy or while CacheManager.pendingOf returns non-null for it.
   return !owner.isBusy() && (CacheManager.pendingOf(owner) == null);
 }
 
 @Override
 public void execute()
 {
   CacheManager.zoomIn(owner, startTime, endTime, sameDay, listener);
 }

 @Override
 public String toString()
 {
   return "zoom-in: " + startTime + " " + endTime + " " + key;
 }
}
