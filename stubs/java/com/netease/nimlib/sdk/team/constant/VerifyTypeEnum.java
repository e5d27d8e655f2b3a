// Stand-in for the NetEase NIM IM SDK (no registry serves it): part of a small in-memory IM inside the app's process.
package com.netease.nimlib.sdk.team.constant;

/** How others join: at once, by an application the owner answers, or not at all. */
public enum VerifyTypeEnum {
    Free, Apply, Private
}
