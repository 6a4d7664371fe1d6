package feature.mdbuttons;

import java.util.Set;

import solleza.delayed.DelayedState;

import belvalio.chart.TwsGraphSettings;

/**
 * What a window's market data buttons show: the kinds of data offered and arriving, the time of
 * the latest data and a message.
 */
public interface MarketDataButtonsModel
{
	boolean isActive();

	boolean isVisible();

	Set getActiveKeys();

	Set getAvailableKeys();

	void reset();

	void setDelayedState(DelayedState state);

	void setTime(long time);

	void refresh();

	void setMessage(String message);

	void onPermissionsChanged();

	void update();

	/** The kinds of data the graph's contract offers. */
	Set getKeys(TwsGraphSettings settings);

	void destroy();
}
