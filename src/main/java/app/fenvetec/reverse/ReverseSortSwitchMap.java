package app.fenvetec.reverse;

import app.media.model.Sort;

public final class ReverseSortSwitchMap {

    public static final int[] sInitialized = new int[Sort.values().length];
    public static final int[] sNameDateInitialized;

    static {
        ReverseSortSwitchMap.sInitialized[Sort.DATE.ordinal()] = 1;
        ReverseSortSwitchMap.sInitialized[Sort.DATE_DESC.ordinal()] = 2;

        ReverseSortSwitchMap.sInitialized[Sort.SIZE.ordinal()] = 3;

        ReverseSortSwitchMap.sInitialized[Sort.SIZE_DESC.ordinal()] = 4;

        ReverseSortSwitchMap.sInitialized[Sort.NAME.ordinal()] = 5;

        ReverseSortSwitchMap.sInitialized[Sort.NAME_DESC.ordinal()] = 6;

        sNameDateInitialized = new int[Sort.values().length];
        ReverseSortSwitchMap.sNameDateInitialized[Sort.NAME_DESC.ordinal()] = 1;
        ReverseSortSwitchMap.sNameDateInitialized[Sort.NAME.ordinal()] = 2;

        ReverseSortSwitchMap.sNameDateInitialized[Sort.DATE_DESC.ordinal()] = 3;

        ReverseSortSwitchMap.sNameDateInitialized[Sort.DATE.ordinal()] = 4;

    }
}
