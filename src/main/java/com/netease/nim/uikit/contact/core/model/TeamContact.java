/*
 * Adapts an SDK Team to IContact by reading id and name from the team on each call. The row holder
 * also uses the Team for its icon.
 */
package com.netease.nim.uikit.contact.core.model;

import com.netease.nimlib.sdk.team.model.Team;

public class TeamContact implements IContact {
    private final Team team;

    public TeamContact(Team team) {
        this.team = team;
    }

    public Team getTeam() {
        return team;
    }

    @Override
    public String getContactId() {
        return team.getId();
    }

    @Override
    public String getDisplayName() {
        return team.getName();
    }
}
