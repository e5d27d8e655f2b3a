package com.lorvavo.baseutilslibrary.callback;

/**
 * Change value callback
 */
public interface ValueChangedListener {
    /**
     * Receives the changed value as a string.
     */
    void onValueChanged(String newValue);
}
