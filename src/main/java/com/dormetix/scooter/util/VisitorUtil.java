/*
 * Shows a prompt telling a visitor to log in and bind a vehicle. Confirming removes the stored
 * token, calls App.exit() and opens LoginActivity; cancelling only closes the dialog.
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

public class VisitorUtil {


    public static void toLogin(final Context context ) {
        // A null context returns silently, and any exception while inflating or showing the dialog
        // is swallowed, so the prompt simply does not appear.
        if (context == null)return;
        try {
            final  Dialog  builder ;
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_normal, null);
            TextView msgTv = (TextView)view.findViewById(R.id.tv_content);
            TextView okTv = (TextView)view.findViewById(R.id.tv_ok);
            TextView noTv = (TextView)view.findViewById(R.id.tv_cancel);
            msgTv.setText("登录账户并绑定车辆才可使用该功能哦!");
            okTv.setText("登录");
            noTv.setText("取消");
            msgTv.setGravity(Gravity.LEFT);
            builder = new Dialog(context, R.style.MyAlertDialogStyle);
            builder .setContentView(view);
            // Cancelable, so the back key also dismisses it, the same as the cancel button.
            builder.setCancelable(true);
            okTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    //跳转登录，清空token
                    PrefUtil.remove(context, "token");
                    App.exit();
                    context.startActivity(new Intent(context, LoginActivity.class));
                    builder.dismiss();
                }
            });
            noTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    builder.dismiss();
                }
            });
            builder.show();
        }catch (Exception e){ }
    }

}
