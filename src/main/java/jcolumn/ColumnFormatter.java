package jcolumn;


import talnozo.MarketRule;
import jutils.ArString;
import jclient.ValueHolder;
import jibtypes.OrderType;

import jutils.Logger;

/**
 * Reads the texts typed into order columns.
 */
public class ColumnFormatter {

    /**
     * The order type whose code the text is, as in "MKT" or "stp lmt"; null when the text names no
     * order type.
     */
    public static OrderType parseOrderType(String text) {
        if (Logger.isEmpty(text) || text.trim().isEmpty()) {
            return null;
        }
        String code = text.trim();
        for (OrderType type : OrderType.values()) {
            if (type.getCode().equalsIgnoreCase(code)) {
                return type;
            }
        }
        return null;
    }

    /** Right-aligns the texts: shorter ones get leading blanks up to the longest. */
    public static ArString applyAlignment(ValueHolder node, ArString texts) {
        int width = 0;
        for (String text : texts) {
            width = Math.max(width, text.length());
        }
        ArString result = new ArString();
        for (String text : texts) {
            result.add(String.format("%" + Math.max(1, width) + "s", text));
        }
        return result;
    }

    /** The order's value in the rule, aligned to the right when asked. */
    public static ArString formatValue(ValueHolder node, MarketRule rules, double value, boolean strict, boolean alignTrailing) {
        ArString texts = rules.formatHandleValue(value, node.getHandle(), node.getFormatOptions().isGroupingUsed(), strict);
        return alignTrailing ? applyAlignment(node, texts) : texts;
    }
}
