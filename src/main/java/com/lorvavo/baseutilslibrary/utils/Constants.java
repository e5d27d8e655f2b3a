/*
 * Shared constants: type keys, image URL query suffixes, cache folder names, list page size, a
 * delay value, payment action names, agreement page addresses and a compression target size.
 */
package com.lorvavo.baseutilslibrary.utils;

public class Constants {

    public static final String accompany = "accompany";
    public static final String travel = "travel";
    public static final String card = "card";
    public static final String request = "request";
    public static final String reserve = "reserve";

    //阿里图片压缩后缀
    public static final String suffix_image = "";
    /**
     * Appended to an image URL. The query asks for a fill-mode resize to 480 wide by 600 high, and
     * suffix_thumb below asks for a 120 square.
     */
    public static final String suffix = "?x-oss-process=image/resize,m_fill,h_600,w_480";
    public static final String suffix_thumb = "?x-oss-process=image/resize,m_fill,h_120,w_120";
    public static final String imageUrl = "";
    public static final String tempPath = "appcache/";
    public static final String imagePath = "cache/imageloader";
    public static final String videoPath = "video/";

    public static final int pageSize = 20;
    public static final int delayTime = 1200;
    public static final String apk_name = "cache.apk";

    //wx支付
    public static final String WEIXIN_APPID = "YOUR_WEIXIN_APPID";

    public static final String ACTION_PAY = "ACTION_PAY";
    public static final String ACTION_WXPAY = "ACTION_WXPAY";

    public static final String h5_register = "http://m.host.example/state/services.html"; //注册协议
    public static final String h5_conceal = "http://m.host.example/state/conceal.html";  //保密协议
    public static final String h5_original = "http://m.host.example/state/original.html";//关于原创
    /**
     * FileCompressUitls does not read this size; it caps at its own 540 by 800.
     */
    public static final int target_width = 750;  //压缩目标宽
    public static final int target_height = 1334; //压缩目标高
}
