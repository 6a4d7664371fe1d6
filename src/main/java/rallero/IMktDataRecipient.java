package rallero;

import jclient.ValueHandle;

import rallero.esignal.EsignalQuote;

/** Receives the market data of an instrument from a data source other than the farm's messages. */
public interface IMktDataRecipient {
    enum DataSource {
        IB, ESIGNAL
    }

    void onQuote(ValueHandle instrument, EsignalQuote quote);
}
