package com.lorvavo.xygs.evententity;

/**
 * 获取诊断收藏数量
 */

public class DiagnosisCountEvent {
}
