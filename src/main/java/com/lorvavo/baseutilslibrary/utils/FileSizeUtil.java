/*
 * Adds up file lengths recursively under a path and converts the byte total to the unit that
 * sizeType names.
 */
package com.lorvavo.baseutilslibrary.utils;

import java.io.File;

public class FileSizeUtil {

    /**
     * 文件或目录（含子目录）的大小，sizeType：1 B，2 KB，3 MB，4 GB
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        long size = sizeOf(new File(filePath));
        switch (sizeType) {
            case 2:
                return size / 1024.0;
            case 3:
                // Units step by 1024: 3 145 728 bytes as type 3 gives 3.0; any type other than 2
                // to 4 returns bytes.
                return size / 1048576.0;
            case 4:
                return size / 1073741824.0;
            default:
                return size;
        }
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles gives null for a missing path or an unreadable directory, which then counts as
        // 0 bytes.
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
