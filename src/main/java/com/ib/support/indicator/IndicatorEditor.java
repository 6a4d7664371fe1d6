package com.ib.support.indicator;

import javax.swing.JComponent;

/**
 * Edits the parameters of an indicator kept in settings.
 */
public interface IndicatorEditor
{
	/** Writes the edited values to the settings; true when the indicator's layout changed. */
	boolean apply(Object settings, boolean commit);

	void load(Object settings, LoadMode mode);

	void reset(LoadMode mode);

	/** The editor's component; null when it has none. */
	JComponent getComponent();
}
