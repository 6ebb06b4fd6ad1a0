// Stand-in for the WeChat OpenSDK (WeChat is an outside app, absent here): answers UNPAID.
// WeChat counts as not installed, so the app never pays through it; sendReq does nothing and
// returns false. Only tests may set wxInstalled = true: then requests are kept in sentRequests
// and reported as sent. handleIntent turns the pay result extras WeChat sends back
// (_wxapi_command_type, _wxapi_baseresp_errcode) into a PayResp for the handler.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

public final class WXAPIFactory {
    public static boolean wxInstalled = false;
    public static final List<BaseReq> sentRequests = new ArrayList<>();

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi();
    }

    private static final class StandInApi implements IWXAPI {
        @Override
        public boolean registerApp(String appId) {
            return wxInstalled;
        }

        @Override
        public boolean isWXAppInstalled() {
            return wxInstalled;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return wxInstalled;
        }

        @Override
        public int getWXAppSupportAPI() {
            return wxInstalled ? 0x27000D00 : 0;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!wxInstalled) return false;
            sentRequests.add(req);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null
                    || intent.getIntExtra("_wxapi_command_type", 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", PayResp.ERR_USER_CANCEL);
            resp.errStr = intent.getStringExtra("_wxapi_baseresp_errstr");
            resp.prepayId = intent.getStringExtra("_wxpayapi_resp_prepayid");
            handler.onResp(resp);
            return true;
        }
    }
}
