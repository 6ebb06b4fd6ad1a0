/*
 * Reads images from content URIs, writes bitmaps as JPEG to a temporary file or to the public
 * Pictures directory, and tells the media scanner about saved pictures. Each method closes its
 * stream in finally and reports I/O failure by returning null or false instead of throwing.
 */
package com.dormetix.scooter.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片读写
 */
public class BitmapUtil {

    /** 读取 uri 指向的图片，失败返回 null */
    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // openInputStream may return null, and decodeStream returns null for data it can't
            // decode, so null covers both a missing stream and an unreadable image.
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on every path, including after a successful decode; a failing
            // close is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** 将图片压缩为 JPEG 写入临时文件（用于上传），失败返回 null */
    public static File getFileFromBitmap(Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            // The millisecond prefix keeps names apart, and createTempFile adds its own random
            // part, so two calls in the same millisecond still get separate files.
            File file = File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg");
            out = new FileOutputStream(file);
            // Quality 90, lower than the 100 used for the gallery copy.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** 保存图片到相册目录并通知媒体库 */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        // Shared Pictures directory on external storage, created with its parents when missing; if
        // it can't be created, false is returned before any file is opened.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The result reflects whether compress succeeded; flushing and the scan broadcast
            // still run either way.
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            // Asks the media scanner to index the new file by its file URI, so gallery apps can
            // list it.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
