/*
 * Renders text as a QR code with zxing and paints the module matrix into an ARGB bitmap. It can
 * overlay a centred logo one fifth of the code's width, then writes the result as a JPEG file.
 * createQRImage reports every outcome as a boolean; addLogo draws into a new bitmap and leaves its
 * inputs unchanged.
 */
package com.dormetix.scooter.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成（zxing core）
 */
public class EncodeUtil {

    /**
     * 生成二维码图片并保存到 filePath（JPEG）
     *
     * @param content  二维码内容
     * @param widthPix  宽度（像素）
     * @param heightPix 高度（像素）
     * @param logoBm   中间的 logo，可为 null
     * @param filePath 保存路径
     * @return 是否生成并保存成功
     */
    public static boolean createQRImage(String content, int widthPix, int heightPix, Bitmap logoBm, String filePath) {
        // Null or empty content returns false before any file is touched.
        if (content == null || content.isEmpty()) {
            return false;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // UTF-8 lets non-ASCII text such as Chinese be encoded.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // H is the highest error-correction level, leaving the most redundancy for modules
            // hidden under the logo.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // A quiet zone two modules wide surrounds the code.
            hints.put(EncodeHintType.MARGIN, 2);
            // The matrix comes back at the requested pixel size, so it can be read one pixel at a
            // time below.
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    // Row-major: pixel (x, y) sits at y * width + x; set modules become opaque
                    // black, the rest opaque white.
                    pixels[y * widthPix + x] = bitMatrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            if (logoBm != null) {
                bitmap = addLogo(bitmap, logoBm);
            }
            // try-with-resources closes the file on every path; a false from compress gives false,
            // and logged write or encode errors also end in false.
            try (FileOutputStream out = new FileOutputStream(filePath)) {
                return bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } catch (WriterException | IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 在二维码中间画 logo（logo 宽为二维码的 1/5）
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo) {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        // A zero-sized logo would make the scale infinite, so the code is returned without it.
        if (logoWidth == 0 || logoHeight == 0) {
            return src;
        }
        // The factor makes the logo one fifth of the code's width; height uses the same factor, so
        // the logo keeps its aspect.
        float scale = srcWidth * 1.0f / 5 / logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(src, 0, 0, null);
        canvas.scale(scale, scale, srcWidth / 2f, srcHeight / 2f);
        // The logo is placed centred at its own size, and the canvas scale about the centre
        // shrinks it around that point: a 500 px code and a 200 px logo give scale 0.5, and the
        // logo drawn at 150–350 lands at 200–300, 100 px wide.
        canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2f, (srcHeight - logoHeight) / 2f, null);
        return bitmap;
    }
}
