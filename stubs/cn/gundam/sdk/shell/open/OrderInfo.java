/* Stand-in for the outside login-and-payment SDK, which no registry serves: only what SdkUC calls. */
package cn.gundam.sdk.shell.open;

/** The SDK's own order, made for the caller's cpOrderId. */
public class OrderInfo {
    private final String orderId;
    private final String cpOrderId;

    public OrderInfo(String orderId, String cpOrderId) {
        this.orderId = orderId;
        this.cpOrderId = cpOrderId;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public String toString() {
        return "OrderInfo{orderId=" + orderId + ", cpOrderId=" + cpOrderId + "}";
    }
}
