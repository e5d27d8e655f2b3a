/*
 * Extends BaseEntity with a FileInfo in the package-private field data, which stays null until it
 * is set or parsed.
 */
package com.lorvavo.commonui.entity;

import com.lorvavo.baseuilibrary.entity.FileInfo;
import com.lorvavo.httplibrary.model.BaseEntity;

public class UploadRes extends BaseEntity {
    FileInfo data;

    public FileInfo getData() {
        return data;
    }

    public void setData(FileInfo data) {
        this.data = data;
    }
}
