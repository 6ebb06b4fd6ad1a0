/*
 * Keeps at most one loading dialog and one submitting dialog in static fields, so any screen can
 * show or hide them without holding a reference. The show methods create and show a dialog only
 * when none is held; a repeat call just updates the loading message. Both loading methods share
 * loadDialog, so a web-style and a normal loading dialog never coexist, and either dismiss method
 * closes whichever one is showing.
 */
package com.dormetix.scooter.util;

import android.content.Context;
import android.content.DialogInterface;

import com.dormetix.scooter.R;
import com.dormetix.scooter.ui.dialog.LoadingDialog;
import com.dormetix.scooter.ui.dialog.SubmitDialog;

public class DialogUtil {
    private static LoadingDialog loadDialog;
    private static SubmitDialog submitDialog;

    /**
     * Creates the dialog with MyAlertDialogStyle, not cancelable, and sets the message after
     * show(). When a dialog already exists, even one made by showWebLoadingDialog, only its
     * message changes and its style stays.
     */
    public static void showLoadingDialog(Context context, String loadContent) {
        /**进度提示弹框*/
        if (loadDialog == null) {

            loadDialog = new LoadingDialog(context, R.style.MyAlertDialogStyle, R.layout.dialog_loading);
            loadDialog.setCancelable(false); //禁止dialog响应 物理键
            loadDialog.setCanceledOnTouchOutside(false); //禁止响应外部点击
            loadDialog.show();

            loadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The identity check matters because the listener can run after
                    // dismissLoadingDialog has already cleared the field, or after a newer dialog
                    // has been stored; the field is then left alone. Otherwise it clears the field
                    // so that the next show creates a fresh dialog.
                    if (loadDialog != null && loadDialog == dialog) {
                        loadDialog.dismiss();
                        loadDialog = null;
                    }
                }
            });
            loadDialog.setMessage(loadContent);
        } else {
            loadDialog.setMessage(loadContent);
        }

    }


    public static void dismissLoadingDialog() {
        if (loadDialog != null) {
            loadDialog.dismiss();
            loadDialog = null;
        }
    }

    /**
     * Shows a dialog only if none is held. Unlike the loading dialog it carries no message, so a
     * repeat call has no effect.
     */
    public static void showSubmittingDialog(Context context) {
        if (submitDialog == null) {
            submitDialog = new SubmitDialog(context, R.style.MyAlertDialogStyle, R.layout.dialog_submitting);
            submitDialog.setCancelable(false); //禁止dialog响应 物理键
            submitDialog.setCanceledOnTouchOutside(false); //禁止响应外部点击
            submitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (submitDialog != null && submitDialog == dialog) {
                        submitDialog.dismiss();
                        submitDialog = null;
                    }
                }
            });
            submitDialog.show();
        }

    }

    public static void dismissSubmittingDialog() {
        if (submitDialog != null) {
            submitDialog.dismiss();
            submitDialog = null;
        }
    }

    //webActivity进度条
    public static void showWebLoadingDialog(Context context, String loadContent) {
        /**进度提示弹框*/
        if (loadDialog == null) {

            loadDialog = new LoadingDialog(context, R.style.WebDialogStyle, R.layout.dialog_loading);
            loadDialog.setCancelable(false); //禁止dialog响应 物理键
            loadDialog.setCanceledOnTouchOutside(false); //禁止响应外部点击
            loadDialog.show();

            loadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (loadDialog != null && loadDialog == dialog) {
                        loadDialog.dismiss();
                        loadDialog = null;
                    }
                }
            });
            loadDialog.setMessage(loadContent);
        } else {
            loadDialog.setMessage(loadContent);
        }

    }

    public static void dismissWebLoadingDialog() {
        if (loadDialog != null) {
            loadDialog.dismiss();
            loadDialog = null;
        }
    }


}
