package veldaren.wintab;

import jclient.ValueHandle;

import trader.permticket.embed.StateListener;

/**
 * Holds the contract a wintab's panels work on, and tells its listeners of its state changes.
 */
public interface ModelHolder
{
	ValueHandle getModel();

	void addListener(StateListener listener);

	void removeListener(StateListener listener);
}
