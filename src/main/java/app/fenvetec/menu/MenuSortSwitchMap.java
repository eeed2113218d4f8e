package app.fenvetec.menu;

import app.media.model.SortOrder;

public final class MenuSortSwitchMap {

    public static final int[] sInitialized = new int[SortOrder.values().length];
    public static final int[] sNameDateInitialized;

    static {
        MenuSortSwitchMap.sInitialized[SortOrder.DATE.ordinal()] = 1;
        MenuSortSwitchMap.sInitialized[SortOrder.DATE_DESC.ordinal()] = 2;

        MenuSortSwitchMap.sInitialized[SortOrder.SIZE.ordinal()] = 3;

        MenuSortSwitchMap.sInitialized[SortOrder.SIZE_DESC.ordinal()] = 4;

        MenuSortSwitchMap.sInitialized[SortOrder.NAME.ordinal()] = 5;

        MenuSortSwitchMap.sInitialized[SortOrder.NAME_DESC.ordinal()] = 6;

        sNameDateInitialized = new int[SortOrder.values().length];
        MenuSortSwitchMap.sNameDateInitialized[SortOrder.NAME_DESC.ordinal()] = 1;
        MenuSortSwitchMap.sNameDateInitialized[SortOrder.NAME.ordinal()] = 2;

        MenuSortSwitchMap.sNameDateInitialized[SortOrder.DATE_DESC.ordinal()] = 3;

        MenuSortSwitchMap.sNameDateInitialized[SortOrder.DATE.ordinal()] = 4;

    }
}
