package jclient.record;

/**
 * Whether market data must be live, or may come from the last values kept.
 */
public enum KeepAlivePreference
{
	AS_IS, CACHE_IS_OK
}
