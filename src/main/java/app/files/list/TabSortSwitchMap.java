package app.files.list;

import app.media.model.Sort;

public final class TabSortSwitchMap {

    public static final int[] sInitialized = new int[Sort.values().length];

    static {
        TabSortSwitchMap.sInitialized[Sort.DATE.ordinal()] = 1;
        TabSortSwitchMap.sInitialized[Sort.DATE_DESC.ordinal()] = 2;

        TabSortSwitchMap.sInitialized[Sort.NAME.ordinal()] = 3;

        TabSortSwitchMap.sInitialized[Sort.NAME_DESC.ordinal()] = 4;

        TabSortSwitchMap.sInitialized[Sort.SIZE.ordinal()] = 5;

        TabSortSwitchMap.sInitialized[Sort.SIZE_DESC.ordinal()] = 6;

    }
}
