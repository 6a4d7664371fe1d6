/*
 * Decides which trade ticks are visible and whether a tick or a pair of ticks matches the enabled
 * columns. refresh pushes the table settings into nine filters held in a fixed list. matches and
 * matchesPair then ask those filters in list order and stop at the first one that accepts.
 * isVisible works apart from those filters: it applies the host's price range and block size
 * settings to a trade tick. The shown column filters return false until loadSettings enables them,
 * so refresh needs to run before matching.
 */
package feature.tape.navigation;

import com.ib.chart.timesales.TimeSalesContracts;
import com.ib.chart.timesales.TradeTick;

import feature.tape.data.TapeTick;

import solleza.data.TapeFilterActionType;
import solleza.xml.TapeFilterParameters;

import java.util.Arrays;
import java.util.List;

import jclient.ValueHandle;

import belvalio.chart.TapeFilterState;

import jtable.basic.TableSettings;

import jutils.Logger;

/**
 * Combines the tape filters with the price and block size filter settings of the host.
 */
public class TapeFilterChain {

    /**
     * Supplies the filter state and parameters, which are read afresh on every isVisible call.
     */
    private final TapeFilterHost host;

    private final TapeFilter bidFilter;
    private final TapeFilter askFilter;
    private final TapeFilter volumeFilter;
    private final TapeFilter priceRule;
    private final TapeFilter volumeRule;
    private final TapeFilter timeRule;
    private final TapeFilter longRule;
    private final TapeFilter intRule;
    private final TapeFilter defaultFilter;

    private final List<TapeFilter> filters;

    public TapeFilterChain(TapeFilterHost host) {
        this.bidFilter = new BidPriceFilter(this);
        this.askFilter = new AskPriceFilter(this);
        this.volumeFilter = new VolumeFilter(this);
        this.priceRule = new TapePriceRule(this);
        this.volumeRule = new TapeVolumeRule(this);
        this.timeRule = new TapeTimeRule(this);
        this.longRule = new TapeLongRule(this);
        this.intRule = new TapeIntRule(this);
        this.defaultFilter = new DefaultTapeFilter(this);
        // Order matters because matching stops at the first accepting filter. Bid is tried first,
        // then ask, then volume, then the rules, with the default filter last.
        this.filters = Arrays.asList(bidFilter, askFilter, volumeFilter, priceRule, volumeRule, timeRule, longRule, intRule, defaultFilter);
        this.host = host;
    }

    public void refresh(TableSettings ts) {
        for (TapeFilter filter : filters) {
            filter.loadSettings(ts);
        }
    }

    public boolean isVisible(ValueHandle contract, TradeTick tick) {
        // An empty contract makes every tick invisible, and the host is never consulted.
        boolean b = !ValueHandle.isEmpty(contract);
        if (b) {
            TapeFilterState filterState = host.getFilterState();
            TapeFilterParameters filterParams = host.getFilterParameters();
            // the price range applies only when both bounds are set
            if (filterState.contains(TapeFilterActionType.FILTER_BY_PRICE)
                    && filterParams.getPriceLimit() != Double.MAX_VALUE
                    && filterParams.getAmountLimit() != Double.MAX_VALUE) {
                double cip = tick.getPrice();
                // For midpoint contracts the tested price is the bid-ask midpoint; for example,
                // bid 10.00 and ask 10.20 give 10.10. If either side is missing, the price is
                // MAX_VALUE, the range test is skipped and the tick stays visible.
                if (TimeSalesContracts.usesMidpoint(contract)) {
                    double bid = tick.getBid();
                    double ask = tick.getAsk();
                    cip = (bid != Double.MAX_VALUE && ask != Double.MAX_VALUE) ?
                            ((bid + ask) / 2d) : Double.MAX_VALUE;
                }
                // The range is inclusive. With limits 10.00 and 10.50, a price of 10.10 passes and
                // 10.60 fails the upper bound.
                if (cip != Double.MAX_VALUE) {
                    if (filterParams.getPriceLimit() != Double.MAX_VALUE) {
                        b = filterParams.getPriceLimit() <= cip;
                    }
                    if (b && filterParams.getAmountLimit() != Double.MAX_VALUE) {
                        b = filterParams.getAmountLimit() >= cip;
                    }
                }
            }
            // Block size rules apply only when the price test passed and the contract's info
            // supports block trades.
            if (b && contract.getContractInfo().supportsBlockTrades()) {
                if (filterState.contains(TapeFilterActionType.FILTER_EXCLUDE_BLOCKS) ||
                        filterState.contains(TapeFilterActionType.FILTER_ONLY_BLOCKS)) {
                    // Converts the threshold into units of the size increment with integer
                    // division and floors it at 1. For example, threshold 550 and increment 100
                    // give 5. When Logger.isValid rejects the increment, the raw threshold is
                    // used.
                    int minBlockSize = Math.max(1, (Logger.isValid(filterParams.getSizeIncrement())) ?
                            filterParams.getSizeThreshold() / filterParams.getSizeIncrement() : filterParams.getSizeThreshold());
                    // A size of zero or less, or one equal to the Integer or Long MAX_VALUE, skips
                    // the block test and keeps the earlier result.
                    if (((tick.getSize() > 0) & (tick.getSize() != Integer.MAX_VALUE))
                            && tick.getSize() != Long.MAX_VALUE) {
                        if (filterState.contains(TapeFilterActionType.FILTER_EXCLUDE_BLOCKS)) {
                            // Excluding blocks with a minimum of 1 hides every sized tick.
                            // Otherwise only sizes below the minimum stay visible; for example, 3
                            // passes with minimum 5.
                            b = (minBlockSize <= 1) ? false : (tick.getSize() < minBlockSize);
                        } else {
                            b = tick.getSize() >= minBlockSize;
                        }
                    }
                }
            }
        }
        return b;
    }

    public boolean matches(TapeTick tick) {
        boolean result = false;
        // ignorePast is derived from the tick's type; VolumeFilter uses it to switch to secondary
        // volume.
        boolean ignorePast = TapeFilterParameters.ignoresPast(tick.getType());
        for (TapeFilter filter : filters) {
            boolean result1 = filter.accepts(tick, ignorePast);
            if (result1) {
                result = true;
                break;
            }
        }
        return result;
    }

    public boolean matchesPair(TapeTick t1, TapeTick t2) {
        boolean result = false;
        // The pair takes ignorePast from the first tick's type only.
        boolean ignorePast = TapeFilterParameters.ignoresPast(t1.getType());
        for (TapeFilter f : filters) {
            boolean result1 = f.accepts(t1, t2, ignorePast);
            if (result1) {
                result = true;
                // the matching filter is evaluated once more
                f.accepts(t1, t2, ignorePast);
                break;
            }
        }
        return result;
    }
}
