package rallero;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jfix.SecType;

/** The eSignal side of the feed's settings: which fields it asks for. */
public class ESettings {
    private static final ESettings instance = new ESettings();

    private final FieldSettings fieldSettings = new FieldSettings();

    public static ESettings instance() {
        return instance;
    }

    public FieldSettings fieldSettings() {
        return fieldSettings;
    }

    /** The eSignal fields of each kind of data. */
    public static class FieldSettings {
        private static final List<String> BOOK = Arrays.asList("Bid", "Ask", "BidSize", "AskSize");
        private final Map<EsignalUtilities.DataType, List<String>> fields = new EnumMap<EsignalUtilities.DataType, List<String>>(EsignalUtilities.DataType.class);

        FieldSettings() {
            fields.put(EsignalUtilities.DataType.TOP_MARKET, Arrays.asList("Bid", "Ask", "BidSize", "AskSize", "Last", "LastSize", "Volume", "Close"));
            fields.put(EsignalUtilities.DataType.MARKET_DEPTH, Arrays.asList("Bid", "Ask", "BidSize", "AskSize", "Exchange"));
            fields.put(EsignalUtilities.DataType.HISTORY, Arrays.asList("Open", "High", "Low", "Close", "Volume"));
            fields.put(EsignalUtilities.DataType.NEWS, Arrays.asList("Headline", "Story"));
        }

        /**
         * Indexes have no book; a quote that overrides the local exchange's names its exchange; when the back-end
         * is asked too, it gives the close.
         */
        public Set getFields(EsignalUtilities.DataType dataType, SecType securityType, boolean overrideLocalLocation, boolean queryIB) {
            Set<String> result = new LinkedHashSet<String>(fields.get(dataType));
            if (securityType == SecType.INDEX)
                result.removeAll(BOOK);
            if (overrideLocalLocation)
                result.add("Exchange");
            if (queryIB)
                result.remove("Close");
            return result;
        }
    }
}
