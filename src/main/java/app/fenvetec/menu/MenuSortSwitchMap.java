/*
 * Static tables indexed by SortOrder ordinal that give each order a case number, with 0 for any
 * constant left unassigned.
 */
package app.fenvetec.menu;

import app.media.model.SortOrder;

public final class MenuSortSwitchMap {

    public static final int[] caseOfSortOrder = new int[SortOrder.values().length];
    public static final int[] sNameDateInitialized;

    static {
        // Ascending comes before descending in each group: date is 1 and 2, size 3 and 4, name 5
        // and 6.
        MenuSortSwitchMap.caseOfSortOrder[SortOrder.DATE.ordinal()] = 1;
        MenuSortSwitchMap.caseOfSortOrder[SortOrder.DATE_DESC.ordinal()] = 2;

        MenuSortSwitchMap.caseOfSortOrder[SortOrder.SIZE.ordinal()] = 3;

        MenuSortSwitchMap.caseOfSortOrder[SortOrder.SIZE_DESC.ordinal()] = 4;

        MenuSortSwitchMap.caseOfSortOrder[SortOrder.NAME.ordinal()] = 5;

        MenuSortSwitchMap.caseOfSortOrder[SortOrder.NAME_DESC.ordinal()] = 6;

        // A second numbering over name and date only; SIZE and SIZE_DESC read 0 here.
        sNameDateInitialized = new int[SortOrder.values().length];
        MenuSortSwitchMap.sNameDateInitialized[SortOrder.NAME_DESC.ordinal()] = 1;
        MenuSortSwitchMap.sNameDateInitialized[SortOrder.NAME.ordinal()] = 2;

        MenuSortSwitchMap.sNameDateInitialized[SortOrder.DATE_DESC.ordinal()] = 3;

        MenuSortSwitchMap.sNameDateInitialized[SortOrder.DATE.ordinal()] = 4;

    }
}
