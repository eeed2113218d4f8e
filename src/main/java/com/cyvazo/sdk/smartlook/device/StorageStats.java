/*
 * Wraps StatFs's long-valued block queries, and a block count times getBlockSize gives bytes, for
 * example 1000 available blocks of 4096 bytes make 4096000 bytes.
 */
package com.cyvazo.sdk.smartlook.device;

import android.os.StatFs;

public final class StorageStats {

    public static final StorageStats INSTANCE = new StorageStats();

    public final long getBlockSize(StatFs statFs) {
        return statFs.getBlockSizeLong();
    }

    public final long getBlockCount(StatFs statFs) {
        return statFs.getBlockCountLong();
    }

    public final long getAvailableBlocks(StatFs statFs) {
        return statFs.getAvailableBlocksLong();
    }
}
