/* Stand-in for the outside login-and-payment SDK, which no registry serves: only what SdkUC calls. */
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
    public AliLackActivityException(String message) {
        super(message);
    }
}
