/*
 * Quotes published for a symbol are queued only while that symbol is added, and one worker thread
 * takes them in order. For each quote it copies the instrument list stored under that symbol in
 * the shared subscriptions map, holding the map's own lock, then hands the quote to each
 * instrument's ESIGNAL recipient. start must run before anything is delivered. stop interrupts the
 * worker, which ends when the interruption reaches its wait in take.
 */
package rallero;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import jclient.ValueHandle;

import jutils.Logger;
import jutils.WorkerThread;

import rallero.esignal.EsignalQuote;

/** Hands a feed's quotes, on a thread of its own, to the eSignal recipients of the instruments subscribed to each symbol. */
class QuoteDispatcher {
    private final Map<String, List<ValueHandle>> subscriptions;
    /**
     * A concurrent set, so publish can test it while symbols are added or removed on other
     * threads.
     */
    private final Set<String> symbols = ConcurrentHashMap.newKeySet();
    private final BlockingQueue<Object[]> queue = new LinkedBlockingQueue<Object[]>();
    private final WorkerThread thread = new WorkerThread(this::run, "QuoteDispatcher");

    QuoteDispatcher(Map<String, List<ValueHandle>> subscriptions) {
        this.subscriptions = subscriptions;
    }

    void start() {
        thread.start();
    }

    void stop() {
        thread.interrupt();
    }

    void addSymbol(String symbol) {
        symbols.add(symbol);
    }

    void removeSymbol(String symbol) {
        symbols.remove(symbol);
    }

    void publish(String symbol, EsignalQuote quote) {
        // A quote for a symbol that was never added, or was removed, is dropped; the queue itself
        // has no bound.
        if (symbols.contains(symbol))
            queue.add(new Object[] {symbol, quote});
    }

    private void run() {
        try {
            while (true) {
                Object[] item = queue.take();
                List<ValueHandle> instruments;
                // The list is copied under the map's own lock so the recipients run without
                // holding it, and a change to the list meanwhile does not disturb the loop.
                synchronized (subscriptions) {
                    List<ValueHandle> subscribed = subscriptions.get(item[0]);
                    instruments = subscribed == null ? new ArrayList<ValueHandle>() : new ArrayList<ValueHandle>(subscribed);
                }
                for (ValueHandle instrument : instruments) {
                    IMktDataRecipient recipient = instrument.getRecipient(IMktDataRecipient.DataSource.ESIGNAL);
                    // Instruments with no ESIGNAL recipient are skipped.
                    if (recipient != null)
                        recipient.onQuote(instrument, (EsignalQuote) item[1]);
                }
            }
        } catch (InterruptedException e) {
            // Quotes still queued when stop interrupts the worker are never delivered.
            Logger.info("Quote dispatcher stopped");
        }
    }
}
