/*
 * Merges incoming TapeTickData into a shared list of TapeTick that must already be sorted by
 * ascending time. Each incoming tick is either merged into an existing same-time tick that lacks
 * that kind of data, or inserted as a new tick. A new tick goes before the first later tick, or at
 * the end if there is none. Sequence numbers tell apart several ticks that share one time.
 */
package feature.tape.navigation;

import feature.tape.data.TapeTick;
import feature.tape.data.TapeTickType;

import solleza.xml.TapeTickData;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

class TapeTickLoader
{

    public TapeTickLoader(TapeNavigator2 context, List ticks)
    {
        this.context = context;
        this.ticks = ticks;
    }

    void addTicks(TapeTickType sourceType, Collection otherTicks)
    {
        // Passing 0 disables the skip, so every tick is added.
        addTicksAfter(sourceType, otherTicks, 0L);
    }

    void addTicksAfter(TapeTickType sourceType, Collection otherTicks, long afterTimeId)
    {
        for(Iterator iterator = otherTicks.iterator(); iterator.hasNext();)
        {
            TapeTickData newTick = (TapeTickData)iterator.next();
            // Only a tick whose time id equals afterTimeId is skipped; earlier ticks are still
            // added.
            if(afterTimeId <= 0L || newTick.getTimeId() != afterTimeId)
                addTick(newTick, sourceType);
        }

    }

    private void addTick(TapeTickData newTick, TapeTickType sourceType)
    {
        boolean merged = false;
        long tickTime = newTick.getTimeId();
        boolean inserted = false;
        int i = 0;
        // Scans linearly from the start, so each added tick costs time proportional to the list
        // length.
        do
        {
            if(i >= ticks.size())
                break;
            TapeTick tick = (TapeTick)ticks.get(i);
            if(tickTime < tick.getTime())
            {
                TapeTick existingTick = TapeTick.create(newTick, sourceType, context.getContract());
                // follows a same-time tick that already held this kind of data
                if(inserted)
                    existingTick.setSequence(((TapeTick)ticks.get(i - 1)).getSequence() + 1);
                else
                    existingTick.setSequence(0);
                ticks.add(i, existingTick);
                merged = true;
                break;
            }
            if(tickTime == tick.getTime())
            {
                // inserted records whether this same-time tick already holds the source kind of
                // data. The last case counts either bid or ask.
                switch(TickTypeSwitchMap.ORDINALS[sourceType.ordinal()])
                {
                case 1:
                    inserted = tick.hasTrade();
                    break;

                case 2:
                    inserted = tick.hasQuote();
                    break;

                case 3:
                    inserted = tick.hasBid();
                    break;

                case 4:
                    inserted = tick.hasAsk();
                    break;

                case 5:
                    inserted = tick.hasAsk() || tick.hasBid();
                    break;
                }
                // A same-time tick lacking this kind of data absorbs the new values in place, and
                // no new tick is made.
                if(!inserted)
                {
                    sourceType.setFromTick(tick, newTick);
                    merged = true;
                    break;
                }
            }
            i++;
        } while(true);
        // If no later tick was found and nothing merged, the tick is appended. For example, with
        // one tick at time 5 that holds a trade, a new trade at 5 is appended with sequence 1, and
        // another trade at 5 follows with sequence 2.
        if(!merged)
        {
            TapeTick newTapeTick = TapeTick.create(newTick, sourceType, context.getContract());
            if(inserted)
                newTapeTick.setSequence(((TapeTick)ticks.get(ticks.size() - 1)).getSequence() + 1);
            else
                newTapeTick.setSequence(0);
            ticks.add(newTapeTick);
        }
    }

    private final List ticks;
    private final TapeNavigator2 context;
}
