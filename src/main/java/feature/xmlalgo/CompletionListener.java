package feature.xmlalgo;

/**
 * Hears that the parameters of an algo are complete.
 */
public interface CompletionListener
{
	void onComplete();
}
