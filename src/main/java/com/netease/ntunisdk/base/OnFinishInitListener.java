/*
 * One-method callback that sdkInit hands unchanged to the channel's init.
 */
package com.netease.ntunisdk.base;

/** Told by the channel when its start is done: 0 on success, another code on failure. */
public interface OnFinishInitListener {
    void finishInit(int code);
}
