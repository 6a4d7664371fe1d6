package jutils;

import jaccount.models.Callback;

/**
 * Looks one key up and hands the result to the callback.
 */
public interface LookupHandler
{
	void handle(Object key, Callback callback);
}
