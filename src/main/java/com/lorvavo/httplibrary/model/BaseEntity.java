package com.lorvavo.httplibrary.model;

/**
 * The envelope every response parses into: code "0" is success (see ANetworkResult), msg is shown
 * on failure. Each response class extends it and adds its data.
 */
public class BaseEntity {
    public String code;
    public String msg;

    public String getMsg() {
        return msg;
    }
}
