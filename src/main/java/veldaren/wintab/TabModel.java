package veldaren.wintab;

import jclient.ValueHandle;

/**
 * The model a tab shows; the tab listens to it.
 */
public interface TabModel
{
	void addListener(TabEventListener listener);

	void removeListener(TabEventListener listener);

	/** The contract the tab shows. */
	ValueHandle getSubject();
}
