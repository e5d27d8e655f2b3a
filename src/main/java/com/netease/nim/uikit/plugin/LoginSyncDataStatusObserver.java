package com.netease.nim.uikit.plugin;

import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether the IM is still syncing the account's data after a login. NimUIKit.login marks the
 * start and the end; observers waiting for the end are called once.
 */
public class LoginSyncDataStatusObserver {
    private static final LoginSyncDataStatusObserver instance = new LoginSyncDataStatusObserver();

    private boolean syncing;
    private final List<Observer<Void>> observers = new ArrayList<>();

    public static LoginSyncDataStatusObserver getInstance() {
        return instance;
    }

    /**
     * True when no sync is running (none started, or it has ended): the observer is then not
     * called. Otherwise the observer is called when it ends.
     */
    public boolean observeSyncDataCompletedEvent(Observer<Void> observer) {
        if (!syncing) {
            return true;
        }
        observers.add(observer);
        return false;
    }

    public void onSyncStarted() {
        syncing = true;
    }

    public void onSyncEnded() {
        syncing = false;
        List<Observer<Void>> waiting = new ArrayList<>(observers);
        observers.clear();
        for (Observer<Void> observer : waiting) {
            observer.onEvent(null);
        }
    }
}
