package feature.tape.navigation;

import feature.tape.data.TapeTickType;

/**
 * The case numbers of the tick types in TapeTickLoader's switch.
 */
class TickTypeSwitchMap {

    static final int[] ORDINALS = new int[TapeTickType.values().length];

    static {
        ORDINALS[TapeTickType.LAST.ordinal()] = 1;
        ORDINALS[TapeTickType.BID_ASK.ordinal()] = 2;
        ORDINALS[TapeTickType.BID.ordinal()] = 3;
        ORDINALS[TapeTickType.ASK.ordinal()] = 4;
        ORDINALS[TapeTickType.MIDPOINT.ordinal()] = 5;
    }
}
