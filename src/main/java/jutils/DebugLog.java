package jutils;

import java.util.logging.Level;

/**
 * Writes one chart log line per call: area, source and values; lines below INFO go to the debug log.
 */
public class DebugLog
{
    public static void log(ChartLogWriter.DebugArea area, Level level, Object source, Object... values)
    {
        if(level.intValue() < Level.INFO.intValue() && !Logger.isDebugEnabled())
            return;
        StringBuilder text= new StringBuilder().append(area).append(' ').append(source);
        for(Object value : values)
            text.append(' ').append(value);
        if(level.intValue() >= Level.WARNING.intValue())
            Logger.warning(text.toString());
        else if(level.intValue() >= Level.INFO.intValue())
            Logger.info(text.toString());
        else
            Logger.debug(text.toString());
    }
}
