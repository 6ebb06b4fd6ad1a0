/*
 * Creates files for camera pictures in the app's own external Pictures directory and corrects
 * photo orientation. getBitmapFromDegree reads the EXIF rotation from a file path, and
 * rotateBitmapByDegree turns a bitmap by that angle.
 */
package com.dormetix.scooter.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 拍照文件与图片方向处理
 */
public class ImageCropUtil {

    /** 在应用的外部图片目录新建拍照文件，失败返回 null */
    public static File createImageFile(Context context) {
        try {
            // getExternalFilesDir gives null when external storage isn't available.
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                return null;
            }
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            File file = new File(dir, "JPEG_" + System.currentTimeMillis() + ".jpg");
            // createNewFile returns false when the name already exists; an existing file is still
            // returned.
            return file.createNewFile() || file.exists() ? file : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 读取图片 EXIF 中的旋转角度（0/90/180/270） */
    public static int getBitmapFromDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to an angle; normal, flipped, transposed or
            // missing tags leave 0, as does an unreadable file.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /** 按角度旋转图片，角度为 0 时原样返回 */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        // Null or 0° return the same object without copying.
        if (degree == 0 || bm == null) {
            return bm;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            // filter true smooths the rotated pixels; the result is a new bitmap and the input
            // isn't recycled.
            return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            return bm;
        }
    }
}
