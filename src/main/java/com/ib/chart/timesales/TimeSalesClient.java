package com.ib.chart.timesales;

import feature.mdbuttons.MarketDataButtonsModel;

import solleza.xml.QueryKey;

import jclient.ValueHandle;
import jclient.record.ContractRecord;

import talnozo.MarketRule;

/**
 * The owner of a time and sales subscription: names the contract and hears how the subscription
 * and its history queries go.
 */
public interface TimeSalesClient {

    Object getKey();

    String getSymbol();

    /** The request id of the subscription; each new subscription of an owner takes a new one. */
    int getSubscriptionId();

    ValueHandle getValueHandle();

    boolean isSnapshot();

    boolean isReady();

    /** The price rule (min tick) the answer of a query gave for its contract. */
    void onMarketRule(ValueHandle handle, MarketRule rule, QueryKey key);

    void onStarted();

    void onStopped();

    void onReset();

    void onCompleted();

    void onStateChanged(boolean state);

    void onDataClientConnected();

    ContractRecord getRecord();

    MarketDataButtonsModel getButtonsModel();

    /** The time of the latest tick. */
    void onTime(long time);

    void onWarning(String message);

    void onNotice(String message);

    void onError(String message);

    /** The number of history queries just sent. */
    void onQueriesSent(int count);
}
