/*
 * Empty class with no fields or methods, so an instance carries nothing but its type.
 */
package com.netease.nim.uikit.recent;

public class GotoTopMessageEvent {
}
