/*
 * Parses a result-set XML string into a ResultSetTick. Header values come first: id and time zone
 * are unescaped, minimum tick is parsed as a double, and derived start and end are set only when
 * non-empty. A loop then reads tick, gap, open and close elements into an event list in document
 * order. When no element kind matches, the loop stops. The useFundamentalTime flag chooses which
 * tick fields are read and how.
 */
package solleza.parser;

import solleza.xml.Close;
import solleza.xml.Event;
import solleza.xml.Events;
import solleza.xml.Gap;
import solleza.xml.Open;
import solleza.xml.Query;
import solleza.xml.ResultSetTick;
import solleza.xml.Tick;

import jutils.Logger;

import jxmlable.Util;
import jxmlable.XmlParseException;

public class ResultSetXmlParser {
    
    public ResultSetTick parse(String sources, boolean useFundamentalTime) 
        throws XmlParseException {
        
        ResultSetTick rs = new ResultSetTick();
        
        ResultSetXmlReader attrs = new ResultSetXmlReader(sources, null);
        rs.setId(Util.unescape(attrs.getValue(ResultSetXmlTag.ID)));
        rs.setEoq(attrs.getValue(ResultSetXmlTag.EOQ));
        rs.setTimeZone(Util.unescape(attrs.getValue(ResultSetXmlTag.TZ)));
        rs.setApproxStep(attrs.getValue(ResultSetXmlTag.APPROX_STEP));
        rs.setData(Query.parse(attrs.getValue(ResultSetXmlTag.DATA)));
        
        String minTick = attrs.getValue(ResultSetXmlTag.MIN_TICK);
        // An absent or empty minimum tick leaves it unset. For example "0.01" sets 0.01, while a
        // value that is not a number is rethrown as XmlParseException, so callers see a single
        // exception type.
        if (Logger.isNotEmpty(minTick)) {
            try {
                double doublePrecision = Double.parseDouble(minTick);
                rs.setMinTick(doublePrecision);
            } catch (Exception e) {
                throw new XmlParseException(e);
            }
        }
        
        String derivedStart = attrs.getValue(ResultSetXmlTag.DERIVED_START);
        if (Logger.isNotEmpty(derivedStart))
            rs.setDerivedStart(derivedStart);
        
        String derivedEnd = attrs.getValue(ResultSetXmlTag.DERIVED_END);
        if (Logger.isNotEmpty(derivedEnd))
            rs.setDerivedEnd(derivedEnd);
        
        Events ticks = new Events(500);
        rs.setEvents(ticks);
        
        // reads events until no known element follows
        while (true) {
            
            Event event = null;
            if (attrs.nextElement(ResultSetXmlTag.TICK)) {
                Tick tickEvent = new Tick();
                tickEvent.setTime(attrs.getValue(ResultSetXmlTag.TIME));
                // Fundamental mode reads price, size, bid and ask prices and sizes, and flags
                // through readValue with true. The other mode reads only price, size and flags,
                // and leaves the bid and ask fields unset.
                if (useFundamentalTime) {
                    tickEvent.setPrice(attrs.readValue(ResultSetXmlTag.PRICE, true));
                    tickEvent.setSize(attrs.readValue(ResultSetXmlTag.SIZE, true));
                    tickEvent.setBidPrice(attrs.readValue(ResultSetXmlTag.BID_PRICE, true));
                    tickEvent.setAskPrice(attrs.readValue(ResultSetXmlTag.ASK_PRICE, true));
                    tickEvent.setBidSize(attrs.readValue(ResultSetXmlTag.BID_SIZE, true));
                    tickEvent.setAskSize(attrs.readValue(ResultSetXmlTag.ASK_SIZE, true));
                    tickEvent.setFlags(attrs.readValue(ResultSetXmlTag.FLAGS, true));
                } else {
                    tickEvent.setPrice(attrs.getValue(ResultSetXmlTag.PRICE));
                    tickEvent.setSize(attrs.getValue(ResultSetXmlTag.SIZE));
                    tickEvent.setFlags(attrs.getValue(ResultSetXmlTag.FLAGS));
                }
                event = tickEvent;
            } else if (attrs.nextElement(ResultSetXmlTag.GAP)) {
                Gap  gapEvent = new Gap();
                String s = attrs.getValue(ResultSetXmlTag.TIME);
                // A gap with a time uses the time and end-time values. Otherwise it uses date and
                // end-date, and the end date is stored through setEndTime too.
                if (Logger.isNotEmpty(s)) {
                    gapEvent.setTime(s);
                    gapEvent.setEndTime(attrs.getValue(ResultSetXmlTag.END_TIME));
                } else {
                    gapEvent.setDate(attrs.getValue(ResultSetXmlTag.DATE));
                    gapEvent.setEndTime(attrs.getValue(ResultSetXmlTag.END_DATE));
                }
                event = gapEvent;
            } else if (attrs.nextElement(ResultSetXmlTag.OPEN)) {
                Open openEvent = new Open();
                openEvent.setTime(attrs.getValue(ResultSetXmlTag.TIME));
                openEvent.setRefDate(attrs.getValue(ResultSetXmlTag.REF_DATE));
                event = openEvent;
            } else if (attrs.nextElement(ResultSetXmlTag.CLOSE)) {
                Close closeEvent = new Close();
                closeEvent.setTime(attrs.getValue(ResultSetXmlTag.TIME));
                event = closeEvent;
            }
            
            // A null event means none of the four checks succeeded, which ends parsing and returns
            // what was read.
            if (event == null)
                break;
            ticks.add(event);
        }
        
        return (rs);
    }

}
