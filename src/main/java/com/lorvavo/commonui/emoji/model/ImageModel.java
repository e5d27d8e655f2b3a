/*
 * Holds a string flag, a drawable icon and a selection state, all public and mutable, starting as
 * null, null and false.
 */
package com.lorvavo.commonui.emoji.model;

import android.graphics.drawable.Drawable;

public class ImageModel {
    public String flag = null;
    public Drawable icon = null;
    public boolean isSelected = false;

    public ImageModel() {
    }
}
