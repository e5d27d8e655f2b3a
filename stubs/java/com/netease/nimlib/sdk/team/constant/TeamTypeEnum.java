// Stand-in for the NetEase NIM IM SDK (no registry serves it): part of a small in-memory IM inside the app's process.
package com.netease.nimlib.sdk.team.constant;

/** In a Normal team every member may update it; in an Advanced team only the owner. */
public enum TeamTypeEnum {
    Normal, Advanced
}
