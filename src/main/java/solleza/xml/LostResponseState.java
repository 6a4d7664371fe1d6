package solleza.xml;

import jclient.ClientContext;

/** The rule that makes the client drop history answers as if they were lost on the way. */
public class LostResponseState {
    private static volatile LostResponseRule rule;

    /** Answers can be lost once the client has a session with the history service. */
    public static boolean isAvailable() {
        return ClientContext.isInitialized();
    }

    public static void setRule(final LostResponseRule newRule) {
        rule = newRule;
    }

    /** True when the rule takes this answer. */
    public static boolean loseResponse() {
        LostResponseRule current = rule;
        return current != null && current.take();
    }
}
