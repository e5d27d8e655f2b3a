/*
 * Holds a collect state and a list position in two public fields.
 */
package com.lorvavo.xygs.evententity;

/**
 * 语料库---是否收藏
 */

public class CorpusCollectEvent {
    public int collectSate;
    public int position;
}
