/*
 * Static table from SortOrder ordinal to case number, descending first: NAME_DESC 1, NAME 2,
 * DATE_DESC 3, DATE 4, SIZE_DESC 5, SIZE 6, other constants 0.
 */
package app.ui.categories;

import app.media.model.SortOrder;

public final class ViewSortSwitchMap {

    public static final int[] caseOfSortOrder = new int[SortOrder.values().length];

    static {
        ViewSortSwitchMap.caseOfSortOrder[SortOrder.NAME_DESC.ordinal()] = 1;
        ViewSortSwitchMap.caseOfSortOrder[SortOrder.NAME.ordinal()] = 2;

        ViewSortSwitchMap.caseOfSortOrder[SortOrder.DATE_DESC.ordinal()] = 3;

        ViewSortSwitchMap.caseOfSortOrder[SortOrder.DATE.ordinal()] = 4;

        ViewSortSwitchMap.caseOfSortOrder[SortOrder.SIZE_DESC.ordinal()] = 5;

        ViewSortSwitchMap.caseOfSortOrder[SortOrder.SIZE.ordinal()] = 6;

    }
}
