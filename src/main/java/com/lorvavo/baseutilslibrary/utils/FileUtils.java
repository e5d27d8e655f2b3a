/*
 * Each instance captures the external storage root once in its constructor. Every instance method
 * resolves names through toFile before it creates directories, deletes, measures or writes.
 * Deleting a tree empties each subdirectory before removing it. Writing copies a stream in 4 KB
 * chunks and closes only the output. getPath is static and resolves a Uri to a filesystem path
 * through the content resolver.
 */
package com.lorvavo.baseutilslibrary.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SD 卡文件操作。相对路径都以 getSDPATH() 为根，以 "/" 开头的是绝对路径。
 */
public class FileUtils {

    private String SDPATH;

    public FileUtils() {
        // The trailing slash lets toFile join relative names by plain concatenation, so "a/b.jpg"
        // becomes root/a/b.jpg.
        SDPATH = Environment.getExternalStorageDirectory() + "/";
    }

    public String getSDPATH() {
        return SDPATH;
    }

    private File toFile(String name) {
        return name.startsWith("/") ? new File(name) : new File(SDPATH + name);
    }

    public File createSDDir(String dirName) {
        File dir = toFile(dirName);
        // mkdirs returns false both when the directory exists and when it can't be made; the File
        // is returned either way, so check exists if it matters.
        dir.mkdirs();
        return dir;
    }

    public boolean isFileExist(String fileName) {
        return toFile(fileName).exists();
    }

    public boolean deleteFile(String fileName) {
        File file = toFile(fileName);
        // Returns false for directories and missing files without deleting anything.
        return file.isFile() && file.delete();
    }

    /**
     * 删除目录下的全部文件和子目录，目录本身保留
     */
    public void deleteDirFiles(String dirName) {
        File[] files = toFile(dirName).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children are emptied first because File.delete removes a directory only when it
                // is empty.
                deleteDirFiles(file.getPath());
            }
            file.delete();
        }
    }

    /**
     * 目录（或文件）大小，单位 MB
     */
    public double getDirSize(File file) {
        return FileSizeUtil.getFileOrFilesSize(file.getPath(), 3);
    }

    /**
     * 把输入流写入文件，失败时返回 null
     */
    public File write2SDFromInput(String fileName, InputStream input) {
        File file = toFile(fileName);
        OutputStream output = null;
        try {
            // Creates missing parent directories so the output stream can be opened.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            output = new FileOutputStream(file);
            byte[] buffer = new byte[4 * 1024];
            int len;
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            output.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // On an I/O error the partly written file stays on disk and null is returned.
            file = null;
        } finally {
            // Only the output is closed here; the caller still owns the input stream.
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * Uri 对应的本地文件路径：file:// 直接取路径，content:// 查媒体库的 _data 列；取不到时返回 null
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A Uri without a scheme is treated as a plain path.
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                // moveToFirst is false for an empty result, which leads to null.
                if (cursor != null && cursor.moveToFirst()) {
                    // getColumnIndexOrThrow throws when the provider has no _data column, and the
                    // catch turns that into null.
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
