/*
 * Builds the history service's outgoing requests and routes its incoming answers to the target
 * registered under each query id. A target must be registered before its query goes out, or its
 * answer is logged and dropped. A result set marked end of query unregisters its target, and an
 * error removes it, so each id gets at most one final answer. While the debug states say so,
 * answers may be dropped, delayed on a timer thread, or split in two.
 */
package solleza;

import solleza.parser.ResultSetXmlParser;
import solleza.xml.CancelQuery;
import solleza.xml.DelayedResponseState;
import solleza.xml.Events;
import solleza.xml.LostResponseState;
import solleza.xml.Query;
import solleza.xml.QueryError;
import solleza.xml.ResultSetTick;
import solleza.xml.SplitResponseState;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import jclient.MessageDispatcher;

import jfix.FixMessage;
import jfix.FixRequestBase;
import jfix.FixWriter;
import jfix.Request;

import jutils.ChartLogWriter;
import jutils.DebugLog;
import jutils.Logger;

import jxmlable.XmlParseException;

/**
 * The history service's side of the client: history queries go out as 35=HQ (the query text in
 * 6300) and cancels as 35=HX (the query id in 6301); result sets come back as 35=HR (the document
 * in 6302) and failures as 35=HE (query id 6301, text 58). Each answer goes to the target (a
 * chart's series, a tape's tick query) registered under its query id.
 */
public class QueryRegistry {
    private static final int QUERY_TEXT = 6300;
    private static final int QUERY_ID = 6301;
    private static final int RESULT_SET = 6302;

    /**
     * Keyed by query id; a ConcurrentHashMap lets registering, unregistering and the dispatcher's
     * callbacks touch it without an outer lock.
     */
    private final Map<String, QueryTarget> series = new ConcurrentHashMap<String, QueryTarget>();

    public QueryRegistry(MessageDispatcher dispatcher) {
        // Incoming HR and HE messages reach this registry only through these two handlers.
        dispatcher.register("HR", this::onResultSet);
        dispatcher.register("HE", this::onQueryError);
    }

    public void register(String queryId, QueryTarget s) {
        series.put(queryId, s);
    }

    public void unregister(String queryId) {
        series.remove(queryId);
    }

    public Request createQuery(final Query query) {
        return new Request("HQ", new FixRequestBase() {
            @Override
            public void encodeFields(StringBuilder buf, char version) {
                FixWriter.appendValue(buf, QUERY_TEXT, query.toText());
            }
        }, '1');
    }

    public Request createCancel(final CancelQuery cancel) {
        return new Request("HX", new FixRequestBase() {
            @Override
            public void encodeFields(StringBuilder buf, char version) {
                FixWriter.appendValue(buf, QUERY_ID, cancel.getQueryId());
            }
        }, '1');
    }

    private void onResultSet(FixMessage message) {
        // While this state is on, a result set is thrown away before parsing, so its target never
        // hears of it and stays pending.
        if (LostResponseState.loseResponse()) {
            DebugLog.log(ChartLogWriter.DebugArea.QUERY_RESPONSE, Level.INFO, this, "Lost response on purpose");
            return;
        }
        ResultSetTick result;
        try {
            result = new ResultSetXmlParser().parse(message.get(RESULT_SET), false);
        } catch (XmlParseException e) {
            Logger.logException("Unreadable result set", e);
            return;
        }
        // An id with no target, such as a query already ended, failed or released, is logged and
        // dropped.
        QueryTarget target = series.get(result.getId());
        if (target == null) {
            DebugLog.log(ChartLogWriter.DebugArea.QUERY_RESPONSE, Level.FINE, this, "No series for", result.getId());
            return;
        }
        // Unregistering before delivery means a later message with the same id finds no target,
        // while this last answer is still handed over.
        if (result.isEndOfQuery())
            unregister(result.getId());
        deliver(target, result);
    }

    /** One thread hands the delayed answers over, in the order they came. */
    private static final Timer DELAYED = new Timer("Delayed answers", true);

    /** Hands the answer over, later while answers are delayed, and in two parts while they are split. */
    private void deliver(final QueryTarget target, final ResultSetTick result) {
        // A delayed answer skips the split below; the single daemon timer thread hands delayed
        // answers over in the order they were scheduled.
        int delay = DelayedResponseState.getDelay();
        if (delay > 0) {
            DebugLog.log(ChartLogWriter.DebugArea.QUERY_RESPONSE, Level.INFO, this, "Delayed response on purpose");
            DELAYED.schedule(new TimerTask() {
                public void run() {
                    target.onResult(result);
                }
            }, delay);
            return;
        }
        Events events = result.getEvents();
        // With 5 events, half is 2: the first part carries events 0 and 1 with end of query false,
        // and the rest carries events 2 to 4 with the original flag. The same result object is
        // reused, so the target must finish reading the first events before setEvents replaces
        // them.
        if (events != null && events.size() > 1 && SplitResponseState.splitResponse()) {
            DebugLog.log(ChartLogWriter.DebugArea.QUERY_RESPONSE, Level.INFO, this, "Split response on purpose");
            boolean end = result.isEndOfQuery();
            int half = events.size() / 2;
            Events first = new Events(half);
            first.addAll(events.subList(0, half));
            Events rest = new Events(events.size() - half);
            rest.addAll(events.subList(half, events.size()));
            result.setEvents(first);
            result.setEoq("false");
            target.onResult(result);
            result.setEvents(rest);
            result.setEoq(String.valueOf(end));
        }
        target.onResult(result);
    }

    private void onQueryError(FixMessage message) {
        // Field 58 gives the error text, and the target's own query is attached to the error.
        QueryTarget target = series.remove(message.get(QUERY_ID));
        if (target != null)
            target.onError(new QueryError(message.get(QUERY_ID), message.get(58), target.getQuery()));
    }
}
