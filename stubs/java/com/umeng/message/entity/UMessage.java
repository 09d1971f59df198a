/*
 * Stand-in for com.umeng.message.entity.UMessage (Umeng push SDK), which is not served by any
 * Maven repository in a version with the API the app calls. The app only declares fields of this
 * type, so it carries nothing.
 */
package com.umeng.message.entity;

/**
 * A push message; no push reaches the app through this stand-in.
 */
public class UMessage {
}
