// Stand-in for the Qiniu short-video SDK's transcoder (not served by any registry). It re-encodes
// nothing: on a worker thread it copies the source file to the destination path, reporting progress
// (0 to 1) as it goes, then success with the destination path, or failure (-1) when the copy fails.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PLShortVideoTranscoder {
    private final String srcFilePath;
    private final String dstFilePath;

    public PLShortVideoTranscoder(Context context, String srcFilePath, String dstFilePath) {
        this.srcFilePath = srcFilePath;
        this.dstFilePath = dstFilePath;
    }

    /** Size, bitrate and option are what a real encoder would use; the copy keeps the source as it is. */
    public boolean transcode(int width, int height, int bitrate, boolean option, final PLVideoSaveListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File src = new File(srcFilePath);
                File dst = new File(dstFilePath);
                try {
                    if (dst.getParentFile() != null) {
                        dst.getParentFile().mkdirs();
                    }
                    InputStream in = new FileInputStream(src);
                    OutputStream out = new FileOutputStream(dst);
                    try {
                        byte[] buffer = new byte[64 * 1024];
                        long total = Math.max(1, src.length());
                        long done = 0;
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            done += n;
                            listener.onProgressUpdate(Math.min(1f, done / (float) total));
                        }
                    } finally {
                        in.close();
                        out.close();
                    }
                } catch (IOException e) {
                    listener.onSaveVideoFailed(-1);
                    return;
                }
                listener.onSaveVideoSuccess(dstFilePath);
            }
        }).start();
        return true;
    }
}
