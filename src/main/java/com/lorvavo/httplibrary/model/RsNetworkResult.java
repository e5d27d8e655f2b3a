/*
 * Variant of ANetworkResult whose request skips the activity-alive check and the 6007 logout. It
 * sends "0" to onSuccess, "-1000" to connectionTimeOut, and other codes to onFail.
 */
package com.lorvavo.httplibrary.model;

import android.content.Context;
import android.text.TextUtils;

public abstract class RsNetworkResult extends ANetworkResult {
    protected String result = "1";

    public RsNetworkResult(Context context) {
        super(context);
    }

    @Override
    public void request(Object data) {
        if(data instanceof BaseEntity){
            BaseEntity t = (BaseEntity) data;
            if (!TextUtils.isEmpty(t.code)&&TextUtils.equals("0", t.code)){
                onSuccess(t);
            } else if (!TextUtils.isEmpty(t.code)&&TextUtils.equals("-1000", t.code)){
                // -1000 is the code ResponseHandler gives IOException failures.
                connectionTimeOut(t);
            } else{
                onFail(t);
            }
        }else{
            System.out.println("unknow error");
        }
    }
}
