/*
 * Compresses images on worker threads and reports the result path through CompressCallback. Each
 * public entry creates a Handler on the calling thread, so it must be called from a thread with a
 * Looper. Workers run getDestFile (JPEG via Compressor, capped at targetWidth by targetHeight) or
 * getShotDestFile (downsampled decode saved by saveBitmapToPNG). They send what 0 with a path or
 * what -1, and the handler turns that into an onSuccessed or onFailed call on the calling thread.
 */
package com.lorvavo.baseutilslibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.lorvavo.baseutilslibrary.R;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class FileCompressUitls {

    /**
     * Per-side caps for getDestFile: a side longer than its cap is cut to the cap, and a shorter
     * side is kept.
     */
    private static int targetWidth = 540;  //压缩目标宽
    private static int targetHeight = 800; //压缩目标高

    /**
     * Starts one thread per path and collects outputs in result_map, keyed by source path, so
     * destList follows the order of srcList. An empty srcList starts nothing and never calls back.
     * Duplicate paths share one key in both maps, so result_map stays smaller than srcList and
     * onSuccessed is never called.
     */
    public static void getCompressFile(final Context mContext, final List<String> srcList, final CompressCallback callback) {
        final List<String> destList = new ArrayList<>();
        final Hashtable<String, String> result_map = new Hashtable<>();
        final Hashtable<String, Thread> thread_map = new Hashtable<>();
        // A one-element array lets the anonymous handlers set the flag, so onFailed fires only for
        // the first failure.
        final boolean[] failed = {false};

        for (final String path : srcList) {
            final String filePath = path;
            CompressThread compressThread = new CompressThread(mContext, path, result_map, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    //移除已结束的线程
                    thread_map.remove(filePath);

                    // Success is reported once, by the last thread's message, when every path has
                    // an entry in result_map (threads done before this message was handled put
                    // theirs already, so the size alone would report once per later message).
                    if (msg.what == 0) {
                        if (thread_map.isEmpty() && result_map.size() == srcList.size()) {
                            for (String filePath : srcList) {
                                destList.add(result_map.get(filePath));
                            }
                            callback.onSuccessed(destList);
                        }
                    } else if (!failed[0]) {
                        failed[0] = true;
                        //一处出错，中断所有线程
                        for (String p : thread_map.keySet()) {
                            thread_map.get(p).interrupt();
                        }

                        callback.onFailed();
                    }
                }

            });

            Thread thread = new Thread(compressThread);
            thread.start();
            //加入map
            thread_map.put(filePath, thread);
        }
    }

    /**
     * Worker for the list entry: compresses one path and reports through the handler it was given.
     */
    private static class CompressThread implements Runnable {

        Context mContext;
        String path;
        Map<String, String> result_map;
        Handler handler;

        public CompressThread(Context mContext, String path, Map<String, String> result_map, Handler handler) {
            this.mContext = mContext;
            this.path = path;
            this.result_map = result_map;
            this.handler = handler;
        }

        @Override
        public void run() {
            //开始处理
            String destPath = getDestFile(mContext, path);
            if (destPath != null) {
                // The entry is stored before the message is sent, so the size check in the handler
                // already counts this path.
                result_map.put(path, destPath);
                this.handler.sendEmptyMessage(0);
            } else {
                this.handler.sendEmptyMessage(-1);
            }
        }
    }

    /**
     * Single-file form: one worker thread, one message, and one onSuccessed(String) or onFailed
     * call on the calling thread.
     */
    public static void getCompressFile(final Context mContext, final String src, final CompressCallback callback) {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                //仅发送一次。图片合成成功或失败一次
                if (msg.what == 0) {
                    callback.onSuccessed((String) msg.obj);
                } else if (msg.what == -1) {
                    callback.onFailed();
                }
            }

        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                //开始处理
                String destPath = getDestFile(mContext, src);

                if (destPath != null) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = destPath;
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(-1);
                }
            }
        }).start();
    }

    /**
     * Returns the compressed file path, or null when an exception is thrown. mContext must be an
     * Activity, because a failed cast lands in the outer catch.
     */
    private static String getDestFile(Context mContext, String path) {
        File srcfile = new File(path);
        FileUtils fileUtils = new FileUtils();

        String rootPath = fileUtils.getSDPATH() + mContext.getString(R.string.app_name) + "/";
        String newFilePath = rootPath + System.currentTimeMillis() + "_thumb.jpeg";
        try {
            File file = new File(path);
            BitmapFactory.Options options = ImageUtils.getBitmapOptions(file.getPath());
            int screenMax = Math.max(((Activity)mContext).getWindowManager().getDefaultDisplay().getWidth(),((Activity)mContext).getWindowManager().getDefaultDisplay().getHeight());

            int imgMax = Math.max(options.outWidth,options.outHeight);

            String sdCardPath = Environment.getExternalStorageDirectory() + "/咸鱼故事/editor";

            int width=targetWidth;
            int height=targetHeight;
            try {
                // A negative outWidth is treated as an unknown size and falls back to both caps.
                // Otherwise each side is capped on its own: 1080 by 1920 gives 540 by 800, 300 by
                // 1200 gives 300 by 800, and 400 by 600 stays 400 by 600.
                if (options.outWidth < 0) {
                    width = targetWidth;
                    height = targetHeight;
                } else {
                    //判断宽
                    if (options.outWidth > targetWidth) {
                        width = targetWidth;
                    } else {
                        width = options.outWidth;
                    }
                    //判断高
                    if (options.outHeight > targetHeight) {
                        height = targetHeight;
                    } else {
                        height = options.outHeight;
                    }
                }

                // Compressor writes a JPEG at quality 90 into sdCardPath, named from the current
                // time plus the source file name. Its path replaces the rootPath value built
                // above, so that value is not the returned location.
                newFilePath = new Compressor(mContext)
                        .setMaxWidth(width)
                        .setMaxHeight(height)
                        .setQuality(90)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setDestinationDirectoryPath(sdCardPath).compressToFile(new File(path), System.currentTimeMillis() + srcfile.getName() + ".jpg").getPath();
            } catch (IOException e) {
                e.printStackTrace();
                newFilePath = null;
            }

        }catch (Exception e){
            e.printStackTrace();
            newFilePath = null;
        }
        return newFilePath;
    }

    /**
     * Same thread and message flow as the single-file getCompressFile, but it produces a
     * white-backed PNG through getShotDestFile.
     */
    public static void getShotDestCompressFile(final Context mContext, final String src, final CompressCallback callback) {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                //仅发送一次。图片合成成功或失败一次
                if (msg.what == 0) {
                    callback.onSuccessed((String)msg.obj);
                } else if (msg.what == -1) {
                    callback.onFailed();
                }
            }

        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                //开始处理
                String destPath = getShotDestFile(mContext, src);

                if (destPath != null) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = destPath;
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(-1);
                }
            }
        }).start();
    }

    /**
     * Decodes path with a sample size taken from its longest side and saves it as PNG under
     * rootPath. Returns that path, or null if any step throws.
     */
    private static String getShotDestFile(Context mContext, String path) {
        FileUtils fileUtils = new FileUtils();

        String rootPath = fileUtils.getSDPATH() + mContext.getString(R.string.app_name) + "/";
        String newFilePath = rootPath + System.currentTimeMillis() + "_thumb.PNG";

        try {
            File file = new File(path);
            BitmapFactory.Options options = ImageUtils.getBitmapOptions(file.getPath());
            int imgMax = Math.max(options.outWidth,options.outHeight);
            // Integer division. imgMax 6000 gives 6000/2560 = 2, 4000 gives 1; images up to 2560
            // on the long side, and a failed bounds read (imgMax -1), give 1.
            int inSimpleSize = Math.max(1, imgMax / 2560);
            BitmapFactory.Options options1 = new BitmapFactory.Options();

            options1.inSampleSize = inSimpleSize;
            // decodeFile returns null when the file cannot be decoded. saveBitmapToPNG then throws
            // on the null bitmap, the catch below sets newFilePath to null, and the caller reports
            // onFailed.
            Bitmap  bm = BitmapFactory.decodeFile(path,options1);

            File destFile = new File(newFilePath);
            saveBitmapToPNG(bm, destFile);

        }catch (Exception e){
            e.printStackTrace();
            newFilePath = null;
        }
        return newFilePath;
    }

    /**
     * @内容： 将图片保存为经过白色背景处理的PNG格式
     */
    public static void saveBitmapToPNG(Bitmap bitmap, File file) throws IOException {
        // RGB_565 has no alpha channel. Painting white first and then drawing the source makes
        // transparent pixels white instead of black.
        Bitmap newBitmap = Bitmap.createBitmap(
                bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        OutputStream stream = new FileOutputStream(file);
        // PNG is lossless, so the quality value 100 has no effect. An IOException from opening or
        // writing the file goes to the caller.
        newBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
    }

    /**
     * The list entry reports through onSuccessed(List), and both single-file entries report
     * through onSuccessed(String).
     */
    public interface CompressCallback {
        public void onFailed();

        public void onSuccessed(String path);

        public void onSuccessed(List<String> paths);
    }
}
