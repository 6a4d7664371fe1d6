package solleza.data;

import solleza.update.DataEvent;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The live changes of a chart gathered since the host last heard: which series changed and
 * whether a new bar started.
 */
public class ChartUpdate {
    private final Set<String> seriesIds = new LinkedHashSet<String>();
    private boolean newBar;

    public void add(String seriesId, DataEvent event) {
        seriesIds.add(seriesId);
        newBar |= event.getType() == DataEvent.NEW_BAR;
    }

    @Override
    public String toString() {
        return "update" + seriesIds + (newBar ? " new bar" : "");
    }
}
