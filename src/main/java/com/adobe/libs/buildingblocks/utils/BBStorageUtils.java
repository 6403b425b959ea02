package com.adobe.libs.buildingblocks.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * This class implements utilities related to reading and writing from device storage
 */
public final class BBStorageUtils
{
    private BBStorageUtils()
    {
    }

    /**
     * @return - true if there is an SD card is available and readable
     */
    public static boolean isSDCardAvailable()
    {
        // Only MEDIA_MOUNTED counts. A read-only mount returns false.
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * @return - available space in bytes in the device internal storage
     */
    public static long getAvailableDeviceInternalStorage()
    {
        String path = Environment.getDataDirectory().getPath();

        StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Computed in long after widening, so large volumes do not overflow int. For example,
        // 1,000,000 free blocks of 4096 bytes gives 4,096,000,000.
        return availableBlocks * blockSize;
    }

    /**
     * @return - available space in bytes in the device external storage
     */
    public static long getAvailableDeviceExternalStorage()
    {
        String path = Environment.getExternalStorageDirectory().getPath();

        StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }
}
