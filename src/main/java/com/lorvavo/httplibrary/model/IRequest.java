/*
 * Single callback that receives a request's outcome as data.
 */
package com.lorvavo.httplibrary.model;

/**
 * 请求的统一方法
 */
public interface IRequest<T> {
    void request(T data);
}
