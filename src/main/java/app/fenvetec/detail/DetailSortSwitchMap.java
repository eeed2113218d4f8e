/*
 * Static table mapping each SortOrder ordinal to a case number: DATE 1, DATE_DESC 2, SIZE 3,
 * SIZE_DESC 4, NAME 5, NAME_DESC 6; any other constant reads as 0.
 */
package app.fenvetec.detail;

import app.media.model.SortOrder;

public final class DetailSortSwitchMap {

    public static final int[] caseOfSortOrder = new int[SortOrder.values().length];

    static {
        DetailSortSwitchMap.caseOfSortOrder[SortOrder.DATE.ordinal()] = 1;
        DetailSortSwitchMap.caseOfSortOrder[SortOrder.DATE_DESC.ordinal()] = 2;

        DetailSortSwitchMap.caseOfSortOrder[SortOrder.SIZE.ordinal()] = 3;

        DetailSortSwitchMap.caseOfSortOrder[SortOrder.SIZE_DESC.ordinal()] = 4;

        DetailSortSwitchMap.caseOfSortOrder[SortOrder.NAME.ordinal()] = 5;

        DetailSortSwitchMap.caseOfSortOrder[SortOrder.NAME_DESC.ordinal()] = 6;

    }
}
