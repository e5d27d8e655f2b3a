/*
 * BaseEntity for failures, carrying the response class the handler expected.
 */
package com.lorvavo.httplibrary.model;

public class NetError extends BaseEntity{

    public Class clazz;

}
