package com.lorvavo.xygs.entity;

/**
 * A row of the collection list in the header of another user's story list.
 */
public class CorpusVo {
}
