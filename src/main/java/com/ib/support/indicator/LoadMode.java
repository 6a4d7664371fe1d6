package com.ib.support.indicator;

/**
 * How an indicator editor takes its values from settings.
 */
public enum LoadMode
{
	DEFAULT
}
