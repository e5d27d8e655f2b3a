package com.lorvavo.xygs;

import com.lorvavo.ShareAplication;

/**
 * The app's Application, named in the manifest.
 */
public class XYGSApplication extends ShareAplication {
}
