/*
 * Holds the fields of a history query and turns them into the ';'-joined key=value text and back.
 * toText writes the keys in a fixed order and leaves out empty values; parse splits the text into
 * a map and fills each field, falling back to 1 or 0 for missing numbers. The outside-RTH setting
 * travels two ways: as an explicit string, and as a boolean used when that string is empty.
 */
package solleza.xml;

import java.util.LinkedHashMap;
import java.util.Map;

import jfix.SecType;

import jutils.Logger;

import jxmlable.Util;

/**
 * A history query: the contract, the period up to its end, the bar size and the bar type. Its text
 * form is "key=value" pairs joined by ';', which the service echoes in the result set.
 */
public class Query {

    private String m_id;
    private String m_contractId;
    private String m_symbol;
    private String m_exchange;
    /**
     * Starts as SecType.NONE so toText has an object to call getCode on before any setter runs.
     */
    private SecType m_securityType = SecType.NONE;
    private String m_currency;
    private String m_tradingClass;
    /**
     * parse also falls back to 1 when the text has no multiplier key.
     */
    private double m_multiplier = 1;
    private String m_contractTypeCode;
    private String m_expiry;
    private String m_right;
    private String m_outsideRth;
    /**
     * Read by toText only while m_outsideRth is empty; parse sets both from the same text.
     */
    private boolean m_allowsOutsideRth;
    private String m_endTime;
    private long m_durationSeconds;
    private int m_barSeconds;
    private String m_barType;

    public String getId() {
        return m_id;
    }

    public void setId(final String id) {
        m_id = id;
    }

    public String getContractId() {
        return m_contractId;
    }

    public void setContractId(final String contractId) {
        m_contractId = contractId;
    }

    public String getSymbol() {
        return m_symbol;
    }

    public void setSymbol(final String symbol) {
        m_symbol = symbol;
    }

    public void setExchange(final String exchange) {
        m_exchange = exchange;
    }

    public void setSecurityType(final SecType securityType) {
        m_securityType = securityType;
    }

    public void setCurrency(final String currency) {
        m_currency = currency;
    }

    public void setTradingClass(final String tradingClass) {
        m_tradingClass = tradingClass;
    }

    public void setMultiplier(final double multiplier) {
        m_multiplier = multiplier;
    }

    public void setContractTypeCode(final String contractTypeCode) {
        m_contractTypeCode = contractTypeCode;
    }

    public void setExpiry(final String expiry) {
        m_expiry = expiry;
    }

    public void setRight(final String right) {
        m_right = right;
    }

    /** The explicit outside-RTH value; empty until set. */
    public String getOutsideRth() {
        return m_outsideRth;
    }

    public void setOutsideRth(final String outsideRth) {
        m_outsideRth = outsideRth;
    }

    /** True when the chart asks for data outside regular trading hours. */
    public boolean allowsOutsideRth() {
        return m_allowsOutsideRth;
    }

    public void setAllowsOutsideRth(final boolean allowsOutsideRth) {
        m_allowsOutsideRth = allowsOutsideRth;
    }

    public void setEndTime(final String endTime) {
        m_endTime = endTime;
    }

    public void setDurationSeconds(final long durationSeconds) {
        m_durationSeconds = durationSeconds;
    }

    public int getBarSeconds() {
        return m_barSeconds;
    }

    public void setBarSeconds(final int barSeconds) {
        m_barSeconds = barSeconds;
    }

    public String getBarType() {
        return m_barType;
    }

    public void setBarType(final String barType) {
        m_barType = barType;
    }

    /** The text form sent to the service. */
    public String toText() {
        StringBuilder text = new StringBuilder();
        // Keys go out in a fixed order; parse reads them into a map, so the order does not matter
        // when reading back.
        append(text, "id", m_id);
        append(text, "conid", m_contractId);
        append(text, "symbol", m_symbol);
        append(text, "exchange", m_exchange);
        append(text, "secType", m_securityType.getCode());
        append(text, "typeCode", m_contractTypeCode);
        append(text, "currency", m_currency);
        append(text, "tradingClass", m_tradingClass);
        append(text, "multiplier", Logger.format(m_multiplier));
        append(text, "expiry", m_expiry);
        append(text, "right", m_right);
        // An explicit string wins; otherwise the flag is written, so with no string and the flag
        // off this appends outsideRth=false.
        append(text, "outsideRth", Logger.isEmpty(m_outsideRth) ? Boolean.toString(m_allowsOutsideRth) : m_outsideRth);
        append(text, "end", m_endTime);
        // String.valueOf never yields empty text, so duration and barSize are written even at 0.
        append(text, "duration", String.valueOf(m_durationSeconds));
        append(text, "barSize", String.valueOf(m_barSeconds));
        append(text, "barType", m_barType);
        return text.toString();
    }

    private static void append(StringBuilder text, String key, String value) {
        // A null or empty value drops its key, and parse then gives null for it.
        if (Logger.isEmpty(value))
            return;
        // The ';' goes only between pairs, e.g. id=7;barSize=60, never first or last.
        if (text.length() > 0)
            text.append(';');
        text.append(key).append('=').append(value);
    }

    /** Reads the text form, escaped or not; null for an empty text. */
    public static Query parse(final String escaped) {
        // Unescaping first lets text copied from a result-set element, entities and all, parse
        // like raw text.
        String text = Util.unescape(escaped);
        if (Logger.isEmpty(text))
            return null;
        Map<String, String> values = new LinkedHashMap<String, String>();
        for (String pair : text.split(";")) {
            int eq = pair.indexOf('=');
            // eq > 0 skips pairs without '=' or with an empty key; the first '=' splits, so a
            // value may contain '=', and a repeated key keeps its last value.
            if (eq > 0)
                values.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        Query query = new Query();
        query.m_id = values.get("id");
        query.m_contractId = values.get("conid");
        query.m_symbol = values.get("symbol");
        query.m_exchange = values.get("exchange");
        query.m_securityType = SecType.forCode(values.get("secType"));
        query.m_contractTypeCode = values.get("typeCode");
        query.m_currency = values.get("currency");
        query.m_tradingClass = values.get("tradingClass");
        // Non-numeric text under multiplier, duration or barSize makes these parse calls throw
        // NumberFormatException.
        query.m_multiplier = values.containsKey("multiplier") ? Double.parseDouble(values.get("multiplier")) : 1;
        query.m_expiry = values.get("expiry");
        query.m_right = values.get("right");
        query.m_outsideRth = values.get("outsideRth");
        // parseBoolean is false for null or anything but "true" in any case, so a missing key
        // leaves the flag off and m_outsideRth null.
        query.m_allowsOutsideRth = Boolean.parseBoolean(query.m_outsideRth);
        query.m_endTime = values.get("end");
        query.m_durationSeconds = values.containsKey("duration") ? Long.parseLong(values.get("duration")) : 0;
        query.m_barSeconds = values.containsKey("barSize") ? Integer.parseInt(values.get("barSize")) : 0;
        query.m_barType = values.get("barType");
        return query;
    }

    @Override
    public String toString() {
        return "Query[" + toText() + "]";
    }
}
