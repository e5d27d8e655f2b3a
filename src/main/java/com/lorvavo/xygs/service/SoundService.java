/*
 * Bound service holding a static list of WorldEndVo items and a one-second self-rescheduling
 * Runnable that ages each item according to its state. The Runnable turns items that have waited
 * too long into state 6 and removes ended items, then passes the list to WorldEndFragment through
 * MessageHandlerStore. Clients bind, get the instance through SoundBinder and call startTimer.
 * Messages routed to this class name change an item's state by looking the item up as an object in
 * the list.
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

public class SoundService extends BaseService {

    /**
     * Static, so this one list outlives any single service instance. The timer and handleMsg both
     * modify it, and the fragment is sent this same list object rather than a copy.
     */
    public static List<WorldEndVo> voiceList = new ArrayList<>();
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
        public SoundService getService() {
            return SoundService.this;
        }
    }

    /**
     * Never reset, not even by startTimer. Sends happen when counter is 2, 4, 6 and so on, so the
     * first send comes on the third tick, three seconds after startTimer.
     */
    int counter = 0;

    private PowerManager.WakeLock wakeLock;

    private Handler handler = new Handler();
    // Runs every second: advances the per-state timers, ends or drops expired items
    // and sends the list to WorldEndFragment on every second tick.
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!isOneTPlay) {
                // Walks backwards so that remove(i) only shifts items that have already been
                // visited.
                for (int i = voiceList.size() - 1; i >= 0; i--) {
                    WorldEndVo vo = voiceList.get(i);
                    // Worked example for a state-0 item: ticks 1 to 120 raise timer_main to 120,
                    // tick 121 sets state 6, ticks 122 to 126 raise timer_replay to 5, and tick
                    // 127 removes it.
                    if (vo.getState() == 0 && vo.getTimer_main() >= 120) {
                        vo.setState(6);
                    } else
                    if ((vo.getState() == 2 || vo.getState() == 3) && vo.getTimer_other() >= 60) {
                        vo.setState(6);
                    } else
                    if ((vo.getState() == 5 || vo.getState() == 6) && vo.getTimer_replay() >= 5) {
                        voiceList.remove(i);
                    } else {
                        // Each branch advances only its own state group's timer and zeroes the
                        // other two, so a change of state makes counting start again. States 1 and
                        // 4 match no branch here, so their timers stay unchanged and they never
                        // expire or get removed.
                        if (vo.getState() == 0) {
                            int tm = voiceList.get(i).getTimer_main();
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
                    MessageHandlerStore.sendMessage(WorldEndFragment.class, 100, voiceList);
                }
                counter++;
            } else {
                if (counter>0&&counter%2==0) {
                    if (voiceList.size() < 5) {
                        MessageHandlerStore.sendMessage(WorldEndFragment.class, 100, voiceList);
                    }
                }
                counter++;
            }
            // Keeps rescheduling itself until removeCallbacks runs in stopTimer or onDestroy.
            handler.postDelayed(this, 1000);
        }
    };

    public void startTimer(List<WorldEndVo> data) {
        // Clearing any pending run first keeps repeated calls from starting a second chain of
        // ticks. The data argument is not read.
        stopTimer();
        handler.postDelayed(runnable, 1000);
    }

    protected void keepLive() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A lock that is still held is released before a new one is made, so this service holds at
        // most one of its own locks at a time.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, className);
        wakeLock.acquire();
    }

    public void stopTimer() {
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        // Messages 102..107 set the given item to states 1..6
        switch (msg.what) {
            case 101:
                List<WorldEndVo> list = (List<WorldEndVo>) msg.obj;
                break;
            case 102:
                // An item is looked up where it is now, and ignored when the timer has removed it
                // since it was sent.
                int Classic = voiceList.indexOf(msg.obj);
                if (Classic >= 0) {
                    voiceList.get(Classic).setState(1);
                }
                break;
            case 103:
                int aPause = voiceList.indexOf(msg.obj);
                if (aPause >= 0) {
                    voiceList.get(aPause).setState(2);
                }
                break;
            case 104:
                int ReportVoice = voiceList.indexOf(msg.obj);
                if (ReportVoice >= 0) {
                    voiceList.get(ReportVoice).setState(3);
                }
                break;
            case 105:
                int SoundInvalid = voiceList.indexOf(msg.obj);
                if (SoundInvalid >= 0) {
                    voiceList.get(SoundInvalid).setState(4);
                }
                break;
            case 106:
                int DataProcess = voiceList.indexOf(msg.obj);
                if (DataProcess >= 0) {
                    voiceList.get(DataProcess).setState(5);
                }
                break;
            case 107:
                int FinishEnd = voiceList.indexOf(msg.obj);
                if (FinishEnd >= 0) {
                    voiceList.get(FinishEnd).setState(6);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Playback and ticking are stopped before super.onDestroy unregisters the message handler.
        MediaManager.stop();
        handler.removeCallbacks(runnable);
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onDestroy();
    }

}
