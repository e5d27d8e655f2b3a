// Stand-in for the NetEase NIM IM SDK (no registry serves it): part of a small in-memory IM inside the app's process.
package com.netease.nimlib.sdk.team.constant;

/** The team fields updateTeam changes; the value is a String, a VerifyTypeEnum or a TeamInviteModeEnum. */
public enum TeamFieldEnum {
    Name, Announcement, Introduce, ICON, VerifyType, InviteMode
}
