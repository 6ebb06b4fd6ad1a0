/*
 * Shows a submitting indicator made of a text and an animated image. The caller picks the theme
 * and the layout, and that layout must contain the submittingTv text view and the submittingGif
 * image view that onCreate fills.
 */
package com.dormetix.scooter.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.dormetix.scooter.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class SubmitDialog extends Dialog {
    private int layoutResId;
    private TextView tips_loading_msg;
    private GifImageView loading_gif;
    private Context context;

    /**
     * Only stores its arguments. The views are looked up later in onCreate, which runs when the
     * dialog is first created for showing.
     */
    public SubmitDialog(Context context, int theme, int layoutResId) {
        super(context, theme);
        this.layoutResId = layoutResId;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResId);
        tips_loading_msg = (TextView) findViewById(R.id.submittingTv);
        loading_gif = (GifImageView) findViewById(R.id.submittingGif);
        tips_loading_msg.setText("正在提交");
        // If the animated resource cannot be read, the stack trace is printed and the dialog shows
        // the text without the animation.
        try {
            GifDrawable gifFromResource = new GifDrawable(context.getResources(), R.drawable.submiting);
            loading_gif.setImageDrawable(gifFromResource);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
