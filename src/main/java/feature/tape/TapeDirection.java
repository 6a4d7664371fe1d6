package feature.tape;

/**
 * The order a tape lists its ticks in.
 */
public enum TapeDirection {
    NEWEST_FIRST, OLDEST_FIRST
}
