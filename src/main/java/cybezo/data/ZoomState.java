package cybezo.data;

import belvalio.chart.SavedRangeStack;

import org.jfree.data.Range;

/**
 * Brings a stack of saved zoom ranges in line with a visible range.
 */
public interface ZoomState {
   void adjustRange(SavedRangeStack stack, Range r);
}
