package solleza.parser;

/**
 * The elements of a result-set document: header values, event elements and the values of events.
 */
public enum ResultSetXmlTag {
    ID("id"), EOQ("eoq"), TZ("tz"), APPROX_STEP("approxStep"), DATA("data"), MIN_TICK("minTick"),
    DERIVED_START("derivedStart"), DERIVED_END("derivedEnd"),
    TICK("Tick"), GAP("Gap"), OPEN("Open"), CLOSE("Close"),
    TIME("time"), PRICE("price"), SIZE("size"), BID_PRICE("bidPrice"), ASK_PRICE("askPrice"), BID_SIZE("bidSize"),
    ASK_SIZE("askSize"), FLAGS("flags"), END_TIME("endTime"), DATE("date"), END_DATE("endDate"), REF_DATE("refDate");

    private final String name;

    ResultSetXmlTag(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
