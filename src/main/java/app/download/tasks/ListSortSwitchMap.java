package app.download.tasks;

import app.media.model.Sort;

public final class ListSortSwitchMap {

    public static final int[] sInitialized = new int[Sort.values().length];
    public static final int[] sNameDateInitialized;
    public static final int[] sOtherNameDateInitialized;

    static {
        ListSortSwitchMap.sInitialized[Sort.DATE.ordinal()] = 1;
        ListSortSwitchMap.sInitialized[Sort.DATE_DESC.ordinal()] = 2;

        ListSortSwitchMap.sInitialized[Sort.SIZE.ordinal()] = 3;

        ListSortSwitchMap.sInitialized[Sort.SIZE_DESC.ordinal()] = 4;

        ListSortSwitchMap.sInitialized[Sort.NAME.ordinal()] = 5;

        ListSortSwitchMap.sInitialized[Sort.NAME_DESC.ordinal()] = 6;

        sNameDateInitialized = new int[Sort.values().length];
        ListSortSwitchMap.sNameDateInitialized[Sort.NAME_DESC.ordinal()] = 1;
        ListSortSwitchMap.sNameDateInitialized[Sort.NAME.ordinal()] = 2;

        ListSortSwitchMap.sNameDateInitialized[Sort.DATE_DESC.ordinal()] = 3;

        ListSortSwitchMap.sNameDateInitialized[Sort.DATE.ordinal()] = 4;

        sOtherNameDateInitialized = new int[Sort.values().length];
        ListSortSwitchMap.sOtherNameDateInitialized[Sort.NAME_DESC.ordinal()] = 1;
        ListSortSwitchMap.sOtherNameDateInitialized[Sort.NAME.ordinal()] = 2;

        ListSortSwitchMap.sOtherNameDateInitialized[Sort.DATE_DESC.ordinal()] = 3;

        ListSortSwitchMap.sOtherNameDateInitialized[Sort.DATE.ordinal()] = 4;

    }
}
