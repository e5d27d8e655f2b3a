/*
 * Holds the list position of an item in one public field.
 */
package com.lorvavo.xygs.evententity;

/**
 * 语料库--删除
 */

public class CorpusDelEvent {
    public int position;

}
