package com.lorvavo.baseuilibrary.callback;

/**
 * Told as each file of an upload starts, with how many files are left including this one.
 */
public interface UploadDoneCallback {
    void uploadDoneCallBack(int order);
}
