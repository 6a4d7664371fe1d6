package feature.tape.navigation;

/**
 * A change of a tape navigator that its listeners hear of.
 */
public class TapeNavigationEvent {

    public enum EventType {
        FILTER_STATE, FILTER_PARAMETERS_RESET, NAVIGATION_RULES, QUERIES_SENT, TICKER_MINTICK_RULE, TICKS, STATUS, CURSOR;

        public static boolean BYPASS = false;
    }

    private final EventType type;

    TapeNavigationEvent(EventType type) {
        this.type = type;
    }

    public EventType getType() {
        return type;
    }
}
