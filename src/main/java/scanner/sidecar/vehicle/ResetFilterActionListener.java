/*
 * Action listener that clears the filter panel's filter by setting it to null whenever the action
 * fires.
 */
package scanner.sidecar.vehicle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetFilterActionListener implements ActionListener {
	final FilterPanel panel;

	ResetFilterActionListener(FilterPanel panel) {
		this.panel = panel;
	}
	
	public void actionPerformed(ActionEvent e) {
		FilterPanel.setFilter(panel, (String) null);
	}

}
