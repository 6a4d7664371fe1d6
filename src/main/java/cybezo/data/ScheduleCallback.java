/*
 * Schedule callback that adds a notice, sent when a schedule load starts for this listener.
 */
package cybezo.data;

import jutils.Callback;

public interface ScheduleCallback extends Callback {
   void onScheduleUpdated();
}
