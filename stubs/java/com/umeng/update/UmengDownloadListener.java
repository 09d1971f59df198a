/*
 * Stand-in for com.umeng.update.UmengDownloadListener (Umeng update SDK 2.x), which is not served
 * by any Maven repository. The app only passes null for it, and the stand-in never downloads, so
 * it declares nothing.
 */
package com.umeng.update;

/**
 * Would hear the download of a new version.
 */
public interface UmengDownloadListener {
}
