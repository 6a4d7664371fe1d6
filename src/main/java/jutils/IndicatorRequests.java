package jutils;

import com.ib.support.indicator.Indicator;

/**
 * Asks indicators for their values.
 */
public class IndicatorRequests
{
    /** The callback gets the indicator's value at the request's index. */
    public static void request(Indicator indicator, int requestId, Callback callback)
    {
        callback.onResult(Double.valueOf(indicator.getValue(requestId)));
    }
}
