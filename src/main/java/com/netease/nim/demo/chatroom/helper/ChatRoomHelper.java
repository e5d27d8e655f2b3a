package com.netease.nim.demo.chatroom.helper;

/**
 * Chat rooms of the IM. The app offers none, so there is nothing to set up.
 */
public class ChatRoomHelper {
    public static void init() {
    }
}
