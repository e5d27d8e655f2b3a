/*
 * String constants gathered in one class, so callers share one spelling for each name; TYPE holds
 * the class's own name.
 */
package com.lorvavo.commonui.utils;

public class ServiceActType {
    public final static String TYPE="ServiceActType";
    public final static String URL="url";
    public final static String FILENAME="filename";
    public final static String PATH="path";
    public final static String CANCEL="cancel";
    public final static String ISAPK="isApk";
    public final static String DOWNLOADFile="DOWNLOADFile";
}
