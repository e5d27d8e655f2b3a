/*
 * Callback interface that receives recorded audio as a byte array with begin and end bounds.
 */
package com.lorvavo.xygs.utils.record;

/**
 * 录音流的回调
 */
public interface RecordStreamListener {
    public void recordOfByte(byte[] data, int begin, int end);
}
