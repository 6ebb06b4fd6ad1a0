// Stand-in for the zxing "CaptureActivity" scanner screen (the camera is a device, not available
// here): instead of the camera it reads the picture named by the system property scooter.camera
// (a file path), decodes its QR/bar code with zxing core and finishes with result code 1070 and
// the extra "codedContent", as the app expects. With no picture or no code it stays open showing
// a note; back cancels.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class CaptureActivity extends Activity {
    public static final int RESULT_CODE_QR_SCAN = 1070;
    public static final String INTENT_EXTRA_KEY_QR_SCAN = "codedContent";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String content = decode(System.getProperty("scooter.camera"));
        if (content != null) {
            Intent result = new Intent();
            result.putExtra(INTENT_EXTRA_KEY_QR_SCAN, content);
            setResult(RESULT_CODE_QR_SCAN, result);
            finish();
            return;
        }
        TextView note = new TextView(this);
        note.setGravity(Gravity.CENTER);
        note.setText("未识别到二维码");
        setContentView(note);
    }

    /** Decodes the code in the picture at path; null when there is none. */
    static String decode(String path) {
        if (path == null || path.isEmpty()) return null;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            // a transparent background counts as white paper
            int a = pixels[i] >>> 24;
            if (a < 255) {
                int r = (((pixels[i] >> 16) & 0xff) * a + 255 * (255 - a)) / 255;
                int g = (((pixels[i] >> 8) & 0xff) * a + 255 * (255 - a)) / 255;
                int b = ((pixels[i] & 0xff) * a + 255 * (255 - a)) / 255;
                pixels[i] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
