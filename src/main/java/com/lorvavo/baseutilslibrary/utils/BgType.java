/*
 * Names the two background kinds: a color or a drawable.
 */
package com.lorvavo.baseutilslibrary.utils;

public enum  BgType {
    Color,Drawable
}
