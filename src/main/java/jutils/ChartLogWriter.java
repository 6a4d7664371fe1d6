package jutils;

/**
 * The chart log: each line is tagged with the area of the chart it comes from.
 */
public class ChartLogWriter
{
    public enum DebugArea
    {
        AXIS, CHARTS, DATA, FIVE_SEC, GRAPHS, LIQUID_HOURS, PLOTTING, QUERY, QUERY_RESPONSE, UPDATE, ZOOM
    }
}
