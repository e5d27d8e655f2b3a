/*
 * Contract for pages that start a server request from given data.
 */
package com.lorvavo.commonui.controler;

public interface PageControler {

    void onRequestStarted(Object data);
}
