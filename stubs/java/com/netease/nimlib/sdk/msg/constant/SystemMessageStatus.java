// Stand-in for the NetEase NIM IM SDK (no registry serves it): part of a small in-memory IM inside the app's process.
package com.netease.nimlib.sdk.msg.constant;

/** An application waiting for the team owner, or one the owner let in. */
public enum SystemMessageStatus {
    init, passed
}
