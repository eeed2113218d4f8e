/*
 * Static lookup tables keyed by SortOrder ordinal that turn a sort order into a small case number;
 * unassigned constants read as 0.
 */
package app.fenvetec.reverse;

import app.media.model.SortOrder;

public final class ReverseSortSwitchMap {

    public static final int[] caseOfSortOrder = new int[SortOrder.values().length];
    public static final int[] sNameDateInitialized;

    static {
        // Each field pairs ascending then descending: DATE 1, DATE_DESC 2, SIZE 3, SIZE_DESC 4,
        // NAME 5, NAME_DESC 6.
        ReverseSortSwitchMap.caseOfSortOrder[SortOrder.DATE.ordinal()] = 1;
        ReverseSortSwitchMap.caseOfSortOrder[SortOrder.DATE_DESC.ordinal()] = 2;

        ReverseSortSwitchMap.caseOfSortOrder[SortOrder.SIZE.ordinal()] = 3;

        ReverseSortSwitchMap.caseOfSortOrder[SortOrder.SIZE_DESC.ordinal()] = 4;

        ReverseSortSwitchMap.caseOfSortOrder[SortOrder.NAME.ordinal()] = 5;

        ReverseSortSwitchMap.caseOfSortOrder[SortOrder.NAME_DESC.ordinal()] = 6;

        // Numbering that starts from descending name: NAME_DESC 1, NAME 2, DATE_DESC 3, DATE 4,
        // with both size orders left at 0.
        sNameDateInitialized = new int[SortOrder.values().length];
        ReverseSortSwitchMap.sNameDateInitialized[SortOrder.NAME_DESC.ordinal()] = 1;
        ReverseSortSwitchMap.sNameDateInitialized[SortOrder.NAME.ordinal()] = 2;

        ReverseSortSwitchMap.sNameDateInitialized[SortOrder.DATE_DESC.ordinal()] = 3;

        ReverseSortSwitchMap.sNameDateInitialized[SortOrder.DATE.ordinal()] = 4;

    }
}
