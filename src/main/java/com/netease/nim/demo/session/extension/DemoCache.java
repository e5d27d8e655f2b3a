package com.netease.nim.demo.session.extension;

/**
 * The IM account signed in, and whether the main task is being launched.
 */
public class DemoCache {
    private static String account;
    private static boolean mainTaskLaunching;

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    public static void setMainTaskLaunching(boolean launching) {
        mainTaskLaunching = launching;
    }
}
