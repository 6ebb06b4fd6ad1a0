/*
 * Inherits all its behaviour unchanged from Umeng's WBShareCallBackActivity.
 */
package com.dormetix.scooter.ui.activity;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
