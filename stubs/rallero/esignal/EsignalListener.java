// Stand-in for the eSignal native binding's callback: live quotes and history bars of the subscribed symbols.
package rallero.esignal;

import java.util.List;

public interface EsignalListener
{
	void onQuote(String symbol, EsignalQuote quote);

	void onHistory(String symbol, List<EsignalQuote> bars);
}
