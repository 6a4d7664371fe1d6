package com.ib.support.indicator;

/**
 * Which values of a graph's bars an indicator is computed from.
 */
public enum SourceKind
{
	PRIMARY, SECONDARY
}
