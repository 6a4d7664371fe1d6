/*
 * Holds the tape filter's action set and numeric parameters for a TapeNavigator2. Every change is
 * reported back by firing FILTER_STATE or FILTER_PARAMETERS_RESET, and some changes also call
 * reload. Actions that map to switch cases 2 to 4 act as one exclusive choice: the exclude-blocks,
 * only-blocks and any-last-size actions are cleared before the new one is added. Size threshold,
 * increment, multiplier and security type are re-derived from the navigator's contract by
 * normalizeParameters. The getters return copy() results rather than the held objects.
 */
package feature.tape.navigation;

import solleza.data.TapeFilterActionType;
import solleza.xml.TapeFilterParameters;

import jclient.ValueHandle;

import jfix.SecType;

import belvalio.chart.TapeFilterState;

import jutils.Logger;

import obtator.trader.common.Destroyable;

class TapeFilterManager
    implements Destroyable
{

    /**
     * Starts with the any-last-size action and both limits at Double.MAX_VALUE. listener must be
     * set before normalizeParameters runs, because that method reads listener.getContract().
     */
    public TapeFilterManager(TapeNavigator2 listener)
    {
        filterState = new TapeFilterState();
        this.listener = listener;
        filterState.addAction(TapeFilterActionType.FILTER_ANY_LAST_SIZE);
        parameters = new TapeFilterParameters();
        parameters.setPriceLimit(Double.MAX_VALUE);
        parameters.setAmountLimit(Double.MAX_VALUE);
        normalizeParameters();
    }

    public void applyFilter(TapeFilterActionType filterType, boolean add)
    {
        boolean changed;
        if(add)
        {
            // Events fire only when the state actually changed, which is what addAction and remove
            // report.
            switch(FilterActionSwitchMap.ORDINALS[filterType.ordinal()])
            {
            case 1:
                if(filterState.addAction(filterType))
                    listener.fireEvent(TapeNavigationEvent.EventType.FILTER_STATE);
                break;

            case 2:
            case 3:
            case 4:
                // Because compound assignment always evaluates its right side, every remove and
                // the add run. changed ends up true if any of them altered the state.
                changed = filterState.remove(TapeFilterActionType.FILTER_EXCLUDE_BLOCKS);
                changed |= filterState.remove(TapeFilterActionType.FILTER_ONLY_BLOCKS);
                changed |= filterState.remove(TapeFilterActionType.FILTER_ANY_LAST_SIZE);
                changed |= filterState.addAction(filterType);
                if(changed)
                {
                    // Switching the block mode re-derives the parameters, notifies listeners and
                    // then reloads, so the tape is rebuilt under the new mode.
                    normalizeParameters();
                    listener.fireEvent(TapeNavigationEvent.EventType.FILTER_STATE);
                    listener.reload();
                }
                break;

            case 5:
                // Unlike cases 2 to 4, this path normalizes but does not reload.
                if(filterState.addAction(filterType))
                {
                    normalizeParameters();
                    listener.fireEvent(TapeNavigationEvent.EventType.FILTER_STATE);
                }
                break;

            case 6:
                if(filterState.addAction(filterType))
                    listener.fireEvent(TapeNavigationEvent.EventType.FILTER_STATE);
                break;

            // The default case logs and leaves the state unchanged.
            default:
                Logger.error("Invalid choice to reset filter:" + filterType);
                break;
            }
            return;
        }
        // Removal has no case 4, so such an action lands in the default branch and is only logged.
        switch(FilterActionSwitchMap.ORDINALS[filterType.ordinal()])
        {
        case 1:
            if(filterState.remove(filterType))
                listener.fireEvent(TapeNavigationEvent.EventType.FILTER_STATE);
            break;

        case 2:
        case 3:
            // Removing one of these actions puts any-last-size back, so one of the three exclusive
            // actions stays set. No reload follows.
            changed = filterState.remove(filterType);
            changed |= filterState.addAction(TapeFilterActionType.FILTER_ANY_LAST_SIZE);
            if(changed)
            {
                listener.fireEvent(TapeNavigationEvent.EventType.FILTER_STATE);
            }
            break;

        case 5:
            changed = filterState.remove(filterType);
            if(changed)
            {
                listener.fireEvent(TapeNavigationEvent.EventType.FILTER_STATE);
            }
            break;

        case 6:
            changed = filterState.remove(filterType);
            if(changed)
            {
                listener.fireEvent(TapeNavigationEvent.EventType.FILTER_STATE);
            }
            break;

        default:
            Logger.error("Invalid choice to reset filter:" + filterType);
            break;
        }
    }

    public TapeFilterState getFilterState()
    {
        return filterState.copy();
    }

    public void applyParameters(TapeFilterParameters parameters1)
    {
        // A null argument is ignored.
        if(parameters1 != null)
        {
            boolean changed = false;
            // A new size threshold is copied only when valid and different. It requires a reload
            // only while a block action is active, because the other checks compare prices and
            // amounts.
            if(Logger.isValid(parameters1.getSizeThreshold()))
                if(parameters.getSizeThreshold() != parameters1.getSizeThreshold())
                {
                    parameters.setSizeThreshold(parameters1.getSizeThreshold());
                    changed = filterState.contains(TapeFilterActionType.FILTER_EXCLUDE_BLOCKS) || filterState.contains(TapeFilterActionType.FILTER_ONLY_BLOCKS);
                }
            // A limit of zero means leave unchanged. Other values are compared against the current
            // limit with a tolerance of 1e-8 before counting as a change.
            if(parameters1.getPriceLimit() != 0.0D && !Logger.equalsWithin(parameters.getPriceLimit(), parameters1.getPriceLimit(), 1.0000000000000001E-008D))
            {
                parameters.setPriceLimit(parameters1.getPriceLimit());
                changed = true;
            }
            if(parameters1.getAmountLimit() != 0.0D && !Logger.equalsWithin(parameters.getAmountLimit(), parameters1.getAmountLimit(), 1.0000000000000001E-008D))
            {
                parameters.setAmountLimit(parameters1.getAmountLimit());
                changed = true;
            }
            // Instrument-derived fields are copied only when a security type is given, and they
            // never trigger a reload themselves.
            if(parameters1.getSecType() != SecType.NONE)
            {
                parameters.setSizeIncrement(parameters1.getSizeIncrement());
                parameters.setMultiplier(parameters1.getMultiplier());
                parameters.setSecType(parameters1.getSecType());
            }
            // Reloading happens only when something relevant changed and a contract is loaded.
            if(!changed || ValueHandle.isEmpty(listener.getContract()))
                return;
            listener.reload();
        }
    }

    public TapeFilterParameters getParameters()
    {
        return parameters.copy();
    }

    public void destroy()
    {
        filterState.clear();
    }

    /**
     * Parameters are always re-derived. Only resetValues also restores both limits to
     * Double.MAX_VALUE and fires the reset event.
     */
    public void reset(boolean resetValues)
    {
        normalizeParameters();
        if(!resetValues)
            return;
        parameters.setPriceLimit(Double.MAX_VALUE);
        parameters.setAmountLimit(Double.MAX_VALUE);
        listener.fireEvent(TapeNavigationEvent.EventType.FILTER_PARAMETERS_RESET);
    }

    void normalizeParameters()
    {
        ValueHandle instrument = listener.getContract();
        if(ValueHandle.isEmpty(instrument))
        {
            // With no contract, all fields fall back to neutral values: threshold 1, multiplier
            // 1.0, increment 1, type NONE.
            parameters.setSizeThreshold(1);
            parameters.setMultiplier(1.0D);
            parameters.setSizeIncrement(1);
            parameters.setSecType(SecType.NONE);
        } else
        {
            // A zero threshold or a NONE type means no instrument has shaped the threshold yet, so
            // a default is chosen below.
            boolean manualSize = parameters.getSizeThreshold() == 0 || parameters.getSecType() == SecType.NONE;
            // Both mode flags must be computed before the setters that follow overwrite secType
            // and multiplier. The first describes the previous instrument and the second the new
            // one.
            boolean manualSizeMult = !parameters.getSecType().usesLots() && parameters.getMultiplier() < 10D || parameters.getSecType() == SecType.CASH;
            boolean instManualSizeMult = !instrument.getSecType().usesLots() && instrument.getMultiplier() < 10D || instrument.getSecType() == SecType.CASH;
            parameters.setSecType(instrument.getSecType());
            parameters.setSizeIncrement((int)Math.ceil(instrument.getLotSize()));
            parameters.setMultiplier(instrument.getMultiplier());
            if(manualSize)
            {
                // The unit-based mode gets 10000 and the other mode gets 100.
                parameters.setSizeThreshold(instManualSizeMult ? 10000 : 100);
            } else
            if(manualSizeMult != instManualSizeMult)
            {
                // rescales the threshold to the new instrument's units and snaps it to the size increment
                if(manualSizeMult)
                    parameters.setSizeThreshold(Math.max(parameters.getSizeIncrement(), parameters.getSizeThreshold() / 100));
                else
                    parameters.setSizeThreshold(Math.max(parameters.getSizeIncrement(), parameters.getSizeThreshold() * 100));
                // Rounds to the nearest multiple of the increment, with a minimum of one
                // increment; the guard avoids a division by zero. For example, a threshold of
                // 25000 moving to a lot-based instrument with increment 100 becomes 250, and
                // round(2.5) times 100 gives 300.
                if(parameters.getSizeIncrement() > 0)
                    parameters.setSizeThreshold(Math.max(parameters.getSizeIncrement(), (int)Math.round(parameters.getSizeThreshold() * 1.0D / parameters.getSizeIncrement()) * parameters.getSizeIncrement()));
            }
        }
    }

    private final TapeNavigator2 listener;
    private final TapeFilterState filterState;
    private final TapeFilterParameters parameters;
    private static final int SMALL_MULTIPLIER = 100;
    private static final int LARGE_MULTIPLIER = 10000;
    private static final int DEFAULT_MULTIPLIER = 1;
    private static final int MIN_THRESHOLD = 10;
    private static final int DEFAULT_STEP = 1;
    private static final double DEFAULT_RATIO = 1D;
    private static final double ZERO_VALUE = 0D;
    private static final double EPSILON = 1.0000000000000001E-008D;
}
