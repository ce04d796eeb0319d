/* Stand-in for the outside login-and-payment SDK, which no registry serves: only what SdkUC calls. */
package cn.gundam.sdk.shell.even;

/** Subclassed by the caller; its @Subscribe methods are told the SDK's events. */
public abstract class SDKEventReceiver {
}
