/*
 * Static table from SortOrder ordinal to case number that puts name before size: DATE 1, DATE_DESC
 * 2, NAME 3, NAME_DESC 4, SIZE 5, SIZE_DESC 6, anything else 0.
 */
package app.files.list;

import app.media.model.SortOrder;

public final class TabSortSwitchMap {

    public static final int[] caseOfSortOrder = new int[SortOrder.values().length];

    static {
        TabSortSwitchMap.caseOfSortOrder[SortOrder.DATE.ordinal()] = 1;
        TabSortSwitchMap.caseOfSortOrder[SortOrder.DATE_DESC.ordinal()] = 2;

        TabSortSwitchMap.caseOfSortOrder[SortOrder.NAME.ordinal()] = 3;

        TabSortSwitchMap.caseOfSortOrder[SortOrder.NAME_DESC.ordinal()] = 4;

        TabSortSwitchMap.caseOfSortOrder[SortOrder.SIZE.ordinal()] = 5;

        TabSortSwitchMap.caseOfSortOrder[SortOrder.SIZE_DESC.ordinal()] = 6;

    }
}
