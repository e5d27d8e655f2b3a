/*
 * Builds absolute paths for recording files in fixed folders on external storage, creating the
 * folder if it is missing. For example, memo_0 maps to <storage>/xygs/pcm/memo_0.pcm and memo to
 * <storage>/xygs/wav/memo.wav.
 */
package com.lorvavo.xygs.utils.record;

import android.os.Environment;

import java.io.File;

/**
 * Where recordings live on external storage: raw PCM pieces while recording, the WAV files made
 * from them.
 */
public class FileUtils {
    private static final String AUDIO_PCM_BASEPATH = "/xygs/pcm/";
    public static final String AUDIO_WAV_BASEPATH = "/xygs/wav/";

    public static String getPcmFileAbsolutePath(String fileName) {
        return getFilePath(AUDIO_PCM_BASEPATH, fileName + ".pcm");
    }

    public static String getWavFileAbsolutePath(String fileName) {
        return getFilePath(AUDIO_WAV_BASEPATH, fileName + ".wav");
    }

    private static String getFilePath(String basePath, String name) {
        // basePath starts and ends with a slash, so it joins the storage root and the file name
        // directly.
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + basePath;
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return dir + name;
    }
}
