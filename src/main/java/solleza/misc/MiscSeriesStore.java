package solleza.misc;

import solleza.data.SeriesStore;

/**
 * The chart's series outside the price plots: session marks and the like.
 */
public class MiscSeriesStore extends SeriesStore {
    public MiscSeriesStore() {
        super(0, true);
    }
}
