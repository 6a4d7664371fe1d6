package jextend;

/**
 * Hears that a submitted instruction failed.
 */
public interface ExecutionCallback
{
	void onError(ExecutionException ex);
}
