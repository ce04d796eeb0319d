/*
 * Set with setLoginListener; SdkBase.loginDone forwards each code here when set.
 */
package com.netease.ntunisdk.base;

/** Told by the channel when a login is done: 0 on success, another code on failure. */
public interface OnLoginDoneListener {
    void loginDone(int code);
}
