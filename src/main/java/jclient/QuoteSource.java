package jclient;

/**
 * A contract with its quote, as a quote panel holds it.
 */
public interface QuoteSource
{
	ValueHandle getInstrument();

	boolean hasQuote();

	Position2 getQuote();

	/** Double.MAX_VALUE while there is no last price. */
	double getLastPrice();
}
