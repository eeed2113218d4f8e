package app.fenvetec.detail;

import app.media.model.Sort;

public final class DetailSortSwitchMap {

    public static final int[] sInitialized = new int[Sort.values().length];

    static {
        DetailSortSwitchMap.sInitialized[Sort.DATE.ordinal()] = 1;
        DetailSortSwitchMap.sInitialized[Sort.DATE_DESC.ordinal()] = 2;

        DetailSortSwitchMap.sInitialized[Sort.SIZE.ordinal()] = 3;

        DetailSortSwitchMap.sInitialized[Sort.SIZE_DESC.ordinal()] = 4;

        DetailSortSwitchMap.sInitialized[Sort.NAME.ordinal()] = 5;

        DetailSortSwitchMap.sInitialized[Sort.NAME_DESC.ordinal()] = 6;

    }
}
