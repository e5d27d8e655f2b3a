/*
 * Bound service running the same one-second aging and sending timer as the static-list service,
 * but on an instance list. startTimer or message 101 replaces that list with the caller's own list
 * object, and WorldEndFragment is sent that same object. Messages 102 to 107 address items by
 * position rather than by object. Both stopTimer and onDestroy also stop MediaManager playback.
 */
package com.lorvavo.xygs.service;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;

import com.lorvavo.baseuilibrary.utils.MessageHandlerStore;
import com.lorvavo.xygs.entity.WorldEndVo;
import com.lorvavo.xygs.fragment.WorldEndFragment;
import com.lorvavo.xygs.utils.MediaManager;

import java.util.ArrayList;
import java.util.List;

public class SoundService1 extends BaseService {

    /**
     * Holds whichever list startTimer or message 101 last assigned. It is the caller's object, not
     * a copy.
     */
    public List<WorldEndVo> data = new ArrayList<>();
    /**
     * When true, items are neither aged nor removed, and the list is only sent while it holds
     * fewer than five items.
     */
    public boolean isOneTPlay = false;


    public final IBinder binder = new SoundBinder();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
    public class SoundBinder extends Binder {
        public SoundService1 getService() {
            return SoundService1.this;
        }
    }

    /**
     * Never reset. Sends happen when counter is 2, 4, 6 and so on, so the first send after
     * startTimer comes on the third tick.
     */
    int counter = 0;

    private Handler handler = new Handler();
    // Runs every second: advances the per-state timers, ends or drops expired items
    // and sends the list to WorldEndFragment on every second tick.
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!isOneTPlay) {
                // Walks backwards so that remove(i) only shifts items that have already been
                // visited.
                for (int i = data.size() - 1; i >= 0; i--) {
                    WorldEndVo vo = data.get(i);
                    if (vo.getState() == 0 && vo.getTimer_main() >= 120) {
                        vo.setState(6);
                    } else
                    if ((vo.getState() == 2 || vo.getState() == 3) && vo.getTimer_other() >= 60) {
                        // Worked example for a state-2 or state-3 item: ticks 1 to 60 raise
                        // timer_other to 60, tick 61 sets state 6, ticks 62 to 66 raise
                        // timer_replay to 5, and tick 67 removes it.
                        vo.setState(6);
                    } else
                    if ((vo.getState() == 5 || vo.getState() == 6) && vo.getTimer_replay() >= 5) {
                        data.remove(i);
                    } else {
                        // Only the current state group's timer advances and the others reset to
                        // zero. States 1 and 4 match no branch, so those items stay indefinitely.
                        if (vo.getState() == 0) {
                            int tm = data.get(i).getTimer_main();
                            vo.setTimer_main(tm + 1);
                            vo.setTimer_other(0);
                            vo.setTimer_replay(0);
                        } else
                        if (vo.getState() == 2 || vo.getState() == 3) {
                            int to = vo.getTimer_other();
                            vo.setTimer_other(to + 1);
                            vo.setTimer_main(0);
                            vo.setTimer_replay(0);
                        } else
                        if (vo.getState() == 5 || vo.getState() == 6) {
                            int tr = vo.getTimer_replay();
                            vo.setTimer_replay(tr + 1);
                            vo.setTimer_main(0);
                            vo.setTimer_other(0);
                        }
                    }
                }
                if (counter>0&&counter%2==0) {
                    MessageHandlerStore.sendMessage(WorldEndFragment.class, 100, data);
                }
                counter++;
            } else {
                if (counter>0&&counter%2==0) {
                    if (data.size() < 5) {
                        MessageHandlerStore.sendMessage(WorldEndFragment.class, 100, data);
                    }
                }
                counter++;
            }
            handler.postDelayed(this, 1000);
        }
    };


    public void startTimer(List<WorldEndVo> data) {
        // The list is swapped before ticking restarts, so the next tick already works on the new
        // list.
        this.data = data;
        // stopTimer also stops MediaManager playback, so every startTimer call ends any current
        // playback.
        stopTimer();
        handler.postDelayed(runnable, 1000);
    }

    protected void keepLive() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Each call builds and acquires a new partial wake lock tagged with className. The
        // reference is kept only in this local variable.
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, className);
        wakeLock.acquire();
    }

    public void stopTimer() {
        MediaManager.stop();
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        // 101 replaces the list; 102..107 set the item at the given index to states 1..6
        switch (msg.what) {
            case 101:
                List<WorldEndVo> list = (List<WorldEndVo>) msg.obj;
                data = list;
                break;
            case 102:
                // msg.obj is unboxed as an Integer index. Only indices below the current size are
                // applied. Because removals shift later items down, an index sent before a removal
                // can point at a different item.
                int Classic = (int) msg.obj;
                if (Classic < data.size()) {
                    data.get(Classic).setState(1);
                }
                break;
            case 103:
                int aPause = (int) msg.obj;
                if (aPause < data.size()) {
                    data.get(aPause).setState(2);
                }
                break;
            case 104:
                int ReportVoice = (int) msg.obj;
                if (ReportVoice < data.size()) {
                    data.get(ReportVoice).setState(3);
                }
                break;
            case 105:
                int SoundInvalid = (int) msg.obj;
                if (SoundInvalid < data.size()) {
                    data.get(SoundInvalid).setState(4);
                }
                break;
            case 106:
                int DataProcess = (int) msg.obj;
                if (DataProcess < data.size()) {
                    data.get(DataProcess).setState(5);
                }
                break;
            case 107:
                int FinishEnd = (int) msg.obj;
                if (FinishEnd < data.size()) {
                    data.get(FinishEnd).setState(6);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        MediaManager.stop();
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

}
