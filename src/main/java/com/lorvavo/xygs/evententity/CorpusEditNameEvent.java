/*
 * Holds a single edited name string in one public field.
 */
package com.lorvavo.xygs.evententity;

/**
 * 语料库--编辑命名
 */

public class CorpusEditNameEvent {
    public String name;
}
