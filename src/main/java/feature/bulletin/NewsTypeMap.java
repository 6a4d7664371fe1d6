/*
 * Gives each FixNewsType, by ordinal, the case number it is handled under; any type not listed
 * keeps 0.
 */
package feature.bulletin;

import jfix.FixNewsType;

/**
 * The case of BulletinManager.handleNews for each bulletin kind, by its ordinal.
 */
final class NewsTypeMap {
    /**
     * Sized from values().length, so every ordinal is a valid index.
     */
    static final int[] caseIndex = new int[FixNewsType.values().length];

    static {
        caseIndex[FixNewsType.BULLETIN.ordinal()] = 1;
        caseIndex[FixNewsType.EOD.ordinal()] = 2;
        caseIndex[FixNewsType.SYSTEM_STATUS.ordinal()] = 4;
        caseIndex[FixNewsType.FARM_STATUS.ordinal()] = 5;
        caseIndex[FixNewsType.DEAD_EXCHANGE.ordinal()] = 8;
        caseIndex[FixNewsType.ALIVE_EXCHANGE.ordinal()] = 9;
        caseIndex[FixNewsType.PRIMARY_MESSAGE.ordinal()] = 10;
        caseIndex[FixNewsType.SECONDARY_MESSAGE.ordinal()] = 11;
    }
}
