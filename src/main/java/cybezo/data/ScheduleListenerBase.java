/*
 * Base for schedule callbacks that do not react to the load-start notice.
 */
package cybezo.data;

public abstract class ScheduleListenerBase implements ScheduleCallback {
   @Override
   public void onScheduleUpdated() {
   }
}
