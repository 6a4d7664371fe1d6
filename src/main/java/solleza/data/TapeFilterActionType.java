package solleza.data;

/**
 * The filters of a time and sales tape: a price range, and which trades count by block size.
 */
public enum TapeFilterActionType {
    FILTER_BY_PRICE, FILTER_EXCLUDE_BLOCKS, FILTER_ONLY_BLOCKS, FILTER_ANY_LAST_SIZE
}
