package feature.tape.navigation;

import com.ib.chart.timesales.TimeSalesContracts;

import veldaren.plaf.buttons.NavigationDirection;

/**
 * Asks the time and sales service for a page of ticks of a navigator's contract, before or after a
 * time and within a range; a historical page stops the tape following the live ticks.
 */
class TickRequester {

    static final long PAGE = 2 * 60 * 1000L;

    private final TapeNavigator2 owner;

    private final TimeSalesContracts service;

    TickRequester(TapeNavigator2 owner, TimeSalesContracts service) {
        this.owner = owner;
        this.service = service;
    }

    void request(NavigationDirection direction, TapeListener target, long time, boolean historical, long start, long end) {
        long from = Math.max(start, direction == NavigationDirection.BACKWARD ? time - PAGE : time);
        long to = Math.min(end, direction == NavigationDirection.BACKWARD ? time : time + PAGE);
        if (from >= to) {
            return;
        }
        if (historical) {
            owner.setLive(false);
        }
        service.query(owner.getTicker(), target, from, to);
    }
}
