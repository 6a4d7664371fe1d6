/*
 * Forwards each of the three connection events, unchanged, to the panel method of the same name;
 * it keeps no state and filters nothing, so the panel alone decides what each event means.
 */
package com.ib.chart.gui;

import jclient.record.ConnectionListener;

import obtator.jconnection.DisconnectReason;

/**
 * Passes the connection's state to a chart panel.
 */
class ConnectionListenerImpl implements ConnectionListener
{
	private final AbstractChartPanel panel;

	ConnectionListenerImpl(AbstractChartPanel panel)
	{
		this.panel = panel;
	}

	public void onDisconnected(DisconnectReason reason)
	{
		panel.onDisconnected(reason);
	}

	public void onReconnected()
	{
		panel.onReconnected();
	}

	public void onConnectionAttemptFailed()
	{
		panel.onConnectionAttemptFailed();
	}
}
