package rallero;

import java.util.List;

import jclient.ValueHandle;

import rallero.esignal.EsignalQuote;

/** Receives the history bars of an instrument from the eSignal feed, the oldest first. */
public interface HistoricalDataHandler {
    void onHistoricalData(ValueHandle instrument, List<EsignalQuote> bars);
}
