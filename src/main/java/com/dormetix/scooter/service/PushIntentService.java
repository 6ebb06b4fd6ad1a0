/*
 * Handles push-service callbacks from the Getui SDK. A new client id is saved in preferences under
 * "clientId" and reported through PushModelImpl with the platform "Android". A message payload is
 * read as JSON type and content, and types 1 and 2 open a detail screen, passing the content and
 * an isUrl flag. The app opens PushDetailActivity when it is in the foreground, and otherwise
 * starts from SplashActivity.
 */
package com.dormetix.scooter.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.dormetix.scooter.model.impl.PushModelImpl;
import com.dormetix.scooter.ui.activity.PushDetailActivity;
import com.dormetix.scooter.ui.activity.SplashActivity;
import com.dormetix.scooter.util.AppUtil;
import com.dormetix.scooter.util.JsonUtil;
import com.dormetix.scooter.util.PrefUtil;

public class PushIntentService extends GTIntentService {
    public PushIntentService() {
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    /**
     * 接收 cid
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);
        PrefUtil.putString(context, "clientId", clientid);
        PushModelImpl mPushModel = new PushModelImpl();
        mPushModel.setClientId(context, clientid, "Android");
    }

    /**
     * 设备连接状态
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    /**
     * 命令回执
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    /**
     * 推送消息
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();

        // The payload is decoded with the platform default charset.
        String data = new String(payload);
        Log.e("GTIntentService", data);

        // 判断数据不为空
        if (data != null && !data.isEmpty()){

            // 获取类型
            int type = JsonUtil.parseTypeResult(data);
            String content = JsonUtil.parseContentResult(data);
            // 根据类型判断点击后跳转形式
            switch(type){
                // Type 1 forwards isUrl 1 and type 2 forwards isUrl 0; any other type is ignored
                // and nothing opens.
                case 1:
                    toPushDetail(context, 1, content);
                    break;
                case 2:
                    toPushDetail(context, 0, content);
                    break;
            }
        }
    }

    private void toPushDetail(Context context, int isUrl, String content){
        Log.e("GTIntentService", content);
        Bundle bundle = new Bundle();
        bundle.putInt("isUrl", isUrl);
        bundle.putString("content", content);
        Intent intent = new Intent();
        // 应用在前台时直接进入详情页，否则从启动页进入
        if (AppUtil.isRunningForeground(context)) {
            intent.setClass(context, PushDetailActivity.class);
        } else {
            intent.setClass(context, SplashActivity.class);
        }
        intent.putExtras(bundle);
        // NEW_TASK is required because the activity is started from a service context rather than
        // an activity; EXCLUDE_FROM_RECENTS keeps that task out of the recents list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }
}
