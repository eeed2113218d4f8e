package app.fenvetec.reverse;

import app.media.model.SortOrder;

public final class ReverseSortSwitchMap {

    public static final int[] sInitialized = new int[SortOrder.values().length];
    public static final int[] sNameDateInitialized;

    static {
        ReverseSortSwitchMap.sInitialized[SortOrder.DATE.ordinal()] = 1;
        ReverseSortSwitchMap.sInitialized[SortOrder.DATE_DESC.ordinal()] = 2;

        ReverseSortSwitchMap.sInitialized[SortOrder.SIZE.ordinal()] = 3;

        ReverseSortSwitchMap.sInitialized[SortOrder.SIZE_DESC.ordinal()] = 4;

        ReverseSortSwitchMap.sInitialized[SortOrder.NAME.ordinal()] = 5;

        ReverseSortSwitchMap.sInitialized[SortOrder.NAME_DESC.ordinal()] = 6;

        sNameDateInitialized = new int[SortOrder.values().length];
        ReverseSortSwitchMap.sNameDateInitialized[SortOrder.NAME_DESC.ordinal()] = 1;
        ReverseSortSwitchMap.sNameDateInitialized[SortOrder.NAME.ordinal()] = 2;

        ReverseSortSwitchMap.sNameDateInitialized[SortOrder.DATE_DESC.ordinal()] = 3;

        ReverseSortSwitchMap.sNameDateInitialized[SortOrder.DATE.ordinal()] = 4;

    }
}
