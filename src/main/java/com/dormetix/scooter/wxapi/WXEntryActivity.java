package com.dormetix.scooter.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信适配类
 */
public class WXEntryActivity extends WXCallbackActivity {
}
