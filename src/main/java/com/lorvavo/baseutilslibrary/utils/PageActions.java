/*
 * Action names that PageUtils passes to new Intent(action), so screens open through intent filters
 * rather than class references.
 */
package com.lorvavo.baseutilslibrary.utils;

public class PageActions {
    public static final String page_login = "com.lorvavo.xygs.login";
    public static final String page_twoproblem = "com.lorvavo.xygs.twoproblem";

    public static final String page_main = "com.lorvavo.xygs.mainpage";
    public static final String page_h5 = "com.lorvavo.xygs.h5";
}
