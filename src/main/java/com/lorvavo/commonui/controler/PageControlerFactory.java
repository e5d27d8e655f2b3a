/*
 * Returns the controller that saves the field named by key. realname and identification_card share
 * ValuePageControler, and a null or unrecognised key falls back to GenderPageControler.
 */
package com.lorvavo.commonui.controler;

import android.content.Context;

public class PageControlerFactory {

    public static PageControler getPageControler(Context mContext, Object key) {

        // A key that is not a String never equals these literals, so it falls through to the
        // default.
        if (key != null && key.equals("gender")) {
            return new GenderPageControler(mContext);
        } else if (key != null && key.equals("name")) {
            return new NamePageControler(mContext);
        } else if (key != null && key.equals("introduce")) {
            return new IntroducePageControler(mContext);
        } else if (key != null && key.equals("realname")) {
            return new ValuePageControler(mContext);
        } else if (key != null && key.equals("identification_card")) {
            return new ValuePageControler(mContext);
        }

        return new GenderPageControler(mContext);
    }
}
