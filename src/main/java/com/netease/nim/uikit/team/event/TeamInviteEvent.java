/*
 * Holds one public name string; the class has no behaviour.
 */
package com.netease.nim.uikit.team.event;

public class TeamInviteEvent {
    public String name;
}
