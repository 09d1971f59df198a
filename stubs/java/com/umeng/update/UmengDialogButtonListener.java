/*
 * Stand-in for com.umeng.update.UmengDialogButtonListener (Umeng update SDK 2.x), which is not
 * served by any Maven repository. The app only passes null for it, and the stand-in never calls
 * it, so it declares nothing.
 */
package com.umeng.update;

/**
 * Would hear the buttons of Umeng's own update dialog.
 */
public interface UmengDialogButtonListener {
}
