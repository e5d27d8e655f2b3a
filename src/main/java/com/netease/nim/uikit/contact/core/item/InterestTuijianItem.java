/*
 * Holds a recommended team's id, name, icon and signature as an immutable row of type
 * INTEREST_TEAM.
 */
package com.netease.nim.uikit.contact.core.item;

/**
 * A recommended interest team; the first of a list carries the list's label.
 */
public class InterestTuijianItem extends AbsContactItem {
    private final String teamId;
    private final String tname;
    private final String icon;
    private final String sign;
    /**
     * True only for the item that should carry the list's label in its view.
     */
    private final boolean first;

    public InterestTuijianItem(String teamId, String tname, String icon, String sign, boolean first) {
        this.teamId = teamId;
        this.tname = tname;
        this.icon = icon;
        this.sign = sign;
        this.first = first;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTname() {
        return tname;
    }

    public String getIcon() {
        return icon;
    }

    public String getSign() {
        return sign;
    }

    public boolean isFirst() {
        return first;
    }

    @Override
    public int getItemType() {
        return ItemTypes.INTEREST_TEAM;
    }

    @Override
    public String belongsGroup() {
        // A null group sends the item to ContactGroupStrategy's "?" group. That group sorts by the
        // order it was added with, or last and unlabelled when it was never added.
        return null;
    }
}
