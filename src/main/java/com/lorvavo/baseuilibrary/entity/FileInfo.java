package com.lorvavo.baseuilibrary.entity;

/**
 * A stored file as the upload endpoint describes it; nothing reads its fields yet.
 */
public class FileInfo {
}
