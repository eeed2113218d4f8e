package app.ui.categories;

import app.media.model.SortOrder;

public final class ViewSortSwitchMap {

    public static final int[] sInitialized = new int[SortOrder.values().length];

    static {
        ViewSortSwitchMap.sInitialized[SortOrder.NAME_DESC.ordinal()] = 1;
        ViewSortSwitchMap.sInitialized[SortOrder.NAME.ordinal()] = 2;

        ViewSortSwitchMap.sInitialized[SortOrder.DATE_DESC.ordinal()] = 3;

        ViewSortSwitchMap.sInitialized[SortOrder.DATE.ordinal()] = 4;

        ViewSortSwitchMap.sInitialized[SortOrder.SIZE_DESC.ordinal()] = 5;

        ViewSortSwitchMap.sInitialized[SortOrder.SIZE.ordinal()] = 6;

    }
}
