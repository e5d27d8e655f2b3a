// Stand-in for the NetEase NIM IM SDK (no registry serves it): part of a small in-memory IM inside the app's process.
package com.netease.nimlib.sdk.msg.attachment;

/** Turns a custom attachment's JSON back into an attachment on the receiving side. */
public interface MsgAttachmentParser {
    MsgAttachment parse(String attach);
}
