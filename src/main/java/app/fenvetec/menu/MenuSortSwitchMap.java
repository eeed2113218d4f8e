package app.fenvetec.menu;

import app.media.model.Sort;

public final class MenuSortSwitchMap {

    public static final int[] sInitialized = new int[Sort.values().length];
    public static final int[] sNameDateInitialized;

    static {
        MenuSortSwitchMap.sInitialized[Sort.DATE.ordinal()] = 1;
        MenuSortSwitchMap.sInitialized[Sort.DATE_DESC.ordinal()] = 2;

        MenuSortSwitchMap.sInitialized[Sort.SIZE.ordinal()] = 3;

        MenuSortSwitchMap.sInitialized[Sort.SIZE_DESC.ordinal()] = 4;

        MenuSortSwitchMap.sInitialized[Sort.NAME.ordinal()] = 5;

        MenuSortSwitchMap.sInitialized[Sort.NAME_DESC.ordinal()] = 6;

        sNameDateInitialized = new int[Sort.values().length];
        MenuSortSwitchMap.sNameDateInitialized[Sort.NAME_DESC.ordinal()] = 1;
        MenuSortSwitchMap.sNameDateInitialized[Sort.NAME.ordinal()] = 2;

        MenuSortSwitchMap.sNameDateInitialized[Sort.DATE_DESC.ordinal()] = 3;

        MenuSortSwitchMap.sNameDateInitialized[Sort.DATE.ordinal()] = 4;

    }
}
