package app.files.list;

import app.media.model.SortOrder;

public final class TabSortSwitchMap {

    public static final int[] sInitialized = new int[SortOrder.values().length];

    static {
        TabSortSwitchMap.sInitialized[SortOrder.DATE.ordinal()] = 1;
        TabSortSwitchMap.sInitialized[SortOrder.DATE_DESC.ordinal()] = 2;

        TabSortSwitchMap.sInitialized[SortOrder.NAME.ordinal()] = 3;

        TabSortSwitchMap.sInitialized[SortOrder.NAME_DESC.ordinal()] = 4;

        TabSortSwitchMap.sInitialized[SortOrder.SIZE.ordinal()] = 5;

        TabSortSwitchMap.sInitialized[SortOrder.SIZE_DESC.ordinal()] = 6;

    }
}
