// Stand-in for the NetEase NIM IM SDK (no registry serves it): part of a small in-memory IM inside the app's process.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;

/** A team as it is now. */
public interface Team {
    String getId();

    String getName();

    String getIcon();

    String getAnnouncement();

    String getIntroduce();

    VerifyTypeEnum getVerifyType();

    TeamInviteModeEnum getTeamInviteMode();

    TeamTypeEnum getType();

    /** The owner. */
    String getCreator();

    int getMemberCount();

    /** Whether the account logged in now is a member. */
    boolean isMyTeam();
}
