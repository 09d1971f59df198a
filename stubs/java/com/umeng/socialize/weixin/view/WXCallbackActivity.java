/*
 * Stand-in for com.umeng.socialize.weixin.view.WXCallbackActivity (Umeng social SDK, WeChat
 * part), which is not served by any Maven repository. WeChat calls back into the app through it;
 * with no WeChat there is nothing to handle, so it is an empty Activity.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

/**
 * The activity WeChat opens to hand back the result of a share; empty in this stand-in.
 */
public class WXCallbackActivity extends Activity {
}
