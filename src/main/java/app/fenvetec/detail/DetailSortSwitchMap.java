package app.fenvetec.detail;

import app.media.model.SortOrder;

public final class DetailSortSwitchMap {

    public static final int[] sInitialized = new int[SortOrder.values().length];

    static {
        DetailSortSwitchMap.sInitialized[SortOrder.DATE.ordinal()] = 1;
        DetailSortSwitchMap.sInitialized[SortOrder.DATE_DESC.ordinal()] = 2;

        DetailSortSwitchMap.sInitialized[SortOrder.SIZE.ordinal()] = 3;

        DetailSortSwitchMap.sInitialized[SortOrder.SIZE_DESC.ordinal()] = 4;

        DetailSortSwitchMap.sInitialized[SortOrder.NAME.ordinal()] = 5;

        DetailSortSwitchMap.sInitialized[SortOrder.NAME_DESC.ordinal()] = 6;

    }
}
