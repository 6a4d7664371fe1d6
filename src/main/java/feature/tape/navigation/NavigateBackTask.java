/*
 * Runnable that asks the owning navigator's tick requester for backward ticks before a stored time
 * id. The request is bounded by the handler's current target and the start and end of its time
 * range.
 */
package feature.tape.navigation;

import veldaren.plaf.buttons.NavigationDirection;

class NavigateBackTask
    implements Runnable
{

    NavigateBackTask(NavigationHandler navigator, long timeId)
    {
        this.navigator = navigator;
        time = timeId;
    }

    public void run()
    {
        // requests ticks backward from one second before the given time
        TapeNavigator2.getTickRequester(navigator.owner).request(NavigationDirection.BACKWARD, NavigationHandler.getTarget(navigator), time - 1000L, true, NavigationHandler.getTimeRange(navigator).getStart(), NavigationHandler.getTimeRange(navigator).getEnd());
    }

    final long time;
    final NavigationHandler navigator;
}
