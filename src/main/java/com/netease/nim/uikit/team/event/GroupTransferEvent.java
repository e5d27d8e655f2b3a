/*
 * Holds one public account string; the class has no behaviour.
 */
package com.netease.nim.uikit.team.event;

public class GroupTransferEvent {
    public String account;
}
