package com.lorvavo.baseuilibrary.callback;

import java.util.List;

/**
 * Hears an upload of several files: progress in percent of the current file, then the files' URLs
 * in the order given, or a failure.
 */
public interface ProgressCallback {
    void onProgress(int progress);

    void onFinish(List<String> result);

    void onFailed(String error);
}
