/*
 * Groups integer result codes: zero means success and one means failure.
 */
package com.lorvavo.imagepickerlibrary.video;

public class AppConstant {

    /**
     * 用来处理返回请求数据后的状态码
     */
    public interface WHAT{
        int SUCCESS = 0;
        int FAILURE = 1;
    }
}
