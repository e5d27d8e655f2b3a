/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.lorvavo.commonui.emoji.fragment;

public class InputMethodEvent {

}
