/*
 * Reads facts about an image file without loading its pixels: the bounds through BitmapFactory and
 * the rotation from the EXIF orientation tag.
 */
package com.lorvavo.baseutilslibrary.utils;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.IOException;

public class ImageUtils {

    /**
     * 只读图片的宽高（outWidth/outHeight），不解码像素
     */
    public static BitmapFactory.Options getBitmapOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, the decode returns null and only fills outWidth and
        // outHeight, which stay -1 if the file cannot be decoded.
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /**
     * 照片按 EXIF 方向需要旋转的角度
     */
    public static int getDegrees(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    // Normal, missing, mirrored and transposed orientations all give 0.
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file also gives 0, which looks the same as an upright photo.
            return 0;
        }
    }
}
