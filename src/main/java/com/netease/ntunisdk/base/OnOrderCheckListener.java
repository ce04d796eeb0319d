/*
 * Set with setOrderListener; SdkBase.checkOrderDone passes the same OrderInfo here.
 */
package com.netease.ntunisdk.base;

/** Told by the channel when an order is done; its status and error reason are set on it. */
public interface OnOrderCheckListener {
    void orderCheckDone(OrderInfo order);
}
