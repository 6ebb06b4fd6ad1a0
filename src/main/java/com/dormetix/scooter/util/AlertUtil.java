/*
 * Shows one of two modal notices that end the user's session: one says the account signed in on
 * another device, the other says the vehicle in use was unbound by the main account. Both inflate
 * the shared dialog_normal layout, fill in its message and two button labels, and show it with
 * MyAlertDialogStyle. Either button removes the stored "token" preference and calls App.exit().
 * Only the confirm button then starts LoginActivity from the passed context. A null context shows
 * nothing, and any exception while building or showing is swallowed, so the caller gets no signal
 * that nothing appeared.
 */
package com.dormetix.scooter.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dormetix.scooter.R;
import com.dormetix.scooter.application.App;
import com.dormetix.scooter.ui.activity.LoginActivity;

/**
 * dialog工具
 *
 */
public class AlertUtil {

    /**
     * 帐号在其它设备登录Dialog
     */
    public static void AlertLogin(Context context) {
        // The context is captured by both click listeners and used again when a button is pressed.
        // A context that cannot show a window makes show() throw, and the catch below hides that.
        if(context!=null) {
            try {
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_normal, null);
                TextView msgTv = (TextView) view.findViewById(R.id.tv_content);
                TextView okTv = (TextView) view.findViewById(R.id.tv_ok);
                TextView noTv = (TextView) view.findViewById(R.id.tv_cancel);
                msgTv.setText("        您的帐号在其它设备登录，如非本人操作，密码可能已经泄露!");
                okTv.setText("重新登录");
                noTv.setText("退出登录");
                msgTv.setGravity(Gravity.LEFT);
                Dialog builder = new Dialog(context, R.style.MyAlertDialogStyle);
                builder.setContentView(view);
                // Cancelable, so Back closes the dialog without running either listener. The token
                // then stays stored and App.exit() is not called.
                builder.setCancelable(true);
                okTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The token is removed first, so it is already gone when App.exit() runs
                        // and LoginActivity is started.
                        PrefUtil.remove(context, "token");
                        App.exit();
                        context.startActivity(new Intent(context, LoginActivity.class));
                        builder.dismiss();
                    }
                });
                // The exit button does the same clean-up but opens no screen.
                noTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PrefUtil.remove(context, "token");
                        App.exit();
                        builder.dismiss();
                    }
                });
                builder.show();
            } catch (Exception e) {

            }
        }
    }


    /**
     * 解绑Dialog
     */
    public static void AlertBound(Context context) {
        // Same construction and button behaviour as AlertLogin; only the message and the two
        // button labels differ.
        if(context!=null) {
            try {
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_normal, null);
                TextView msgTv = (TextView) view.findViewById(R.id.tv_content);
                TextView okTv = (TextView) view.findViewById(R.id.tv_ok);
                TextView noTv = (TextView) view.findViewById(R.id.tv_cancel);
                msgTv.setText("您当前使用的车辆被主账户解绑，请重新登录!");
                okTv.setText("确定");
                noTv.setText("退出");
                msgTv.setGravity(Gravity.LEFT);
                Dialog builder = new Dialog(context, R.style.MyAlertDialogStyle);
                builder.setContentView(view);
                builder.setCancelable(true);
                okTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PrefUtil.remove(context, "token");
                        App.exit();
                        context.startActivity(new Intent(context, LoginActivity.class));
                        builder.dismiss();
                    }
                });
                noTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PrefUtil.remove(context, "token");
                        App.exit();
                        builder.dismiss();
                    }
                });
                builder.show();
            } catch (Exception e) {

            }
        }
    }
}
