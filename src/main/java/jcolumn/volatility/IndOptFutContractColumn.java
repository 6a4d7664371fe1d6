package jcolumn.volatility;

import java.util.Arrays;

/**
 * The contracts an index option's hedge can trade, ordered for its cell: by name.
 */
public class IndOptFutContractColumn {

    public static Object[] sortContracts(Object[] contracts) {
        Object[] sorted = contracts.clone();
        Arrays.sort(sorted, (a, b) -> String.valueOf(a).compareTo(String.valueOf(b)));
        return sorted;
    }
}
