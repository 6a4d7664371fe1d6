package feature.tape.navigation;

import solleza.xml.TapeFilterParameters;

import belvalio.chart.TapeFilterState;

/**
 * Holds the filter state and values a filter chain reads.
 */
interface TapeFilterHost {

    TapeFilterState getFilterState();

    TapeFilterParameters getFilterParameters();
}
