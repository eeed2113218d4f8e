package app.ui.categories;

import app.media.model.Sort;

public final class ViewSortSwitchMap {

    public static final int[] sInitialized = new int[Sort.values().length];

    static {
        ViewSortSwitchMap.sInitialized[Sort.NAME_DESC.ordinal()] = 1;
        ViewSortSwitchMap.sInitialized[Sort.NAME.ordinal()] = 2;

        ViewSortSwitchMap.sInitialized[Sort.DATE_DESC.ordinal()] = 3;

        ViewSortSwitchMap.sInitialized[Sort.DATE.ordinal()] = 4;

        ViewSortSwitchMap.sInitialized[Sort.SIZE_DESC.ordinal()] = 5;

        ViewSortSwitchMap.sInitialized[Sort.SIZE.ordinal()] = 6;

    }
}
