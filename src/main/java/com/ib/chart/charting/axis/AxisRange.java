/*
 * Holds an axis's shown range and tells every listener on each set, even if the bounds are
 * unchanged.
 */
package com.ib.chart.charting.axis;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The shown range of an axis; its listeners hear each change.
 */
public class AxisRange
{
	private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();
	private double lower = Double.NaN;
	private double upper = Double.NaN;

	public double getLower()
	{
		return lower;
	}

	public double getUpper()
	{
		return upper;
	}

	public boolean isSet()
	{
		// The bounds start as NaN, and NaN compares false, so a fresh range counts as unset, as
		// does one whose lower bound equals its upper.
		return lower < upper;
	}

	public void set(double lower, double upper)
	{
		this.lower = lower;
		this.upper = upper;
		ChangeEvent event = new ChangeEvent(this);
		// Iterating over a copy lets a listener add or remove listeners while the notice runs.
		for (ChangeListener listener : new ArrayList<ChangeListener>(listeners))
			listener.stateChanged(event);
	}

	public void addListener(ChangeListener listener)
	{
		listeners.add(listener);
	}

	public void removeListener(ChangeListener listener)
	{
		listeners.remove(listener);
	}

	void clearListeners()
	{
		listeners.clear();
	}
}
