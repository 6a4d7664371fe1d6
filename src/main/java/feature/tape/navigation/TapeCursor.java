/*
 * Trims a list of tape ticks in place to the time window for a navigation direction, always
 * keeping pinned ticks. The caller owns the list, and prune changes it directly.
 */
package feature.tape.navigation;

import feature.tape.data.TapeTick;

import java.util.List;

import veldaren.plaf.buttons.NavigationDirection;

import jutils.Logger;

public class TapeCursor
{
    private final NavigationDirection NavigationDirection;
    private final List tapes;
    private final long minimumTime;
    private final long rangeStart;
    private final long rangeEnd;
    private final long cutoffTime;
    private final long forwardLimit;

    public TapeCursor(NavigationDirection direction, List tapes, long minimumTime, long rangeStart, long rangeEnd, long cutoffTime, long forwardLimit)
    {
        NavigationDirection = direction;
        this.tapes = tapes;
        this.minimumTime = minimumTime;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.cutoffTime = cutoffTime;
        this.forwardLimit = forwardLimit;
    }

    public void prune()
    {
        // The early return on an empty list keeps the get(0) further down from failing.
        if(Logger.isEmpty(tapes))
            return;
        // Starts from the latest of all four bounds. For example, with minimumTime 50, rangeStart
        // 0, rangeEnd 200 and cutoffTime 0, p is 200.
        long p = Math.max(minimumTime, Math.max(Math.max(rangeStart, rangeEnd), cutoffTime));
        if(NavigationDirection == NavigationDirection.BACKWARD)
        {
            // drops unpinned ticks older than the latest bound
            for(int j = tapes.size() - 1; j >= 0; j--)
            {
                if(!((TapeTick)tapes.get(j)).isPinned() && ((TapeTick)tapes.get(j)).getTime() < p)
                    tapes.remove(j);
            }

            return;
        }
        // Only the head tick is tested against forwardLimit, so at most one tick is dropped here.
        TapeTick t = (TapeTick)tapes.get(0);
        if(NavigationDirection == NavigationDirection.FORWARD)
        {
            long l = t.getTime();
            if(!t.isPinned() && l < forwardLimit)
                tapes.remove(0);
        }
        // the bound becomes the smallest of the non-zero range limits
        if(rangeStart != 0L && rangeStart < p)
            p = rangeStart;
        if(rangeEnd != 0L && rangeEnd < p)
            p = rangeEnd;
        if(cutoffTime != 0L && cutoffTime < p)
            p = cutoffTime;
        // drops unpinned ticks newer than that bound
        for(int j = tapes.size() - 1; j >= 0; j--)
        {
            if(!((TapeTick)tapes.get(j)).isPinned() && ((TapeTick)tapes.get(j)).getTime() > p)
                tapes.remove(j);
        }

    }
}
