package feature.lookup;

/**
 * Receives the answer to a contract lookup, or hears that it was cancelled.
 */
public interface LookupListener
{
	void onCancel();

	void onResponse(LookupResult result);
}
