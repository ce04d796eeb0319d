/*
 * Set with setLogoutListener; SdkBase.logoutDone forwards each code here when set.
 */
package com.netease.ntunisdk.base;

/** Told by the channel when a logout is done: 0 on success, another code on failure. */
public interface OnLogoutDoneListener {
    void logoutDone(int code);
}
