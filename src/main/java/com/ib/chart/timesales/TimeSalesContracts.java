package com.ib.chart.timesales;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import feature.tape.data.TapeTickType;

import generictick.GenericTickSettings;

import solleza.Clock;
import solleza.xml.Query;
import solleza.xml.TapeTickData;

import jclient.ClientContext;
import jclient.MessageDispatcher;
import jclient.ValueHandle;
import jclient.record.ContractRecord;

import jfix.FixMessage;
import jfix.FixRequestBase;
import jfix.FixWriter;
import jfix.Request;

import jutils.Logger;

/**
 * The time and sales of the contracts at the back-end. A subscription (35=TQ: request id 6340,
 * conid 6008; 35=TX ends it) streams each trade with the quote around it as 35=TT (6340, time
 * 6341 in milliseconds, price 31, size 32, bid 132, ask 133, bid size 134, ask size 135,
 * condition flags 6344, exchange 207); 35=TS tells how the subscription goes (6340, state 6345:
 * S started, with 6346=1 when the contract's trades count as blocks above a size; E error,
 * W warning, N notice; text 58). History comes from the history service as
 * tick queries (bar size 0, the bar type names the kind of tick) for a time range.
 */
public class TimeSalesContracts {

    private static final int REQUEST_ID = 6340;
    private static final int TIME = 6341;
    private static final int FLAGS = 6344;
    private static final int STATE = 6345;
    private static final int BLOCK_TRADES = 6346;
    private static final double NO_PRICE = Double.MAX_VALUE;

    private final ClientContext context;
    private final Map<String, Subscription> subscriptions = new ConcurrentHashMap<String, Subscription>();
    private final AtomicInteger queryIds = new AtomicInteger();

    public TimeSalesContracts(ClientContext context, MessageDispatcher dispatcher) {
        this.context = context;
        dispatcher.register("TT", this::onTick);
        dispatcher.register("TS", this::onStatus);
    }

    /** Currency pairs do not trade: their tape is quotes, whose midpoint stands for the price. */
    public static boolean usesMidpoint(ValueHandle contract) {
        return contract.usesMarkPrice();
    }

    public void subscribe(final TimeSalesClient client, TimeSalesListener listener) {
        final String id = String.valueOf(client.getSubscriptionId());
        subscriptions.put(id, new Subscription(client, listener));
        Logger.info("Time and sales subscribed: " + client.getKey() + " #" + id);
        context.sendRequest(new Request("TQ", new FixRequestBase() {
            @Override
            public void encodeFields(StringBuilder buf, char version) {
                FixWriter.appendValue(buf, REQUEST_ID, id);
                FixWriter.append(buf, 6008, client.getValueHandle().getConid());
                FixWriter.appendValue(buf, 55, client.getSymbol());
            }
        }, '1'));
    }

    public void unsubscribe(TimeSalesClient client) {
        final String id = String.valueOf(client.getSubscriptionId());
        if (subscriptions.remove(id) == null) {
            return;
        }
        context.sendRequest(new Request("TX", new FixRequestBase() {
            @Override
            public void encodeFields(StringBuilder buf, char version) {
                FixWriter.appendValue(buf, REQUEST_ID, id);
            }
        }, '1'));
        client.onStopped();
    }

    /**
     * Asks the history service for the ticks of the client's contract between the times (in
     * milliseconds): the trades and the bids and asks, or for a currency pair the bids and asks.
     * Outside regular trading hours only while the generic ticks are shown.
     */
    public void query(TimeSalesClient client, TimeSalesListener listener, long start, long end) {
        ValueHandle contract = client.getValueHandle();
        TapeTickType[] types = usesMidpoint(contract) ? new TapeTickType[] {TapeTickType.BID, TapeTickType.ASK}
                : new TapeTickType[] {TapeTickType.LAST, TapeTickType.BID, TapeTickType.ASK};
        for (TapeTickType type : types) {
            Query query = new Query();
            query.setId("tape" + queryIds.incrementAndGet());
            query.setContractId(String.valueOf(contract.getConid()));
            query.setSymbol(contract.getSymbol());
            query.setExchange(contract.getExchange());
            query.setSecurityType(contract.getSecType());
            query.setCurrency(contract.getCurrency());
            query.setEndTime(Clock.formatMillis(end));
            query.setDurationSeconds(Math.max(1, (end - start + 999) / 1000));
            query.setBarSeconds(0);
            query.setBarType(type.name());
            query.setAllowsOutsideRth(GenericTickSettings.isEnabled());
            context.getQueryRegistry().register(query.getId(), new TickQuery(client, listener, type, query));
            context.sendRequest(context.getQueryRegistry().createQuery(query));
        }
        client.onQueriesSent(types.length);
    }

    /** The request ids of the contract's open subscriptions. */
    public List<String> getSubscriptionIds(ValueHandle contract) {
        List<String> ids = new ArrayList<String>();
        for (Map.Entry<String, Subscription> entry : subscriptions.entrySet()) {
            if (entry.getValue().client.getValueHandle().getConid() == contract.getConid()) {
                ids.add(entry.getKey());
            }
        }
        return ids;
    }

    /** A trade, or a quote alone, with the quote around it. */
    private void onTick(FixMessage message) {
        Subscription subscription = subscriptions.get(message.get(REQUEST_ID));
        if (subscription == null) {
            return;
        }
        long time = Long.parseLong(message.get(TIME));
        TapeTickData tick = new TapeTickData(time, price(message, 31), size(message, 32), price(message, 132), size(message, 134),
                price(message, 133), size(message, 135), size(message, FLAGS), message.get(207));
        subscription.client.getRecord().setTapeData(true);
        subscription.client.onTime(time);
        subscription.listener.onTickAt(tick, time * 1000000L);
    }

    private static double price(FixMessage message, int tag) {
        return message.get(tag) == null ? NO_PRICE : message.getDouble(tag);
    }

    private static long size(FixMessage message, int tag) {
        return message.get(tag) == null ? 0 : Long.parseLong(message.get(tag));
    }

    private void onStatus(FixMessage message) {
        Subscription subscription = subscriptions.get(message.get(REQUEST_ID));
        if (subscription == null) {
            return;
        }
        TimeSalesClient client = subscription.client;
        String text = message.get(58);
        switch (message.get(STATE).charAt(0)) {
        case 'S':
            client.getRecord().setTapeCapability(ContractRecord.TapeCapability.SUPPORTED);
            client.getValueHandle().getContractInfo().setBlockTrades("1".equals(message.get(BLOCK_TRADES)));
            client.onStarted();
            break;
        case 'E':
            client.getRecord().setTapeCapability(ContractRecord.TapeCapability.UNSUPPORTED);
            subscriptions.remove(message.get(REQUEST_ID));
            client.onError(text);
            break;
        case 'W':
            client.onWarning(text);
            break;
        default:
            client.onNotice(text);
            break;
        }
    }

    private static class Subscription {
        final TimeSalesClient client;
        final TimeSalesListener listener;

        Subscription(TimeSalesClient client, TimeSalesListener listener) {
            this.client = client;
            this.listener = listener;
        }
    }
}
