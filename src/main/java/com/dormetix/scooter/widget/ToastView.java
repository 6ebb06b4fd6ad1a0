/*
 * Shows short, centered toast messages through one shared Toast with a custom layout. The first
 * call with a non-null context builds the Toast and inflates the layout. Later calls only replace
 * the text in that same view and show it again. Cancel hides whatever is showing.
 */
package com.dormetix.scooter.widget;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dormetix.scooter.R;

public class ToastView {
    /**
     * The Toast built from the application context of the first non-null context is reused, so new
     * text replaces the shown text.
     */
    private static Toast mToast = null;

    /**
     * A null context makes the call do nothing.
     */
    public static void ShowText(Context ctx, String strText) {
        if (ctx != null) {
            try {
                if (mToast == null) {
                    Context appCtx = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
                    mToast = new Toast(appCtx);
                    View layout = LayoutInflater.from(appCtx).inflate(R.layout.toast, null);
                    TextView mContentTv = (TextView) layout.findViewById(R.id.tv_toast_content);
                    mContentTv.setText(strText);
                    mToast.setView(layout);
                } else {
                    // Reuses the view set on the first call, so the text changes in place and no
                    // second layout is inflated.
                    TextView mContentTv = (TextView) mToast.getView().findViewById(R.id.tv_toast_content);
                    mContentTv.setText(strText);
                }
                mToast.setDuration(Toast.LENGTH_SHORT);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show();
            } catch (Exception ty) {
                Log.i("appLog", ty.toString());
            }
        }
    }

    public static void Cancel() {
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
