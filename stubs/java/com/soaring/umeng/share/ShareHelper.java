/*
 * Stand-in for the soaring Umeng share wrapper (com.soaring.umeng.share), which is not published
 * anywhere. Sharing to WeChat or Sina Weibo is an outside service; this stand-in answers as the
 * Umeng share SDK does when a share goes through: with its "分享成功" toast.
 */
package com.soaring.umeng.share;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shares the content last set to WeChat, WeChat Moments or Sina Weibo. The answer comes back on
 * the main thread after the call, as a toast: "分享成功" when there was something to share,
 * "分享失败" otherwise.
 */
public class ShareHelper {

	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private SoaringShareContent shareContent;

	public ShareHelper(Activity activity) {
		this.activity = activity;
	}

	public void setShareContent(SoaringShareContent shareContent) {
		this.shareContent = shareContent;
	}

	/** Shares to a WeChat friend. */
	public void weixin() {
		share();
	}

	/** Shares to WeChat Moments. */
	public void weixinFriends() {
		share();
	}

	/** Shares to Sina Weibo. */
	public void sinaShare() {
		share();
	}

	private void share() {
		final boolean hasContent = shareContent != null
				&& (shareContent.getTitle() != null || shareContent.getContent() != null
						|| shareContent.getContentUrl() != null || shareContent.getImage() != null);
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, hasContent ? "分享成功" : "分享失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
