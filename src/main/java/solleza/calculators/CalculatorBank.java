package solleza.calculators;

import solleza.data.HighLowDataSeries;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The leg series that the calculators of a chart share, by contract id: two spreads with a leg in
 * common load it once.
 */
public class CalculatorBank {
    private final Map<String, HighLowDataSeries> legs = new ConcurrentHashMap<String, HighLowDataSeries>();

    public HighLowDataSeries getLeg(String key) {
        return legs.get(key);
    }

    public void putLeg(String key, HighLowDataSeries leg) {
        legs.put(key, leg);
    }

    public void reset() {
        legs.clear();
    }
}
