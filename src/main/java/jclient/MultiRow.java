package jclient;

import jcolumn.ParametersIcon;

/**
 * A table row that may stand for several orders, with the icon of its additional parameters.
 */
public interface MultiRow
{
	boolean isMulti();

	ParametersIcon getIcon();
}
