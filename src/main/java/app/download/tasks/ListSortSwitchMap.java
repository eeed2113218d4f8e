/*
 * Static lookup tables that turn a SortOrder into a small integer case number, indexed by the
 * constant's ordinal. caseOfSortOrder covers all six date, size and name orders as 1 to 6. The
 * other two arrays hold the same four-entry name and date numbering. Any constant not assigned
 * here reads as 0.
 */
package app.download.tasks;

import app.media.model.SortOrder;

public final class ListSortSwitchMap {

    public static final int[] caseOfSortOrder = new int[SortOrder.values().length];
    public static final int[] sNameDateInitialized;
    public static final int[] sOtherNameDateInitialized;

    static {
        ListSortSwitchMap.caseOfSortOrder[SortOrder.DATE.ordinal()] = 1;
        ListSortSwitchMap.caseOfSortOrder[SortOrder.DATE_DESC.ordinal()] = 2;

        ListSortSwitchMap.caseOfSortOrder[SortOrder.SIZE.ordinal()] = 3;

        ListSortSwitchMap.caseOfSortOrder[SortOrder.SIZE_DESC.ordinal()] = 4;

        ListSortSwitchMap.caseOfSortOrder[SortOrder.NAME.ordinal()] = 5;

        ListSortSwitchMap.caseOfSortOrder[SortOrder.NAME_DESC.ordinal()] = 6;

        // Name orders come first here, so NAME_DESC is 1 and DATE is 4, while SIZE and SIZE_DESC
        // stay 0.
        sNameDateInitialized = new int[SortOrder.values().length];
        ListSortSwitchMap.sNameDateInitialized[SortOrder.NAME_DESC.ordinal()] = 1;
        ListSortSwitchMap.sNameDateInitialized[SortOrder.NAME.ordinal()] = 2;

        ListSortSwitchMap.sNameDateInitialized[SortOrder.DATE_DESC.ordinal()] = 3;

        ListSortSwitchMap.sNameDateInitialized[SortOrder.DATE.ordinal()] = 4;

        sOtherNameDateInitialized = new int[SortOrder.values().length];
        ListSortSwitchMap.sOtherNameDateInitialized[SortOrder.NAME_DESC.ordinal()] = 1;
        ListSortSwitchMap.sOtherNameDateInitialized[SortOrder.NAME.ordinal()] = 2;

        ListSortSwitchMap.sOtherNameDateInitialized[SortOrder.DATE_DESC.ordinal()] = 3;

        ListSortSwitchMap.sOtherNameDateInitialized[SortOrder.DATE.ordinal()] = 4;

    }
}
