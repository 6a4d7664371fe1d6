package com.ib.chart.settings.gui;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jclient.ValueHandle;

/**
 * What the chart settings dialogs remember during the session: the contracts last chosen, latest first.
 */
public class ChartSessionSettings {
    private static final int MAX_RECENT = 10;

    private final LinkedList<ValueHandle> recent = new LinkedList<ValueHandle>();

    public void rememberHandle(ValueHandle handle) {
        if (handle == null)
            return;
        recent.remove(handle);
        recent.addFirst(handle);
        while (recent.size() > MAX_RECENT)
            recent.removeLast();
    }

    public List<ValueHandle> getRecentHandles() {
        return new ArrayList<ValueHandle>(recent);
    }
}
