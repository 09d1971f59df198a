/*
 * Adds no members; all behaviour is inherited from the Umeng WXCallbackActivity.
 */
package com.cyvidor.umeng.share;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
