/*
 * Carries one purchase from the game to the channel and back. The id, unit price and count are
 * fixed at construction. The optional strings start empty rather than null, and the status starts
 * at 0 until the channel overwrites it. The game passes the same object to checkOrder and reads
 * the status and reason back from it.
 */
package com.netease.ntunisdk.base;

/** An order that the game fills in; the channel sets its status and error reason. */
public class OrderInfo {
    private final String orderId;
    /**
     * Price of one unit. SdkUCTest expects the pay amount to be price times count, so 3.333 × 3 is
     * sent as 9.99.
     */
    private final float productPrice;
    private final int count;
    /**
     * Starts as "" so that getters never return null unless a setter is given null.
     */
    private String signature = "";
    private String orderEtc = "";
    private String qrCodeParams = "";
    private boolean webPayment = false;
    private int orderStatus = 0;
    private String orderErrReason = "";

    public OrderInfo(String orderId, float productPrice, int count) {
        this.orderId = orderId;
        this.productPrice = productPrice;
        this.count = count;
    }

    public String getOrderId() {
        return orderId;
    }

    public float getProductPrice() {
        return productPrice;
    }

    public int getCount() {
        return count;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getOrderEtc() {
        return orderEtc;
    }

    public void setOrderEtc(String orderEtc) {
        this.orderEtc = orderEtc;
    }

    public String getQrCodeParams() {
        return qrCodeParams;
    }

    public void setQrCodeParams(String qrCodeParams) {
        this.qrCodeParams = qrCodeParams;
    }

    public boolean isWebPayment() {
        return webPayment;
    }

    public void setWebPayment(boolean webPayment) {
        this.webPayment = webPayment;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderErrReason() {
        return orderErrReason;
    }

    public void setOrderErrReason(String orderErrReason) {
        this.orderErrReason = orderErrReason;
    }

    @Override
    public String toString() {
        // Leaves out the signature, etc, QR params and error reason; SdkBase.checkOrderDone logs
        // this form.
        return "OrderInfo{orderId=" + orderId + ", productPrice=" + productPrice + ", count=" + count
                + ", orderStatus=" + orderStatus + "}";
    }
}
