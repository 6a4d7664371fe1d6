package rallero;

/** An index by name and exchange, with its eSignal symbol (empty: not supported by eSignal). */
public class Index {
    private final String name;
    private final String exchange;
    private final String esignalSymbol;

    public Index(String name, String exchange, String esignalSymbol) {
        this.name = name;
        this.exchange = exchange;
        this.esignalSymbol = esignalSymbol;
    }

    public static String makeKey(String name, String exchange) {
        return name + "@" + exchange;
    }

    public String key() {
        return makeKey(name, exchange);
    }

    public String esignalSymbol() {
        return esignalSymbol;
    }
}
