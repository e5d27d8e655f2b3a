/*
 * Runs doTask on a new background thread, then calls updateUI through a Handler bound to the
 * looper of the thread that constructed the object. The Message filled by doTask is sent in
 * finally, so updateUI runs even when doTask throws.
 */
package com.lorvavo.httplibrary.model;

import android.os.Handler;
import android.os.Message;

/**
 * @功能:开启子线程操作数据<br>
 */
public abstract class HandlerHelp {

    RequestThread requestThread = new RequestThread();

    Handler tHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                updateUI();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                tHandler.removeMessages(msg.what);
                if (requestThread != null) {
                    tHandler.removeCallbacks(requestThread);
                }
            }

        }
    };

    public boolean execute() {
        return execute(true);
    }

    public boolean execute(boolean checkNetwork) {
        // The thread object is created once per instance, so a second execute call makes
        // Thread.start throw IllegalThreadStateException; checkNetwork is not consulted.
        requestThread.start();
        return true;
    }

    public abstract void doTask(Message msg) throws  Exception;

    public abstract void updateUI();

    public void error() {
    }

    class RequestThread extends Thread {
        boolean netStatus = true;

        public void setNetStatus(boolean netStatus) {
            this.netStatus = netStatus;
        }

        @Override
        public void run() {
            Message msg = new Message();
            try {
                doTask(msg);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                tHandler.sendMessage(msg);
            }
        }

    }
}
