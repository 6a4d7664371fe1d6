package solleza.update;

import solleza.ChartHost;
import solleza.data.ChartUpdate;

import jutils.Logger;
import jutils.thread.ThrottledRunner;

/**
 * Gathers a chart's live changes and hands them to its host on the event thread, at most four
 * times a second.
 */
public class UpdateCollector {
    private final ChartHost host;
    private final ThrottledRunner runner = ThrottledRunner.create(250, this::flush);
    private ChartUpdate pending;

    public UpdateCollector(ChartHost host) {
        this.host = host;
    }

    public synchronized void add(String seriesId, DataEvent event) {
        if (pending == null)
            pending = new ChartUpdate();
        pending.add(seriesId, event);
        runner.schedule();
    }

    private void flush() {
        final ChartUpdate update;
        synchronized (this) {
            update = pending;
            pending = null;
        }
        if (update != null)
            Logger.invokeLater(() -> host.onDataUpdate(update));
    }

    public void stop() {
        runner.destroy();
    }
}
