package solleza.indicator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Rebuilds a selector panel when another indicator is chosen.
 */
class SelectionListener implements ActionListener {
    final IndicatorSelectorPanel panel;

    SelectionListener(IndicatorSelectorPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        IndicatorSelectorPanel.rebuildFor(panel);
    }
}
