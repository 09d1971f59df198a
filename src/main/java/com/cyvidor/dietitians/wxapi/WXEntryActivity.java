package com.cyvidor.dietitians.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * Takes all behaviour from the Umeng WXCallbackActivity and adds nothing.
 */
public class WXEntryActivity extends WXCallbackActivity {
}
