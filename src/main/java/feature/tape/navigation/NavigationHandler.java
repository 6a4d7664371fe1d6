package feature.tape.navigation;

import javax.swing.SwingUtilities;

import com.ib.support.indicator.TimeRange;

/**
 * Pages a navigator's tape back in time: asks for the ticks before the earliest one it holds, within
 * the day of history the back-end keeps.
 */
class NavigationHandler {

    static final long HISTORY = 24 * 60 * 60 * 1000L;

    final TapeNavigator2 owner;

    private final TapeListener target;

    NavigationHandler(TapeNavigator2 owner, TapeListener target) {
        this.owner = owner;
        this.target = target;
    }

    /** Queued on the Swing event thread, with the time of the earliest tick the tape holds. */
    void navigateBack(long earliestTime) {
        SwingUtilities.invokeLater(new NavigateBackTask(this, earliestTime));
    }

    static TapeListener getTarget(NavigationHandler handler) {
        return handler.target;
    }

    /** From a day back to now. */
    static TimeRange getTimeRange(NavigationHandler handler) {
        long now = System.currentTimeMillis();
        return new TimeRange(now - HISTORY, now);
    }
}
