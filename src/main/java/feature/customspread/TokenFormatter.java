/*
 * Turns formula tokens and numbers into display text. The base formatter uses each token's
 * toString, and a stock subclass is kept in a static field beside the plain one. Numbers get a
 * precision scaled to their magnitude through a per-thread DecimalFormat. Contract handles are
 * rendered as styled tag texts, with a fallback for the listing exchange.
 */
package feature.customspread;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import jclient.ContractFieldTag;
import jclient.ValueHandle;

import jcolumn.style.DecorationStyle;

class TokenFormatter {
    /**
     * Each thread gets its own DecimalFormat, because formatDigits changes its fraction-digit
     * settings before every use.
     */
    private static final transient ThreadLocal decimalFormats = new DecimalFormatLocal();

    String format(JComponent source, Token token, boolean showNAWhenNull) {
        return formatToken(token);
    }

    String formatToken(Token token) {
        return token.toString();
    }

    void addToken(List list, Token token) {
        list.add(DecorationStyle.NORMAL.styleNotation(formatToken(token)));
    }

    protected TokenFormatter() {
    }

    static final String formatNumber(double value) {
        return formatDigits(value, 4);
    }

    static final String formatDigits(double value, int minDigits) {
        // Double.MAX_VALUE is returned as an empty string, and zero is handled apart because
        // log10(0) is negative infinity.
        if (value == Double.MAX_VALUE)
            return "";
        if (value == 0.0)
            return "0";
        double absValue = Math.abs(value);
        double valLog = Math.log10(absValue);
        // Small values get enough places to show minDigits digits past the leading zeros, while
        // larger values get fewer places as they grow. With minDigits 4, 0.05 has log -1.3 and
        // ceil 2, so it gets 6 places; 12.5 has log 1.1, so it gets 3 places; 123456 has log 5.1,
        // so it gets 0 places.
        int decimalPlaces = valLog < 0.0 ? (int) Math.ceil(-valLog) + minDigits : Math.max(0, minDigits - (int) valLog);
        DecimalFormat decimalFormat = (DecimalFormat) decimalFormats.get();
        decimalFormat.setMinimumFractionDigits(decimalPlaces);
        decimalFormat.setMaximumFractionDigits(decimalPlaces);
        return decimalFormat.format(value);
    }

    static TokenFormatter plain = new TokenFormatter();
    static TokenFormatter stock = new StockFormatter(null);

    static String describeTags(ValueHandle value) {
        StringBuilder b = new StringBuilder();
        jcolumn.style.StyledText styles[] = getStyles(value);
        for (jcolumn.style.StyledText s : styles) {
            b.append(s.getText()).append(" ");
        }

        // trim removes the space appended after the last text.
        return b.toString().trim();
    }

    static jcolumn.style.StyledText[] getStyles(ValueHandle value) {
        ContractFieldTag tags[] = value.getFieldTags();
        List out = new ArrayList();
        for (ContractFieldTag tag : tags) {
            jcolumn.style.StyledText result = tag.styleDecoratedValue(value);
            if (result == null && tag == ContractFieldTag.LISTING_EXCHANGE) {
                String primary = null;
                // prefer the listing's primary exchange, then the own exchange, then the underlying's
                if (value.isSmartRouted() && value.getListing() != null && value.getListing().hasPrimaryExchange())
                    primary = value.getListing().getPrimaryListingExchange();
                else if (!obtator.jutils.DebugFlags.isBlank(value.getExchange()))
                    primary = value.getExchange();
                else if (!ValueHandle.isEmpty(value.getUnderlying()))
                    primary = value.getUnderlying().getExchange();
                result = DecorationStyle.FONT_M2_LIGHT.styleNotation(primary);
            }
            // Only results whose text is not blank are kept, so blank entries never reach the
            // returned array.
            if (result != null && !obtator.jutils.DebugFlags.isBlank(result.getText()))
                out.add(result);
        }

        return (jcolumn.style.StyledText[]) out.toArray(new jcolumn.style.StyledText[0]);
    }
}
