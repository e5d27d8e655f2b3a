/*
 * Measures and clears a set of cache directories and shows their size in a TextView. The caller
 * fills paths and tv_target, and optionally dialog, before calling setCacheSize or clearCache;
 * each path is appended to FileUtils' SD path. clearCache deletes the files on a background
 * AsyncTask and reports progress and success through the dialog when one is set.
 */
package com.lorvavo.commonui.utils;

import android.os.AsyncTask;
import android.widget.TextView;

import com.lorvavo.baseuilibrary.ui.DialogMedical;
import com.lorvavo.baseutilslibrary.utils.FileUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;

public class CacheUtils {

    /**
     * 请填入所有需要清理的文件路径
     */
    public List<String> paths = new ArrayList<>();

    public TextView tv_target;

    public DialogMedical dialog;

    /**
     * 在 tv_target 中显示缓存大小
     */
    public void setCacheSize() {

        // Formats to at most one decimal place with an M suffix. For example, 12.34 gives "12.3M",
        // while 0.04 formats as "0", parses back to 0 and so shows "0.0M", the same as an empty
        // cache.
        double total = getCacheSize();
        if (total > 0) {
            DecimalFormat df=new DecimalFormat("#.#");
            String t = df.format(total);
            if (df.parse(t, new ParsePosition(0)).doubleValue() > 0) {
                tv_target.setText(df.format(total) + "M");
            } else {
                tv_target.setText("0.0M");
            }
        } else {
            tv_target.setText("0.0M");
        }
    }

    public double getCacheSize() {
        FileUtils fileUtils = new FileUtils();
        double total = 0;
        for (String path : paths) {
            if (fileUtils.isFileExist(path)) {
                total += fileUtils.getDirSize(new File(fileUtils.getSDPATH() + path));
            }
        }
        if (total > 0) {
            return total;
        } else {
            return 0;
        }
    }

    ClearCacheTask clearCacheTask;

    /**
     * clear caches.
     */
    public void clearCache() {
        // A previous task that is not cancelled gets cancel(true) before a new one starts, so
        // repeated taps restart the deletion with a fresh task.
        if (clearCacheTask != null && !clearCacheTask.isCancelled()) {
            clearCacheTask.cancel(true);
        }
        clearCacheTask = new ClearCacheTask();
        clearCacheTask.execute();
    }

    class ClearCacheTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (dialog != null) {
                dialog.show("缓存清理中...");
            }
        }

        @Override
        protected String doInBackground(String... strings) {

            FileUtils fileUtils = new FileUtils();
            for (String path : paths) {
                fileUtils.deleteDirFiles(fileUtils.getSDPATH() + path);
            }

            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Sets the label straight to "0.0M" without measuring the folders again.
            tv_target.setText("0.0M");

            if (dialog != null) {
                dialog.onSuccessed("清理成功!");
            }
        }
    }

}
