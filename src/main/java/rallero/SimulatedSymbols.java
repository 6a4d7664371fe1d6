package rallero;

import java.util.Arrays;

import jclient.ClientContext;

/** The market-data simulation switch: the symbols of the eSignal.simulated setting are simulated. */
public class SimulatedSymbols {
    public static boolean isEnabled() {
        return !simulated().isEmpty();
    }

    public static boolean contains(String symbol) {
        return Arrays.asList(simulated().split("\\s*,\\s*")).contains(symbol);
    }

    private static String simulated() {
        return ClientContext.getInstance().getSettings().get("eSignal.simulated", "");
    }
}
