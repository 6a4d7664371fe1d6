/*
 * Gives four filter actions fixed case numbers, 1 to 4, looked up by each action's ordinal.
 */
package feature.tape.navigation;

import solleza.data.TapeFilterActionType;

/**
 * The case numbers of the filter actions in TapeFilterManager's switches.
 */
class FilterActionSwitchMap {

    /**
     * Sized for every action type; any type not set below keeps 0.
     */
    static final int[] ORDINALS = new int[TapeFilterActionType.values().length];

    static {
        ORDINALS[TapeFilterActionType.FILTER_BY_PRICE.ordinal()] = 1;
        ORDINALS[TapeFilterActionType.FILTER_EXCLUDE_BLOCKS.ordinal()] = 2;
        ORDINALS[TapeFilterActionType.FILTER_ONLY_BLOCKS.ordinal()] = 3;
        ORDINALS[TapeFilterActionType.FILTER_ANY_LAST_SIZE.ordinal()] = 4;
    }
}
