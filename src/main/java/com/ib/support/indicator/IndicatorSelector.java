package com.ib.support.indicator;

/**
 * A control that selects an indicator and edits its parameters.
 */
public interface IndicatorSelector
{
}
