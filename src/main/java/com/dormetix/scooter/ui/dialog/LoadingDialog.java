/*
 * Loading dialog that inflates a caller-chosen layout in onCreate and plays an animated GIF in its
 * loadingGif view, with a message text beside it.
 */
package com.dormetix.scooter.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.dormetix.scooter.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LoadingDialog extends AlertDialog {

    private TextView tips_loading_msg;
    private int layoutResId;
    private GifImageView loading_gif;
    private Context context;

    /**
     * The layout id is only stored here; nothing is inflated until onCreate runs when the dialog
     * is first shown.
     */
    public LoadingDialog(Context context, int theme, int resLayout) {
        super(context, theme);
        this.layoutResId = resLayout;
        this.context = context;
    }

    /**
     * tips_loading_msg is assigned only in onCreate, so this needs the dialog to have been
     * created, by show(), before it is called.
     */
    public void setMessage(String message) {
        tips_loading_msg.setText(message);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResId);
        tips_loading_msg = (TextView) findViewById(R.id.loadingTv);
        loading_gif = (GifImageView) findViewById(R.id.loadingGif);
        try {
            // If loading the GIF throws IOException, the trace is printed and the image view is
            // left without a drawable while the dialog still shows.
            GifDrawable gifDrawable = new GifDrawable(context.getResources(), R.drawable.jiazai);
            loading_gif.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
