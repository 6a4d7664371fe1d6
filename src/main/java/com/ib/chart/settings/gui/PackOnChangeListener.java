/*
 * Change listener that repacks its settings dialog on each change event, so the dialog resizes to
 * its current contents.
 */
package com.ib.chart.settings.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PackOnChangeListener implements ChangeListener {

	final ChartSettingsDialog frame;
	
	PackOnChangeListener(ChartSettingsDialog frame) {
		this.frame = frame;
	}
	
	@Override
	public void stateChanged(ChangeEvent event) {
		frame.pack();
	}

}
