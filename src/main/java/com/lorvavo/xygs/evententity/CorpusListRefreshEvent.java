package com.lorvavo.xygs.evententity;

/**
 * 刷新语料库列表
 */

public class CorpusListRefreshEvent {
}
