package cybezo;

import javax.swing.JComponent;

import scanner.histogram.ScanHistogramResponse;
import scanner.sidecar.vehicle.HistogramControl;

/**
 * A histogram of a field's values, with the two markers that pick a range of them.
 */
public interface HistogramView
{
	void showResponse(ScanHistogramResponse response);

	void clearData();

	HistogramControl getHistogramPlot();

	JComponent asComponent();
}
